/*
 * Shows one category of a highlights node either as a vertical staggered RecyclerView or as a
 * fixed GridLayout, choosing by the "targetType" argument and, for other types, by whether the
 * device is a tablet in landscape. The arguments bundle carries the category index, the
 * subcategory flag, the title and the target type, and the getters read them back on each call.
 * onCreateView builds one adapter that both views share and then hands the fragment to the view
 * model. setData sizes the fixed grid from the first category and gives every category to the
 * adapter. After each adapter change the fixed grid rebuilds its children in a posted task and
 * resizes them once the grid has its aspect ratio, while clicks open a node, images or a video.
 */
package com.ixtatia.guide.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.GuideBaseActivity;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.HighlightsCategoryAdapter;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideHighlightsStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.viewmodel.HighlightStructureModel;
import com.ixtatia.guide.viewmodel.IHighlightStructureView;

public class HighlightsCategoryFragment extends GuideBaseNodeFragment<IHighlightStructureView, HighlightStructureModel, GuideHighlightsStructure> implements IHighlightStructureView {
    /**
     * Argument keys used by both bundle factories and by the getters below; the other keys are
     * literal strings shared with the base fragment's bundle.
     */
    private static String ARG_CATEGORY_INDEX = "categoryIndex";
    private static String ARG_IS_SUBCATEGORY = "isSubcategory";
    private static String ARG_ACTIVITY_TITLE = "activityTitle";

    /**
     * Bound in onCreateView and set back to null by mUnbinder.unbind() in onDestroyView, so they
     * may only be touched while the view exists.
     */
    @BindView(R.id.highlights_list)
    RecyclerView mStaggeredGridView;
    @BindView(R.id.highlights_grid)
    GridLayout mFixedGridView;

    /**
     * One adapter feeds both the RecyclerView and the FixedGridLayoutManager, so switching layouts
     * only changes its mode and which view is visible.
     */
    private HighlightsCategoryAdapter mAdapter;
    private GuideHighlightsStructure mHighlightsCategoryStructure;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    /**
     * Not a RecyclerView layout manager: it fills the GridLayout by hand with views made by the
     * shared adapter.
     */
    private FixedGridLayoutManager mFixedLayoutManager;
    private Unbinder mUnbinder;

    /**
     * Arguments for a category page under the tabbed highlights screen. categoryIndex is the
     * index read by getCategoryIndex, the subcategory flag is always false and the
     * target type is that of the highlights node the pages belong to.
     */
    public static Bundle createRootCategoryBundle(String guideLanguageCode, String guideCode, boolean isGuideOnline, Breadcrumb[] breadcrumbs, String nodeId, String extra, int categoryIndex, String activityTitle) {
        Bundle args = new Bundle();
        args.putString("guideLanguageCode", guideLanguageCode);
        args.putString("guideCode", guideCode);
        args.putBoolean("guideOnline", isGuideOnline);
        args.putString("guideNodeId", nodeId);
        args.putString("extra", extra);
        args.putInt(ARG_CATEGORY_INDEX, categoryIndex);
        args.putBoolean(ARG_IS_SUBCATEGORY, false);
        args.putString("targetType", "highlights");
        args.putParcelableArray("breadcrumbs", breadcrumbs);
        args.putString(ARG_ACTIVITY_TITLE, activityTitle);
        return args;
    }

