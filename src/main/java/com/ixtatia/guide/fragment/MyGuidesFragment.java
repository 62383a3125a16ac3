/*
 * Shows the user's saved guides in a list that can be reordered by dragging, and routes taps to
 * the PDF viewer, the guide home screen, a removal dialog or a download. onCreateView binds the
 * views, builds the adapter with its click callbacks, wires the drag-drop manager and only then
 * registers this fragment as its model's view. The model calls back through setLoading,
 * setMyGuides and setUnreadNewsCount. The unread count becomes a badge on the news menu item, and
 * bus events handled between onStart and onStop rebuild the menu so the badge is redrawn.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtatia.guide.NewsManager;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.CategorySelectActivity;
import com.ixtatia.guide.activity.DocumentActivity;
import com.ixtatia.guide.activity.GuideHomeActivity;
import com.ixtatia.guide.activity.GuidePDFActivity;
import com.ixtatia.guide.adapter.MyGuidesAdapter;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.NewsReadEvent;
import com.ixtatia.guide.data.event.NotificationReceivedEvent;
import com.ixtatia.guide.data.event.NotificationTypeChangedEvent;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.dialog.GuideRemoveDialog;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.tracking.TrackingBundle;
import com.ixtatia.guide.tracking.TrackingManager;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.LocalizableTextView;
import com.ixtatia.guide.viewmodel.IMyGuidesView;
import com.ixtatia.guide.viewmodel.MyGuidesModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MyGuidesFragment
		extends ProjectBaseFragment<IMyGuidesView, MyGuidesModel>
		implements IMyGuidesView
{
	/**
	 * ButterKnife fills these views in onCreateView, and the unbinder nulls them in onDestroyView,
	 * so they are only usable between those two calls.
	 */
	@BindView(R.id.guides)
	RecyclerView mGuidesView;
	@BindView(R.id.no_results)
	View mNoResultsView;
	@BindView(R.id.button_add)
	FloatingActionButton mAddButton;
	@BindView(R.id.placeholder_text)
	LocalizableTextView mPlaceholderText;
	MyGuidesAdapter mGuidesAdapter;
	RecyclerViewDragDropManager mDragDropManager;
	/**
	 * Assigned only when notifications are not fully switched off; while it is null, setNewsBadge
	 * draws nothing.
	 */
	private MenuItem mNewsMenuItem;

	private Unbinder mUnbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_my_guides, container, false);
		mUnbinder = ButterKnife.bind(this, rootView);
		setHasOptionsMenu(true);
		setRetainInstance(true);

		// The sundown dialog appears only when preferences record neither the message nor the
		// dialog as already shown.
		if (!SL.get(UserPreferences.class).isSmartSundownMessageShowed() && !SL.get(UserPreferences.class).isSmartSundownDialogShowed())
			showShutdownDialog();

		mGuidesAdapter = new MyGuidesAdapter(new MyGuidesAdapter.OnClickListener()
		{
			@Override
			public void onGuideMoved(GuideView guideView, int fromPosition, int toPosition)
			{
				// Only the two positions reach the model, which keeps the stored order.
				getViewModel().moveGuide(fromPosition, toPosition);
			}

			@Override
			public void showDisclaimerClicked(GuideView guideView)
			{
				// The dialog cannot be cancelled by tapping outside it. Confirming opens the guide
				// exactly as a normal tap does, the more-info button opens the app description
				// document, and cancel only closes the dialog.
				SimpleAlertDialog.Builder disclaimerCountrySpecific = new SimpleAlertDialog.Builder()
						.setTitleId("disclaimer.countrySpecific.dialogTitle")
						.setMessageId("disclaimer.countrySpecific.dialogMessage")
						.setCancellable(false)
						.addNeedMoreButton("disclaimer.countrySpecific.dialogNeedMoreInfo", new SimpleAlertDialog.OnActionListener()
						{
							@Override
							public void onAction(DialogFragment dialog)
							{
								dialog.dismiss();
								onOpenAppDescriptionDocument();
							}
						})
						.addOkButton("general.confirm", new SimpleAlertDialog.OnActionListener()
						{
							@Override
							public void onAction(DialogFragment dialog)
							{
								dialog.dismiss();
								onGuideClicked(guideView);
							}
						})
						.addCancelButton(new SimpleAlertDialog.OnActionListener()
						{
							@Override
							public void onAction(DialogFragment dialog)
							{
								dialog.dismiss();
							}
						});
				disclaimerCountrySpecific.create().show(getChildFragmentManager(), SimpleAlertDialog.TAG);
			}

			public void onOpenAppDescriptionDocument()
			{
				// The id is a fixed prefix followed by the selected language with underscores
				// turned into hyphens, so de_AT ends the id as de-AT.
				String docID = "ID_76417beef7fc9578354ae3650205e00a-0bd9ce34f7fc9578354ae3651384f16d-" +
						SL.get(UserPreferences.class).getSelectedLanguage().replace("_", "-");
				startActivity(DocumentActivity.createIntentForDocumentId(getActivity(), docID));
			}

			@Override
			public void onGuideClicked(GuideView guideItem)
			{
				DownloadRequest downloadRequest = guideItem.downloadRequest;

				// A download request with no saved guide yet opens the remote guide with the
				// boolean flag true, and only if an online connection is available. Otherwise the
				// saved guide opens with the flag false.
				if (downloadRequest != null && guideItem.myGuide == null)
				{
					if (MyGuidesFragment.this.requireOnlineConnection())
					{
						// Guide codes ending in pdf go to the PDF viewer, and all other codes go
						// to the guide home screen.
						if (downloadRequest.guideCode.endsWith("pdf"))
						{
							startActivity(GuidePDFActivity.createIntentForPDFContent(getActivity(), downloadRequest.guideLanguageCode, true, downloadRequest.guideCode, guideItem.vehicle.title));
						}
						else
						{
							startActivity(GuideHomeActivity.createIntent(getActivity(), downloadRequest.guideLanguageCode, downloadRequest.guideCode, true));
						}
					}
				}
				else
				{
					if (guideItem.myGuide.guideCode.endsWith("pdf"))
					{
						// If the language code, guide code or vehicle title is missing, the PDF
						// viewer is skipped without any message.
						if (guideItem.myGuide.guideLanguageCode != null && guideItem.myGuide.guideCode != null && guideItem.vehicle.title != null)
						{
							startActivity(GuidePDFActivity.createIntentForPDFContent(getActivity(), guideItem.myGuide.guideLanguageCode, false, guideItem.myGuide.guideCode, guideItem.vehicle.title));
						}
					}
					else
						startActivity(GuideHomeActivity.createIntent(getActivity(), guideItem));
				}
			}

			@Override
			public void onGuideUpdateClicked(GuideView guideItem)
			{
				guideItem.triggerDownload(getActivity(), true);
			}

			@Override
			public void onGuideRemoveClicked(GuideView guideItem)
			{
				// The language and guide code come from the saved guide when there is one,
				// otherwise from optionalWithGuide. The identifiers are joined with " / " for
				// display in the dialog.
				GuideRemoveDialog.newInstance(GuideRemoveDialog.createBundle(
						guideItem.myGuide != null ? guideItem.myGuide.guideLanguageCode : guideItem.optionalWithGuide.languageCode,
						guideItem.myGuide != null ? guideItem.myGuide.guideCode : guideItem.optionalWithGuide.guideCode,
						guideItem.vehicle.title,
						guideItem.getSeparatedIdentifiers(" / ")
				)).show(getChildFragmentManager(), GuideRemoveDialog.TAG);
			}
		});

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

		mAddButton.setRippleColor(getResources().getColor(R.color.fab_ripple));
		// In landscape the list scrolls horizontally instead of vertically.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		}

		// A drag starts only on long press, so ordinary touches and swipes still scroll the list.
		mDragDropManager = new RecyclerViewDragDropManager();
		mDragDropManager.setInitiateOnLongPress(true);
		mDragDropManager.setInitiateOnMove(false);

		// The RecyclerView receives the drag manager's wrapped adapter rather than mGuidesAdapter
		// itself, so item moves pass through the wrapper.
		mGuidesView.setAdapter(mDragDropManager.createWrappedAdapter(mGuidesAdapter));
		mGuidesView.setLayoutManager(layoutManager);
		mGuidesView.setItemAnimator(new RefactoredDefaultItemAnimator());

		mDragDropManager.attachRecyclerView(mGuidesView);

		// Registered after the views and the adapter exist, because model callbacks such as
		// setMyGuides use them.
		setModelView(this);

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Clears the bound fields before the superclass tears down the view, so the fragment no
		// longer references the destroyed hierarchy.
		mUnbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Registration is paired with onStop, so the menu-refresh events are handled only while
		// the fragment is started.
		SL.get(EventBusService.class).register(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		SL.get(EventBusService.class).unregister(this);

	}

	private void checkAcceptedNewLegalUpdateDialog()
	{
		// Shown on each call until the OK button records acceptLegalUpdate.
		// commitAllowingStateLoss lets the dialog be added even after state has been saved.
		if (!SL.get(UserPreferences.class).hasAcceptedLegalUpdate())
		{
			SimpleAlertDialog dialog = new SimpleAlertDialog.Builder()
					.setTitleId("intro.featureTitle")
					.setMessageId("intro.featureMessage")
					.setLegalDialog(true)
					.setCancellable(false)
					.addOkButton("general.ok", new SimpleAlertDialog.OnActionListener()
					{
						@Override
						public void onAction(DialogFragment dialog)
						{
							dialog.dismiss();
							SL.get(UserPreferences.class).acceptLegalUpdate();
						}
					})
					.create();

			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(dialog, "LegalDialog");
			transaction.commitAllowingStateLoss();
		}
	}

	@OnClick(R.id.button_add)
	public void onAdd()
	{
		// The action is tracked before the category picker opens.
		SL.get(TrackingManager.class).trackAppAction(new AddGuideAction());
		startActivity(CategorySelectActivity.createIntent(getActivity()));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The badge count and the localized placeholder are fetched again every time the fragment
		// resumes.
		getViewModel().requestGetNewsUnreadCount();
		replacePlaceholderText();
	}

	@Override
	public void setLoading()
	{
		showProgressBar();
	}

	@Override
	public void setMyGuides(List<GuideView> guideViews, boolean invalidateImageCache)
	{
		hideProgressBar();

		// An empty list shows the no-results view without touching the adapter, which keeps its
		// previous data until a non-empty list arrives.
		if (guideViews.isEmpty())
		{
			mNoResultsView.setVisibility(View.VISIBLE);
			mGuidesView.setVisibility(View.GONE);
		}
		else
		{
			mNoResultsView.setVisibility(View.GONE);
			mGuidesView.setVisibility(View.VISIBLE);
			mGuidesAdapter.setDataset(guideViews, invalidateImageCache);
		}
	}

	@Override
	public void setUnreadNewsCount(int unreadCount)
	{
		setNewsBadge(unreadCount);
	}

	@Override
	public Class<MyGuidesModel> getViewModelClass()
	{
		return MyGuidesModel.class;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// When notifications are off entirely, mNewsMenuItem is not assigned here and no count is
		// requested.
		if (SL.get(UserPreferences.class).getNotificationType() != NewsManager.NOTIFICATIONS_NOT_AT_ALL)
		{
			mNewsMenuItem = menu.findItem(R.id.news);
			getViewModel().requestGetNewsUnreadCount();
		}
	}

	protected void setNewsBadge(final int unreadCount)
	{
		// A count of zero returns early and leaves the current icon unchanged. A count of 3 draws
		// a badge reading "3" over the current icon.
		if (unreadCount == 0)
			return;

		executeWithActivity(new ActivityRunnable()
		{
			@Override
			public void run(Activity activity)
			{
				if (null != mNewsMenuItem)
				{
					Drawable icon = mNewsMenuItem.getIcon();
					if (null != icon)
					{
						Drawable drawable = UiUtil.createBadgeDrawable(activity, icon, String.valueOf(unreadCount));
						mNewsMenuItem.setIcon(drawable);
					}
				}
			}
		});
	}

	private void invalidateMenu()
	{
		executeWithActivity(new ActivityRunnable()
		{
			@Override
			public void run(Activity activity)
			{
				// Rebuilding the options menu runs onCreateOptionsMenu again, which looks up the
				// item once more and requests a fresh unread count.
				activity.invalidateOptionsMenu();
			}
		});
	}

	/**
	 * Each of these three events only rebuilds the menu, and through it the badge.
	 */
	@Subscribe
	public void onNotificationSettingsChangedEvent(NotificationTypeChangedEvent notificationSettingsChangedEvent)
	{
		invalidateMenu();
	}

	@Subscribe
	public void onNewsReadEvent(NewsReadEvent newsReadEvent)
	{
		invalidateMenu();
	}

	@Subscribe
	public void onNotificationReceivedEvent(NotificationReceivedEvent notificationReceivedEvent)
	{
		invalidateMenu();
	}

	public void replacePlaceholderText()
	{
		// The localized placeholder is set first. If it contains the fixed link, that link is
		// replaced with the app's own link string resource.
		mPlaceholderText.setText(SL.get(LanguageManager.class).getUiLocalization("myGuides.addGuideByTappingPlus"));
		String text = mPlaceholderText.getText().toString();

		if (text.contains("http://links.example/guides"))
		{
			String updated = text.replace(
					"http://links.example/guides",
					requireContext().getString(R.string.myguides_link)
			);
			mPlaceholderText.setText(updated);
		}
	}

	/**
	 * Tracking payload tagged add_guide; the constructor fills in the app info and the previous
	 * app state.
	 */
	private class AddGuideAction
			extends TrackingBundle
	{
		public AddGuideAction()
		{
			super("add_guide", SL.get(TrackingManager.class).getContext());
			setAppInfo();
			autofigurePreviousAppState();
		}
	}
}
