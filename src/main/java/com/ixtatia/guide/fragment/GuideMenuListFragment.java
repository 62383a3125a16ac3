/*
 * Shows one guide node as a vertical list of menu entries. onAttach builds the adapter, with this
 * fragment as its click listener, from the guide arguments. onCreateView binds the RecyclerView,
 * attaches the adapter, initialises the activity title and then registers with the model. setData
 * puts the node's items in the adapter and its title on the activity, and a clicked entry opens
 * the matching node.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.GuideBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.GuideMenuListAdapter;
import com.ixtatia.guide.data.model.api.structure.GuideMenuListStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.viewmodel.GuideMenuListModel;
import com.ixtatia.guide.viewmodel.IGuideMenuListView;

public class GuideMenuListFragment
        extends GuideBaseNodeFragment<IGuideMenuListView, GuideMenuListModel, GuideMenuListStructure>
        implements IGuideMenuListView, GuideMenuListAdapter.GuideMenuListener {


    // APIs

    public static GuideMenuListFragment newInstance(Bundle bundle) {
        GuideMenuListFragment fragment = new GuideMenuListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds arguments without a node code. The overload below adds one, and both defer to
     * GuideBaseFragment.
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

    public GuideMenuListFragment() {
    }


    // Variables

    private Unbinder mUnbinder;
    private GuideMenuListAdapter mAdapter;


    // LifeCycle

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created at attach so that it exists before setModelView lets the model deliver data.
        mAdapter = new GuideMenuListAdapter(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_menu, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        // The title is set up before the model is attached, so it shows before setData replaces it
        // with the node's title.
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
    public Class<GuideMenuListStructure> getNodeStructureClass() {
        return GuideMenuListStructure.class;
    }

    @Override
    public void setData(GuideMenuListStructure nodeStructure) {
        // The superclass's setData runs first, then the list items and the activity title are
        // updated from the same structure.
        super.setData(nodeStructure);
        mAdapter.setItems(nodeStructure.items);
        setActivityTitle(nodeStructure.title);
    }

    @Override
    public Class<GuideMenuListModel> getViewModelClass() {
        return GuideMenuListModel.class;
    }


    // Implementation - GuideMenuListener

    @Override
    public void onMenuItemClick(String type, String code, String title) {
        // The clicked entry's title is not used. The current custom activity title is passed
        // instead.
        openGuideNodeWithTitle(code, type, getCurrentCustomActivityTitle());
    }
}
