/*
 * Base for guide screens: on each bind it copies the guide identity from the view, builds the
 * breadcrumb trail once and starts one guide-view load that later binds reuse. Three listener
 * objects on the event bus mark the guide invalid when it is removed, tell the view when it is
 * updated, and react to breadcrumb clicks. Subclasses read the copied identity through the
 * protected getters and report content failures through ContentListener, which shows the matching
 * error only when a view is bound. The trail holds the previous screen's breadcrumbs plus this
 * screen's own in the last slot.
 */
package com.ixtatia.guide.viewmodel;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.event.BreadcrumbClickedEvent;
import com.ixtatia.guide.data.event.GuideRemovedEvent;
import com.ixtatia.guide.data.event.GuideUpdatedEvent;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.data.request.GuideObjectRequest;
import com.ixtatia.guide.data.request.GuideViewRequest;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

import eu.inloop.viewmodel.AbstractViewModel;

public abstract class GuideBaseModel<TView extends IGuideBaseView> extends AbstractViewModel<TView> {

	private String mGuideLanguageCode;

	private String mApplicationLanguageCode;

	private String mGuideCode;

	private String mGuideNodeId;

    private boolean mGuideOnline;

    private String mExtra;

	/**
	 * Starts true and is set false only by a matching removal event; onStart then shows the
	 * offline error.
	 */
	private boolean mGuideValid = true;

	private GuideView mGuideView;

	private boolean mLoadingGuide;

	private Object mGuideRemovedHandler;

	private Object mGuideUpdatedHandler;

	private Object mBreadcrumbClickedHandler;

	/**
	 * Null until the first bind; afterwards its length is the previous trail's length plus one.
	 */
	private Breadcrumb[] mBreadcrumbs;

	/**
	 * Each handler is its own object, so the base class's bus listeners are registered and
	 * unregistered apart from the model object itself.
	 */
	public GuideBaseModel() {
		initGuideRemovedHandler();
		SL.get(EventBusService.class).register(mGuideRemovedHandler);

		initGuideUpdatedHandler();
		SL.get(EventBusService.class).register(mGuideUpdatedHandler);
		
		initBreadcrumbClickedHandler();
		SL.get(EventBusService.class).register(mBreadcrumbClickedHandler);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
		SL.get(EventBusService.class).unregister(mGuideRemovedHandler);
		SL.get(EventBusService.class).unregister(mGuideUpdatedHandler);
		SL.get(EventBusService.class).unregister(mBreadcrumbClickedHandler);
    }

	@Override
	public void onBindView(TView view) {
		super.onBindView(view);

		mGuideLanguageCode = view.getGuideLanguageCode();
		mApplicationLanguageCode = view.getApplicationLanguageCode();
		// For a PDF guide the PDF URL is used as the guide code, and that is the value the removal
		// and update events are compared against.
		mGuideCode = view.hasPdf() ? view.getPdfUrl() : view.getGuideCode();
		mGuideNodeId = view.hasGuideNodeId() ? view.getGuideNodeId() : null;
		mGuideOnline = view.isOnlineGuide();
        mExtra = view.getExtra();

		initBreadcrumbs(view);

		// The flag keeps a rebind during a running load from starting a second request; a null
		// result leaves the guide view unset, so a later bind loads again.
		if (mGuideView == null && !mLoadingGuide) {
			mLoadingGuide = true;
			loadGuide();
		}
	}