    /**
     * The subcategory flag is true only for "highlights_subcategory" and false for "highlights"
     * and "animations"; for any other type the key is left out and isSubcategory reads false
     * through getBoolean's default. targetType must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public static Bundle createSubcategoryBundle(String guideLanguageCode, String guideCode, boolean isGuideOnline, Breadcrumb[] breadcrumbs, String nodeId, String activityTitle, String extra, String targetType) {
        Bundle args = createBundle(guideLanguageCode, guideCode, isGuideOnline, breadcrumbs, nodeId, activityTitle, extra);
        args.putString("targetType",targetType);
        switch (targetType)
        {
            case "highlights":
                args.putBoolean(ARG_IS_SUBCATEGORY,false);
                break;
            case "animations":
                args.putBoolean(ARG_IS_SUBCATEGORY,false);
                break;
            case "highlights_subcategory":
                args.putBoolean(ARG_IS_SUBCATEGORY,true);
                break;
        }
        return args;
    }

    public static HighlightsCategoryFragment newInstance(Bundle arguments) {
        HighlightsCategoryFragment fragment = new HighlightsCategoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_highlights_category, container, false);
        mUnbinder = ButterKnife.bind(this, v);

        // The adapter is created before either layout manager because both are given it, and its
        // click listener forwards each tapped highlight to onHighlightClicked.
        mAdapter = new HighlightsCategoryAdapter(getGuideLanguageCode(), getGuideCode(), isOnlineGuide(), new HighlightsCategoryAdapter.OnClickListener() {
            @Override
            public void onItemClick(GuideHighlightsStructure.Highlight highlight) {
                HighlightsCategoryFragment.this.onHighlightClicked(highlight);
            }
        });

        mStaggeredLayoutManager = new StaggeredGridLayoutManager(calculateGridColumnCount(), StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridView.setLayoutManager(mStaggeredLayoutManager);
        mStaggeredGridView.setAdapter(mAdapter);

        // The fixed manager reads the target type once, here, and registering the adapter means
        // every later notifyDataSetChanged rebuilds the grid.
        mFixedLayoutManager = new FixedGridLayoutManager(mFixedGridView,getTargetType());
        mFixedLayoutManager.setAdapter(mAdapter);

        // Must run after both managers exist: it casts the RecyclerView's layout manager and sets
        // the adapter mode.
        figureGridLayout();

        initActivityTitle();

        // setData uses mAdapter and mFixedLayoutManager, so both are created before the fragment
        // is handed to the view model.
        setModelView(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public int getCategoryIndex() {
        // getInt returns 0 when the key is absent, and createSubcategoryBundle does not put this
        // key itself.
        return getArguments().getInt(ARG_CATEGORY_INDEX);
    }

    @Override
    public boolean isSubcategory() {
        return getArguments().getBoolean(ARG_IS_SUBCATEGORY);
    }

    public String getTargetType()
    {
        return getArguments().getString("targetType");
    }

    @Override
    public Class<GuideHighlightsStructure> getNodeStructureClass() {
        return GuideHighlightsStructure.class;
    }

    @Override
    public void setData(GuideHighlightsStructure structure) {
        super.setData(structure);
        mHighlightsCategoryStructure = structure;

        // Only the first category sizes the fixed grid, although every category goes to the
        // adapter; an empty categories list makes get(0) throw IndexOutOfBoundsException.
        setupHighlightsList(mHighlightsCategoryStructure.categories.get(0));
        mAdapter.setDataset(structure.categories);
    }

    @Override
    public String getArgActivityTitle() {
        return getArguments().getString(ARG_ACTIVITY_TITLE);
    }

    @Override
    public Class<HighlightStructureModel> getViewModelClass() {
        return HighlightStructureModel.class;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks the layout again for the new orientation; notifyDataSetChanged rebinds the list
        // items in the new mode and, through the fixed manager's observer, also posts a rebuild of
        // the grid.
        figureGridLayout();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For "highlights" and "animations" the column count is always 1, so 4 highlights give a 4 by
     * 1 grid with ratio 1/4 = 0.25. Other types take rows and columns from the category, so 2 rows
     * and 3 columns give 3/2 = 1.5. The float cast makes the division floating point, so a zero
     * row count or an empty list gives Infinity or NaN rather than an exception.
     */
    private void setupHighlightsList(GuideHighlightsStructure.Category category) {
        if(getTargetType().equalsIgnoreCase("highlights")||getTargetType().equalsIgnoreCase("animations"))
        {
            mFixedLayoutManager.setDimensions(category.highlights.size(), calculateGridColumnCount());
            mFixedLayoutManager.setItemAspectRatio((float) calculateGridColumnCount() /category.highlights.size());
        }
        else
        {
            mFixedLayoutManager.setDimensions(category.rowCount, category.columnCount);

            mFixedLayoutManager.setItemAspectRatio((float) category.columnCount/ category.rowCount);
        }

        // A subcategory page shows its category's own title instead of the title from the
        // arguments.
        if (isSubcategory()) {
            setActivityTitle(category.title);
        }
    }

