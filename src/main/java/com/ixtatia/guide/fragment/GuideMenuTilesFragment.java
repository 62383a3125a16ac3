/*
 * Shows one guide node as a grid of tiles, with the column count chosen from the orientation when
 * the view is created. onAttach builds the adapter with this fragment as its click listener.
 * onCreateView binds the RecyclerView, sets a GridLayoutManager, initialises the title and then
 * registers with the model. setData fills the tiles and sets the activity title, and a tile click
 * opens its node with an extra parent title.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.GuideMenuTilesAdapter;
import com.ixtatia.guide.data.model.api.structure.GuideMenuTilesStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.viewmodel.GuideMenuTilesModel;
import com.ixtatia.guide.viewmodel.IGuideMenuTilesView;

public class GuideMenuTilesFragment
        extends GuideBaseNodeFragment<IGuideMenuTilesView, GuideMenuTilesModel, GuideMenuTilesStructure>
        implements IGuideMenuTilesView, GuideMenuTilesAdapter.GuideMenuListener {


    // APIs

    public static GuideMenuTilesFragment newInstance(Bundle bundle) {
        GuideMenuTilesFragment fragment = new GuideMenuTilesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both overloads defer to GuideBaseFragment. The second one adds the node code.
     */
    public static Bundle createBundle(String languageCode, String guideCode, boolean onlineGuide,
                                      Breadcrumb[] breadcrumbs, String customTitle, String customTitleParent) {
        return GuideBaseFragment.createBundle(languageCode, guideCode, onlineGuide, breadcrumbs, customTitle, customTitleParent);
    }

    public static Bundle createBundle(String languageCode, String guideCode, boolean onlineGuide,
                                      Breadcrumb[] breadcrumbs, String nodeCode, String customTitle,
                                      String customTitleParent) {
        return GuideBaseFragment.createBundle(languageCode, guideCode, onlineGuide, breadcrumbs, nodeCode, customTitle,
                customTitleParent);
    }


    // Views

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public GuideMenuTilesFragment() {
    }


    // Variables

    private Unbinder mUnbinder;
    private GuideMenuTilesAdapter mAdapter;

    // LifeCycle

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built at attach, ahead of setModelView, so the model can deliver items as soon as it is
        // attached.
        mAdapter = new GuideMenuTilesAdapter(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_menu, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Columns are fixed when the view is created. A rotation only changes them if the view is
        // created again.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), calculateGridColumnCount());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        initActivityTitle();

        // The adapter is set up before the model view is attached, since the model delivers data into it.
        setModelView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }


    @Override
    public Class<GuideMenuTilesModel> getViewModelClass() {
        return GuideMenuTilesModel.class;
    }


    // Implementation - GuideMenuListener

    @Override
    public void onMenuItemClick(String type, String code, String title, String customTitleParent) {
        // Passes the current custom activity title along with the tile's own parent title. The
        // tile's title argument is not used.
        openGuideNodeWithTitleAndExtra(code, type, getCurrentCustomActivityTitle(), customTitleParent);
    }


    // Overrides / Private Methods

    private int calculateGridColumnCount() {
        // Landscape uses the landscape column count. Portrait, and any other orientation value
        // such as undefined, falls through to the portrait count.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return Const.GRID_COLUMNS_LANDSCAPE;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                return Const.GRID_COLUMNS_PORTRAIT;
        }
    }

    @Override
    public Class<GuideMenuTilesStructure> getNodeStructureClass() {
        return GuideMenuTilesStructure.class;
    }

    @Override
    public void setData(GuideMenuTilesStructure nodeStructure) {
        // The superclass's setData runs before the tiles and the activity title are updated.
        super.setData(nodeStructure);
        mAdapter.setItems(nodeStructure.items);
        setActivityTitle(nodeStructure.title);
    }
}