	private void loadGuide() {
		new GuideViewRequest(getGuideLanguageCode(), getGuideLanguageCode(), getGuideCode(),
                SL.get(DataAccessProvider.class), new SimpleDataRequest.Listener<GuideView>() {
			@Override
			public void onResult(GuideView guideView) {
				mGuideView = guideView;
                mLoadingGuide = false;
            }
		}).dispatch();
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!mGuideValid) {
			getView().showOfflineContentUnavailableError();
		}
	}

	/**
	 * Get the currently valid breadcrumb set.
	 * In general this should only ever be used as read-only convenience method.
	 * It is fine to use this array to query breadcrumb data, but none of it should be manipulated
	 * outside of this class to ensure that all breadcrumb state is consistent.
	 */
	public Breadcrumb[] getBreadcrumbs() {
		return mBreadcrumbs;
	}

	protected String getGuideLanguageCode() {
		return mGuideLanguageCode;
	}

	protected String getApplicationLanguageCode() {
		return mApplicationLanguageCode;
	}

	protected String getGuideCode() {
		return mGuideCode;
	}

	protected String getGuideNodeId() {
		return mGuideNodeId;
	}

    protected boolean isOnlineGuide() {
        return mGuideOnline;
    }

    protected String getExtra() {
        return mExtra;
    }

	public GuideView getGuideView() {
		return mGuideView;
	}

	/**
	 * Make the current breadcrumb accessible to the user.
	 * Sets its title to {@code title}, enables it and shows the breadcrumbs.
	 * Does nothing if {@code title} is null.
	 */
	protected void activateBreadcrumb(String title) {
		if (title == null) {
			return;
		}
		getBreadcrumb().setTitle(title);
		getBreadcrumb().setEnabled(true);
		
		if (getView() != null) {
			getView().showBreadcrumbs(mBreadcrumbs);
		}
	}

	private void initGuideRemovedHandler() {
		mGuideRemovedHandler = new Object() {
			@Subscribe
			public void onGuideRemoved(GuideRemovedEvent event) {
				// Only marks the guide invalid; the error itself appears on the next onStart.
				if (event.guideLanguageCode.equals(mGuideLanguageCode)
						&& event.guideCode.equals(mGuideCode)) {
					mGuideValid = false;
				}
			}
		};
	}

	private void initGuideUpdatedHandler() {
		mGuideUpdatedHandler = new Object() {
			@Subscribe
			public void onGuideUpdated(GuideUpdatedEvent event) {
				if (event.guideLanguageCode.equals(mGuideLanguageCode)
						&& event.guideCode.equals(mGuideCode)
						&& getView() != null) {
					getView().onGuideUpdated();
				}
			}
		};
	}
	
	private void initBreadcrumbClickedHandler() {
		mBreadcrumbClickedHandler = new Object() {
			@Subscribe
			public void onBreadcrumbClicked(BreadcrumbClickedEvent event) {
				Breadcrumb current = getBreadcrumb();
				final int currentIndex = current.getIndex();
				final int clickedIndex = event.getBreadcrumb().getIndex();
				
				if (!event.isSameGuide(current)) {
					return;
				}

				// A crumb earlier in the trail finishes this activity, e.g. index 1 clicked while
				// the current index is 3; clicking the current crumb only records a tracking
				// action, and a later index does nothing.
				if (clickedIndex < currentIndex) {
					if (getView() != null) {
						getView().finishActivity();
					}
				} else if (clickedIndex == currentIndex) {
					SL.get(TrackingManager.class).trackAppAction(new BreadcrumbSelectedAction());
				}
			}
		};
	}

	private void initBreadcrumbs(TView view) {
		if (mBreadcrumbs != null) {
			// breadcrumbs are already initialized.
			view.showBreadcrumbs(mBreadcrumbs);
			return;
		}
		
		Breadcrumb[] previousBreadcrumbs = view.getPreviousActivityBreadcrumbs();

		// One extra slot past the copied crumbs holds this screen's own crumb.
		mBreadcrumbs = new Breadcrumb[previousBreadcrumbs.length + 1];
		System.arraycopy(previousBreadcrumbs, 0, mBreadcrumbs, 0, previousBreadcrumbs.length);

		int breadcrumbMaxIndex = getMaxBreadcrumbIndex(previousBreadcrumbs);
		// The new index follows the highest one seen, not the array length; e.g. previous indexes
		// 0, 1 and 4 give 5, and an empty trail gives 0 since the maximum starts at -1.
		int currentIndex = breadcrumbMaxIndex + 1;

		setBreadcrumb(new Breadcrumb(getGuideLanguageCode(), getGuideCode(), currentIndex));
		view.showBreadcrumbs(mBreadcrumbs);
	}

	private int getMaxBreadcrumbIndex(Breadcrumb[] breadcrumbs) {
		int maxIndex = -1;
		for (Breadcrumb crumb : breadcrumbs) {
			if (crumb.getIndex() > maxIndex) {
				maxIndex = crumb.getIndex();
			}
		}
		return maxIndex;
	}

	private void setBreadcrumb(Breadcrumb breadcrumb) {
		mBreadcrumbs[mBreadcrumbs.length - 1] = breadcrumb;
	}

	protected Breadcrumb getBreadcrumb() {
		return mBreadcrumbs[mBreadcrumbs.length - 1];
	}

	/**
	 * Called when a guide object request fails, so a model can clear its loading state and load
	 * again on the next bind.
	 */
	protected void onContentFailed() {
	}

	/**
	 * Shared error handling for guide object requests; subclasses supply only onResult, and errors
	 * are shown only while a view is bound.
	 */
	protected abstract class ContentListener<TResult> implements GuideObjectRequest.Listener<TResult> {

		@Override
		public void onOnlineNotAvailable() {
			// The failure hook runs before the view check, so a model resets its state even when
			// no view is bound.
			onContentFailed();
			if (getView() != null) {
				getView().showOnlineContentUnavailableError();
			}
		}

		@Override
		public void onOfflineNotAvailable() {
			onContentFailed();
			if (getView() != null) {
				getView().showOfflineContentUnavailableError();
			}
		}

		@Override
		public void onAuthError() {
			onContentFailed();
			if (getView() != null) {
				getView().showAuthFailureError();
			}
		}

		@Override
		public abstract void onResult(TResult result);
	}
	
	private class BreadcrumbSelectedAction extends TrackingBundle {
		public BreadcrumbSelectedAction() {
			super("breadcrumb_navigation", SL.get(TrackingManager.class).getContext());

			setAppInfo();
			autofigurePreviousAppState();
			// Reads the guide view that loadGuide stores, which is null until that request
			// returns.
			setGuideInformation(getGuideView());
		}
	}
}
