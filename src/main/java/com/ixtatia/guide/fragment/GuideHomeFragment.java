/*
 * Shows a guide's home page, using a horizontal menu in landscape and a vertical list in portrait,
 * both backed by one GuideHomeAdapter. onAttach reads the device orientation and form factor and
 * builds the adapter and layout manager. onCreateView binds the views, attaches the adapter and
 * only then registers the fragment with its model. The model then calls back with the guide info,
 * which sets the activity title, and with the home structure, which fills the items, title,
 * subtitle and image. Item clicks open guide nodes, and an unavailable-content dialog sends the
 * user back to the guides list.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.ProjectBaseActivity;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.adapter.GuideHomeAdapter;
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideHomeStructure;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.dialog.SimpleAlertDialog;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.HorizontalMenu;
import com.ixtatia.guide.viewmodel.GuideHomeModel;
import com.ixtatia.guide.viewmodel.IGuideHomeView;

public class GuideHomeFragment extends GuideBaseFragment<IGuideHomeView, GuideHomeModel> implements IGuideHomeView {

    // APIs

    public static GuideHomeFragment newInstance(Bundle bundle) {
        GuideHomeFragment fragment = new GuideHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the guide's language, code and online flag under fixed keys, so a fragment made with
     * newInstance carries them in its arguments.
     */
    public static Bundle createBundle(String guideLanguageCode, String guideCode, boolean onlineGuide) {
        Bundle bundle = new Bundle();
        bundle.putString("guideLanguageCode", guideLanguageCode);
        bundle.putString("guideCode", guideCode);
        bundle.putBoolean("guideOnline", onlineGuide);
        return bundle;
    }


    // Views

    @BindView(R.id.rcl_guide_home)
    RecyclerView mList;
    @BindView(R.id.guide_home_horizontal_menu)
    HorizontalMenu mHorizontalMenuView;
    @BindView(R.id.img_guide_home)
    ImageView mModelImageView;
    @BindView(R.id.txt_guide_home_title)
    TextView mTitleView;
    @BindView(R.id.txt_guide_home_subtitle)
    TextView mSubtitleView;
    @BindView(R.id.guide_home_top_bar)
    LinearLayout mTopBarView;


    // Variables

    private Unbinder mUnbinder;
    /**
     * Orientation and tablet flags are read once in onAttach, so each view choice below follows
     * the state at attach time.
     */
    private boolean mIsLandscape;
    private boolean mIsTablet;
    private GuideHomeAdapter mAdapter;
    private LinearLayoutManager mRclLayoutManager;

    public GuideHomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mIsLandscape = UiUtil.isLandscape(activity);
        mIsTablet = UiUtil.isTablet(activity);
        // The adapter is built at attach rather than in onCreateView, so it exists before any
        // model callback can hand it items.
        mAdapter = initGuideHomeAdapter(activity, mIsTablet, mIsLandscape);
        mRclLayoutManager = new LinearLayoutManager(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_home, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // In landscape only the horizontal menu receives the adapter, so the RecyclerView is left
        // without one.
        if (mIsLandscape) {
            mHorizontalMenuView.setAdapter(mAdapter);
        } else {
            mList.setLayoutManager(mRclLayoutManager);
            mList.setAdapter(mAdapter);
        }
        // A tablet in landscape shows the top bar and a phone in landscape hides it. In portrait
        // the layout's own visibility is left unchanged.
        if (mIsTablet && mIsLandscape) {
            mTopBarView.setVisibility(View.VISIBLE);
        } else if (mIsLandscape) {
            mTopBarView.setVisibility(View.GONE);
        }

        // The adapter is set up before the model view is attached, since the model delivers data into it.
        setModelView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before the superclass call nulls the bound view fields while the view is torn
        // down.
        mUnbinder.unbind();
        super.onDestroyView();
    }


    @Override
    public Class<GuideHomeModel> getViewModelClass() {
        return GuideHomeModel.class;
    }


    // Implementation - IGuideHomeView

    @Override
    public void setGuideInfo(GuideView guide) {
        // Runs through executeWithActivity because the title lives on the hosting
        // ProjectBaseActivity, which needs an attached activity.
        executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                ((ProjectBaseActivity) activity).setCustomTitle(guide.vehicle.title);
            }
        });
    }

    @Override
    public void setGuideHomeStructure(final GuideHomeStructure guideHome) {
        // Receiving the structure marks loading as finished, so the progress bar is hidden before
        // the content is filled in.
        hideProgressBar();
        mAdapter.setItems(guideHome.manual.items);
        // In landscape the title, subtitle and image sit in separate views beside the menu. In
        // portrait they go to the adapter as a list header instead.
        if (mIsLandscape) {
            mTitleView.setText(guideHome.title);
            mSubtitleView.setText(guideHome.subtitle);
            executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
                @Override
                public void run(final Activity activity) {
                    // Loads the image again whenever the view's bottom edge moves, so the fit and
                    // crop follow the new height. A change to left, top or right alone does not
                    // trigger a reload.
                    mModelImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                                   int oldTop,
                                                   int oldRight, int oldBottom) {
                            if (bottom != oldBottom) {
                                showGuideHomeImage(activity, guideHome.imageUrl, mModelImageView);
                            }
                        }
                    });
                    // Also loads once at once, because the listener only fires on a later layout
                    // change.
                    showGuideHomeImage(activity, guideHome.imageUrl, mModelImageView);
                }
            });
        } else {
            mAdapter.setHeader(guideHome.title, guideHome.subtitle, getGuideHomeImageUrl(guideHome.imageUrl), getGuideCatalogImageUrl(guideHome.imageCatalogUrl));
        }
    }

    @Override
    protected void showContentUnavailableDialog(final String aMessageId) {
        // Shows an alert with an OK button that just dismisses it. The dismiss listener does the
        // navigation.
        new SimpleAlertDialog.Builder()
                .setMessageId(aMessageId)
                .addOkButton(new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .addOnDismissListener(new SimpleAlertDialog.OnActionListener() {
                    @Override
                    public void onAction(final DialogFragment dialog) {
                        ((ProjectBaseFragment) dialog.getParentFragment()).executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
                            @Override
                            public void run(Activity activity) {
                                // CLEAR_TOP together with NEW_TASK brings the guides list to the
                                // front and removes the activities above it. Finishing the current
                                // activity then closes it.
                                Intent intent = MyGuidesActivity.createIntent(activity);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    }
                })
                .create()
                .show(getChildFragmentManager(), SimpleAlertDialog.TAG);
    }

    // Private Methods

    private String getGuideCatalogImageUrl(String url) {
        return null;
    }

    private String getGuideHomeImageUrl(String url) {
        // Resolves the raw image path with URLTranslator into a resource URL for this guide's
        // language and code. The online flag is passed so the result can point to online or local
        // content.
        return SL.get(URLTranslator.class).asGuideResource(url, getGuideLanguageCode(), getGuideCode(), isOnlineGuide());
    }

    private void showGuideHomeImage(Context context, String url, ImageView imageView) {
        // Picasso's fit waits until the ImageView has a measured size, then scales the image to
        // that size and crops it from the centre.
        SL.get(ImageService.class).getPicasso()
                .load(getGuideHomeImageUrl(url))
                .fit()
                .centerCrop()
                .into(imageView);
    }


    private GuideHomeAdapter initGuideHomeAdapter(Activity activity, boolean isTablet, final boolean isLandscape) {
        return new GuideHomeAdapter(activity, getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), isTablet,
                isLandscape, new GuideHomeAdapter.GuideHomeListener() {
            @Override
            public void onItemClick(String targetType, String targetCode, String title) {
                // The listener's arguments arrive as type then code, and are passed to
                // openGuideNodeWithTitle as code then type.
                openGuideNodeWithTitle(targetCode, targetType, title);
            }
        });
    }
}