    /**
     * The three listed types always use the single-column staggered list. Any other type shows the
     * fixed grid only on a tablet in landscape and otherwise uses a staggered grid whose span
     * count depends on orientation. The cast relies on the StaggeredGridLayoutManager set in
     * onCreateView.
     */
    private void figureGridLayout() {
        if(getTargetType().equalsIgnoreCase("highlights")||getTargetType().equalsIgnoreCase("animations") || (getTargetType().equalsIgnoreCase("highlights_subcategory") ))
        {
            mFixedGridView.setVisibility(View.GONE);
            mStaggeredGridView.setVisibility(View.VISIBLE);
            mAdapter.setMode(HighlightsCategoryAdapter.MODE_STAGGERED_LIST);
            ((StaggeredGridLayoutManager) mStaggeredGridView.getLayoutManager()).setSpanCount(calculateGridColumnCount());
        }
        else {
            if (UiUtil.isTablet(getActivity()) && UiUtil.isLandscape(getActivity())) {
                mFixedGridView.setVisibility(View.VISIBLE);
                mStaggeredGridView.setVisibility(View.GONE);
                mAdapter.setMode(HighlightsCategoryAdapter.MODE_FIXED_GRID);
            } else {
                mFixedGridView.setVisibility(View.GONE);
                mStaggeredGridView.setVisibility(View.VISIBLE);
                mAdapter.setMode(HighlightsCategoryAdapter.MODE_STAGGERED_GRID);
                ((StaggeredGridLayoutManager) mStaggeredGridView.getLayoutManager()).setSpanCount(calculateGridColumnCount());
            }
        }
    }

    private void onHighlightClicked(GuideHighlightsStructure.Highlight highlight) {
        // image, video and linked node highlights of an online guide need a connection;
        // requireOnlineConnection() decides whether they may be opened
        if (highlight.isTypeImage() || highlight.isTypeVideo() || highlight.isTypeImageText() || highlight.hasTargetId()) {
            // An offline guide opens the highlight straight away, while an online guide opens it
            // only when requireOnlineConnection() returns true; GIF highlights without a target
            // fall into the else branch and skip this check.
            if (!isOnlineGuide() || requireOnlineConnection()) {
                handleHighlightClicked(highlight);
            }
        } else {
            handleHighlightClicked(highlight);
        }
    }

    private void handleHighlightClicked(GuideHighlightsStructure.Highlight highlight) {
        final URLTranslator urlTranslator = SL.get(URLTranslator.class);
        // The target id is checked first, so a highlight that has both a target and an image opens
        // the node. A type that matches none of the branches does nothing.
        if (highlight.hasTargetId()) {
            openGuideNodeWithTitle(highlight.targetId, highlight.targetType, getCurrentCustomActivityTitle());
        } else if (highlight.isTypeImage() || highlight.isTypeGif() || highlight.isTypeImageText() || highlight.isTypeGifText()) {
            ((GuideBaseActivity) getActivity()).getImagesOverlay().openImages(urlTranslator.asGuideResource(highlight.getDrawableUrl(), getGuideLanguageCode(), getGuideCode(), isOnlineGuide()));
        } else if (highlight.isTypeVideo() || highlight.isTypeVideoText()) {
            openVideo(highlight.videoUrl);
        }
    }

