/*
 * Shows one item of an overview structure. The fragment's arguments carry the item position as
 * text, the inherited base class loads a GuideOverviewStructure for the node, and setData picks
 * the item at the index the view model reports. In landscape only the item image is drawn, scaled
 * to the overview's image size. In portrait the detail image, the title and a tap handler that
 * opens the item's target node are set. View fields are bound in onCreateView and cleared in
 * onDestroyView.
 */
package com.ixtatia.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.URLTranslator;
import com.ixtatia.guide.data.model.api.structure.GuideOverviewStructure;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.ixtatia.guide.viewmodel.IOverviewDetailItemView;
import com.ixtatia.guide.viewmodel.OverviewDetailItemModel;
import com.squareup.picasso.Picasso;

public class OverviewDetailItemFragment extends GuideBaseNodeFragment<IOverviewDetailItemView,
        OverviewDetailItemModel, GuideOverviewStructure>
        implements IOverviewDetailItemView {
    private Unbinder mUnbinder;

    public static Bundle createBundle(String guideLanguageCode, String guideCode, boolean isOnlineGuide,
                                      Breadcrumb[] breadcrumbs, String guideNodeId, String itemTitle, int itemIndex) {
        // The int index is passed on as its decimal text, so 3 becomes "3". With a String last
        // argument the call resolves to the inherited seven-argument createBundle rather than back
        // to this method.
        return createBundle(guideLanguageCode, guideCode, isOnlineGuide, breadcrumbs, guideNodeId, itemTitle, "" + itemIndex);
    }

    public static OverviewDetailItemFragment newInstance(Bundle bundle) {
        OverviewDetailItemFragment fragment = new OverviewDetailItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.overview_item_image)
    public ImageView mItemImage;

    @BindView(R.id.overview_item_text)
    public TextView mItemText;

    @BindView(R.id.overview_clickable)
    public View mClickableItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview_detail_item, container, false);
        // Binding runs before setModelView hands this fragment to the model, so the view fields
        // are filled before data can reach setData.
        mUnbinder = ButterKnife.bind(this, view);
        setModelView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, and a second unbind call throws
        // IllegalStateException, so it must run once per onCreateView.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public int getElementIndex() {
        // Reverses the text form from createBundle, so "3" parses back to 3. A missing or
        // non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(getArguments().getString("extra"));
    }

    @Override
    public Class<OverviewDetailItemModel> getViewModelClass() {
        return OverviewDetailItemModel.class;
    }

    @Override
    public Class<GuideOverviewStructure> getNodeStructureClass() {
        return GuideOverviewStructure.class;
    }

    @Override
    public void setData(GuideOverviewStructure data) {
        super.setData(data);
        int itemIndex = getViewModel().getItemIndex();
        // An index outside data.items makes List.get throw IndexOutOfBoundsException.
        final GuideOverviewStructure.Item item = data.items.get(itemIndex);

        if (isLandscape()) {
            // Height over width, so 600 by 800 gives 0.75 and the view's height follows its width
            // at the overview's proportions. The cast requires the bound image view to be an
            // AspectRatioImageView.
            float heightAspectRatio = (float) data.imageHeight / (float) data.imageWidth;
            ((AspectRatioImageView) mItemImage).setHeightAspectRatio(heightAspectRatio);
            String imageUrl = SL.get(URLTranslator.class).asGuideResource(item.imageUrl,
                    getGuideLanguageCode(), getGuideCode(), isOnlineGuide());
            Picasso.get().load(imageUrl).resize(data.imageWidth, data.imageHeight).into(mItemImage);
        } else {
            // Portrait uses the item's detail image at its own size. Only this branch sets the
            // title text and the tap handler.
            String imageUrl = SL.get(URLTranslator.class).asGuideResource(item.detailImageUrl,
                    getGuideLanguageCode(), getGuideCode(), isOnlineGuide());
            Picasso.get().load(imageUrl).into(mItemImage);

            mItemText.setText(item.title);
            mClickableItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGuideNodeWithTitle(item.targetId, item.targetType, item.title);
                }
            });
        }
    }
}
