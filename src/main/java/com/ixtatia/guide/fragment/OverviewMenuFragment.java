/*
 * Shows the menu of an overview node: a background image scaled to the overview's proportions and
 * a vertical list of items from OverviewMenuAdapter. The adapter is built in onCreateView before
 * setModelView, and setData later hands it the loaded GuideOverviewStructure. Tapping an item
 * opens the same guide node as an "overview_detail" node, with the item's index as extra, which
 * the detail fragment reads back. In landscape the background is also passed to the hosting
 * activity as an overlay.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.activity.OverviewActivity;
import com.ixtatia.guide.adapter.OverviewMenuAdapter;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.ixtatia.guide.viewmodel.IOverviewMenuView;
import com.ixtatia.guide.viewmodel.OverviewMenuModel;
import com.squareup.picasso.Picasso;

public class OverviewMenuFragment extends GuideBaseNodeFragment<IOverviewMenuView, OverviewMenuModel,
        GuideOverviewStructure> implements IOverviewMenuView {
    private Unbinder mUnbinder;
    private OverviewMenuAdapter mAdapter;

    public static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnlineGuide,
                                      Breadcrumb[] breadcrumbs, String guideNodeId, String activityTitle, String extra) {
        // The call is qualified with GuideBaseFragment because an unqualified call with this same
        // signature would resolve to this method and recurse.
        return GuideBaseFragment.createBundle(guideLanguageCode, guideCode, isOnlineGuide, breadcrumbs, guideNodeId, activityTitle, extra);
    }

    public static OverviewMenuFragment newInstance(Bundle bundle) {
        OverviewMenuFragment fragment = new OverviewMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.img_overview_background)
    public AspectRatioImageView mBackgroundView;

    @BindView(R.id.overview_items)
    public RecyclerView mItemsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview_menu, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The adapter is created before setModelView, so it exists by the time setData hands it
        // the structure.
        mAdapter = new OverviewMenuAdapter(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), new OverviewMenuAdapter.OnClickListener() {
            @Override
            public void onItemClick(int index) {
                // Passes a null title and the index as decimal text, so 2 becomes "2" for the
                // detail fragment's getElementIndex to parse.
                openGuideNodeWithTitleAndExtra(getGuideNodeId(), "overview_detail", null,"" + index);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        mItemsList.setLayoutManager(layoutManager);
        mItemsList.setAdapter(mAdapter);
        initActivityTitle();

        setModelView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public Class<OverviewMenuModel> getViewModelClass() {
        return OverviewMenuModel.class;
    }

    @Override
    public Class<GuideOverviewStructure> getNodeStructureClass() {
        return GuideOverviewStructure.class;
    }

    @Override
    public void setData(final GuideOverviewStructure overview) {
        super.setData(overview);

        // For example, 600 high by 800 wide gives 0.75, so the background height is three quarters
        // of its width.
        float heightAspectRatio = (float) overview.imageHeight / (float) overview.imageWidth;
        mBackgroundView.setHeightAspectRatio(heightAspectRatio);

        // The URL is computed once and shared by the landscape overlay and the Picasso load below.
        // It is final so the runnable can capture it.
        final String backgroundImgUrl = SL.get(URLTranslator.class).asGuideResource(overview.imageUrl, getGuideLanguageCode(), getGuideCode(), isOnlineGuide());
        if (UiUtil.isLandscape(getContext())) {
            // The cast inside requires the host activity to be an OverviewActivity, otherwise it
            // throws ClassCastException.
            executeWithActivity(new ProjectBaseFragment.ActivityRunnable() {
                @Override
                public void run(@NonNull Activity activity) {
                    ((OverviewActivity) activity).setOverlayImage(backgroundImgUrl, overview.imageWidth, overview.imageHeight);
                }
            });
        }

        // Resizing to the overview's stated width and height keeps the decoded bitmap at the
        // proportions the aspect ratio above was computed from.
        Picasso.get().load(backgroundImgUrl).resize(overview.imageWidth, overview.imageHeight).into(mBackgroundView);

        // The list rows come from this same structure, so the items and the background belong to
        // the same node.
        mAdapter.setOverviewStructure(overview);
    }
}