    /**
     * Returns 1 for the three list types; for other types an orientation other than landscape or
     * portrait falls back to the portrait count.
     */
    private int calculateGridColumnCount() {
        if(getTargetType().equalsIgnoreCase("highlights") || getTargetType().equalsIgnoreCase("animations") ||(getTargetType().equalsIgnoreCase("highlights_subcategory")) )
        {
            return 1;
        }
        else {
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    return Const.GRID_COLUMNS_LANDSCAPE;
                case Configuration.ORIENTATION_PORTRAIT:
                    return Const.GRID_COLUMNS_PORTRAIT;
                default:
                    return Const.GRID_COLUMNS_PORTRAIT;
            }
        }
    }

    /**
     * Lays out the adapter's items in a GridLayout without a RecyclerView. Each child's tag holds
     * its ViewHolder so that recalculateLayout can read the highlight's spans.
     */
    private static class FixedGridLayoutManager {
        private HighlightsCategoryAdapter mAdapter;
        private GridLayout mGridLayout;
        private float mAspectRatio;
        private String mGuideTargetType;

        public FixedGridLayoutManager(GridLayout gridLayout, String guideTargetType) {
            mGridLayout = gridLayout;
            mGuideTargetType = guideTargetType;
        }

        public void setAdapter(final HighlightsCategoryAdapter adapter) {
            mAdapter = adapter;
            // Only onChanged is overridden, so range notifications do not rebuild the grid.
            // Posting defers createLayout to the grid's message queue instead of rebuilding during
            // the notify call.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mGridLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            createLayout();
                        }
                    });
                }
            });
        }

        public void setDimensions(int rows, int cols) {
            mGridLayout.setRowCount(rows);
            mGridLayout.setColumnCount(cols);
        }


        public void setItemAspectRatio(float aspect) {
            mAspectRatio = aspect;
        }

        public void requestGridDimensionsLayout() {
            // The ratio is copied now, so a setItemAspectRatio call made while the posted work is
            // pending does not change this request. Nothing happens while the grid is hidden.
            final float aspect = mAspectRatio;
            if (mGridLayout.getVisibility() == View.VISIBLE) {
                UiUtil.runAfterViewIsLandscape(mGridLayout, new Runnable() {
                    @Override
                    public void run() {
                        // recalculateLayout runs only after UiUtil has applied the ratio to the
                        // grid, so it sees the grid's new size.
                        UiUtil.setViewAspectRatio(mGridLayout, aspect, 2, new Runnable() {
                            @Override
                            public void run() {
                                recalculateLayout();
                            }
                        });
                    }
                });
            }
        }
        public void recalculateLayout()
        {
            final int childCount = mGridLayout.getChildCount();
            // A positive layout-param size is an explicit pixel size and is preferred, while
            // MATCH_PARENT and WRAP_CONTENT are negative and fall back to the current measured
            // size.
            final int gridMeasuredHeight = mGridLayout.getLayoutParams().height > 0 ? mGridLayout.getLayoutParams().height : mGridLayout.getHeight();
            final int gridMeasuredWidth = mGridLayout.getLayoutParams().width > 0 ? mGridLayout.getLayoutParams().width : mGridLayout.getWidth();
            for (int i = 0; i < childCount; i++) {
                final View view = mGridLayout.getChildAt(i);
                // The tag is the ViewHolder set in createLayout, so every child must have been
                // added there.
                final HighlightsCategoryAdapter.ViewHolder viewHolder = (HighlightsCategoryAdapter.ViewHolder) view.getTag();
                GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
                if(mGuideTargetType.equalsIgnoreCase("highlights")||mGuideTargetType.equalsIgnoreCase("animations"))
                {
                    // A cell is the grid size divided by the row or column count in integer
                    // pixels, then multiplied by the span. For example a height of 601 with 4 rows
                    // and rowSpan 2 gives (601/4)*2 = 150*2 = 300, and the leftover pixel is
                    // unused.
                    params.height = (gridMeasuredHeight / mGridLayout.getRowCount())*viewHolder.mHighlight.rowSpan;
                    params.width = (gridMeasuredWidth / mGridLayout.getColumnCount())*viewHolder.mHighlight.columnSpan;
                }
                else
                {
                    params.height = (gridMeasuredHeight / mGridLayout.getRowCount())*viewHolder.mHighlight.rowSpan;
                    params.width = (gridMeasuredWidth / mGridLayout.getColumnCount())*viewHolder.mHighlight.columnSpan;
                }
                view.setLayoutParams(params);
            }
        }

        public void createLayout() {
            // Clearing first makes each adapter change replace the children rather than add to
            // them. A new ViewHolder is created for every item because nothing is recycled.
            mGridLayout.removeAllViews();
            for (int item = 0, count = mAdapter.getItemCount(); item < count; item++) {
                final int viewType = mAdapter.getItemViewType(item);
                final HighlightsCategoryAdapter.ViewHolder viewHolder = mAdapter.onCreateViewHolder(mGridLayout, viewType);
                mAdapter.onBindViewHolder(viewHolder, item);
                final View view = viewHolder.itemView;
                view.setTag(viewHolder);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.setGravity(Gravity.CENTER);
                if(mGuideTargetType.equalsIgnoreCase("highlights")||mGuideTargetType.equalsIgnoreCase("animations"))
                {
                    // For these types every child gets a spec starting at 0 with size 0, not the
                    // highlight's own row and column.
                    layoutParams.columnSpec = GridLayout.spec(0,0);
                    layoutParams.rowSpec =    GridLayout.spec(0,0);
                }
                else
                {
                    // Other types place each child at the highlight's row and column and stretch
                    // it over its spans.
                    layoutParams.columnSpec = GridLayout.spec(viewHolder.mHighlight.column, viewHolder.mHighlight.columnSpan);
                    layoutParams.rowSpec = GridLayout.spec(viewHolder.mHighlight.row, viewHolder.mHighlight.rowSpan);
                }

                view.setLayoutParams(layoutParams);
                mGridLayout.addView(view);
            }
            // Sizing is requested only after all children are added; requestGridDimensionsLayout
            // skips it while the grid is not visible.
            requestGridDimensionsLayout();
        }
    }
}
