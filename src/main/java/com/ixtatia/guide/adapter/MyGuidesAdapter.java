package com.ixtatia.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.ConnectionManager;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.AssetDownloader;
import com.ixtatia.guide.data.Assets;
import com.ixtatia.guide.data.ImageService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.util.UiUtil;
import com.ixtatia.guide.view.AspectRatioImageView;
import com.ixtatia.guide.view.ProcessArrowButton;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for "My guides" screen.
 * Responds to user interactions.
 */
public class MyGuidesAdapter extends RecyclerView.Adapter<MyGuidesAdapter.ViewHolder> implements DraggableItemAdapter<MyGuidesAdapter.ViewHolder> {

	/**
	 * Guides data set.
	 */
	private List<GuideView> mGuides = null;

	/**
	 * Range of draggable items.
	 */
	private ItemDraggableRange mItemDraggableRange = null;

	/**
	 * Listener used for receiving user's action callbacks.
	 */
	private OnClickListener mOnClickListener = null;

	/**
	 * Default constructor.
	 * @param onClickListener
	 *      Listener for user's actions
	 */
	public MyGuidesAdapter(OnClickListener onClickListener)
	{
		// Stable ids let the drag library and RecyclerView follow guides across moves; ids come
		// from each guide's _id.
		super();

		mOnClickListener = onClickListener;
		setHasStableIds(true);
	}

	/**
	 * Triggers a repainting of the changed dataset inside the RecyclerView.
	 * @param	data
	 *		The new dataset
	 */
	public void setDataset(List<GuideView> data, boolean triggerIconDownload)
	{
		// Copied so that onMoveItem reorders only this adapter's list.
		mGuides = new ArrayList<>(data);

		List<String> campaignIcons = new ArrayList<>();

		int currentPosition = -1;
		int pendingGuidesCount = 0;
		// Counts guides with no myGuide entry and records the last index; for 5 guides with 2
		// such, the range is 2..4.
		for (GuideView singleGuide : data) {
			if (triggerIconDownload && SL.get(ConnectionManager.class).isOnline()) {
				// trigger download of campaign icons
				String iconAssetUrl = singleGuide.getCampaignIcon();

				// Cleared so a download of the same icon dispatched shortly before is not skipped.
				SL.get(AssetDownloader.class).removeFromLatelyDispatched(iconAssetUrl);
				campaignIcons.add(iconAssetUrl);
			}

			if (singleGuide.myGuide == null) {
				pendingGuidesCount++;
			}
			// ends up at the last position in the list
			currentPosition++;
		}

		// The draggable range assumes the non-myGuide entries come first; an empty list gives -1 <
		// 0 and no range.
		if (currentPosition >= pendingGuidesCount) {
			mItemDraggableRange = new ItemDraggableRange(pendingGuidesCount, currentPosition);
		} else {
			mItemDraggableRange = null;
		}

		if (campaignIcons.size() != 0) {
			// Icons download asynchronously; once finished the list is redrawn so new banners
			// appear.
			SL.get(AssetDownloader.class).download(campaignIcons, new AssetDownloader.Listener() {
				@Override
				public void onFinished() {
					notifyDataSetChanged();
				}

				@Override
				public void onAssetDownloaded(String assetUrl, boolean fromCache) {
					if (!fromCache){
						// A freshly fetched file replaces the one Picasso may have cached under
						// the same path.
						SL.get(ImageService.class).getPicasso().invalidate(SL.get(Assets.class).getApiStorage().getPath(assetUrl));
					}
				}

				@Override
				public void onProgress(int downloaded) {

				}
			});
		}

		// Redraws at once with the current data, without waiting for icon downloads.
		notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position)
	{
		// Must be unique per guide, or stable ids would mix up rows.
		return mGuides.get(position).optionalWithGuide._id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_guide, parent, false);
		final ViewHolder holder = new ViewHolder(view);

		// Clicks are read from holder.guide at click time, since a holder is rebound to other
		// guides.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.showDisclaimerClicked(holder.guide);
				}
			}
		});

		holder.removeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mOnClickListener != null) {
					mOnClickListener.onGuideRemoveClicked(holder.guide);
				}
			}
		});
		return holder;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position)
	{
		final GuideView guide = mGuides.get(position);
		holder.guide = guide;

		holder.vehicleNameView.setText(">> " + guide.vehicle.title);
		holder.guideNameView.setText(guide.getSeparatedIdentifiers(" | "));

		// update button shown when an update is due but may not run over the current connection
		initUpdateView(holder.updateGuideView, guide);
		if (!SL.get(UserPreferences.class).getShouldUpdateOverCellular() &&
				guide.shouldBeUpdated() &&
				!SL.get(ConnectionManager.class).isOnlineOnWifi()) {

			holder.updateGuideView.setVisibility(View.VISIBLE);
			holder.updateGuideView.setText(SL.get(LanguageManager.class).getUiLocalization("general.update"));
		} else {
			holder.updateGuideView.setVisibility(View.GONE);
		}

		// download button with progress arrow
		if (guide.downloadRequest != null) {
			// An ongoing download overrides the earlier visibility choice and shows progress
			// without the arrow.
			holder.updateGuideView.setVisibility(View.VISIBLE);
			holder.updateGuideView.setArrowVisibility(false);
			ProcessArrowButton.DownloadObserver observer = new ProcessArrowButton.DownloadObserver(holder.updateGuideView, guide.downloadRequest);

			holder.updateGuideView.registerDownloadObserver(observer);
		} else {
			// A reused holder stops the observer of the guide it showed before and gets its arrow back.
			holder.updateGuideView.stopDownloadObserver();
			holder.updateGuideView.setArrowVisibility(true);
		}

		String imagePath = guide.getCampaignIcon();

		if (imagePath != null) {
			// branded campaign
			SL.get(ImageService.class).getPicasso()
					.load(SL.get(Assets.class).getApiStorage().getPath(imagePath))
					.fit()
					.centerCrop()
					.into(holder.bannerView);
		} else {
			// default vehicle image
			SL.get(ImageService.class).getPicasso()
					.load(SL.get(Assets.class).getApiStorage().getPath(guide.vehicle.icon))
					.fit()
					.centerCrop()
					.into(holder.bannerView);
		}
		// Runs after the banner load is started so the name is measured against the banner view.
		UiUtil.ensureViewNotWiderThanOtherView(holder.guideNameView, holder.bannerView);
	}

	/**
	 * Method that setups the update button view.
	 * @param view
	 *      The view to setup
	 * @param guide
	 *      The guide for which the view represents
	 */
	private void initUpdateView(ProcessArrowButton view, final GuideView guide) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other callbacks, the listener is not checked for null here.
				mOnClickListener.onGuideUpdateClicked(guide);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getItemCount()
	{
		return (mGuides == null) ? 0 : mGuides.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
		// drop is always allowed by us!
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCheckCanStartDrag(ViewHolder viewHolder, int position, int x, int y) {

		// Only guides with a myGuide entry start a drag; others stay fixed.
		return mGuides.get(position).myGuide != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ItemDraggableRange onGetItemDraggableRange(ViewHolder viewHolder, int position) {
		return mItemDraggableRange;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMoveItem(int fromPosition, int toPosition) {
		// Removes then inserts, shifting items between the two positions rather than swapping
		// them.
		mGuides.add(toPosition, mGuides.remove(fromPosition));

		// After the move the guide at toPosition is the one that was dragged.
		final GuideView guideToSwap = mGuides.get(toPosition);

		if (mOnClickListener != null) {
			mOnClickListener.onGuideMoved(guideToSwap, fromPosition, toPosition);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemDragStarted(int position) {
		// update adapter data
		notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
		// update adapter data
		notifyDataSetChanged();
	}

	/**
	 * Holder for guide descriptive informations and user
	 * actions.
	 */
	public static class ViewHolder extends AbstractDraggableItemViewHolder
	{
		/**
		 * The bound guide
		 */
		public GuideView guide = null;

		/**
		 * Image view used for showing guide banner.
		 */
		@BindView(R.id.banner)
		public AspectRatioImageView bannerView;

		/**
		 * Text view used for showing the vehicle name.
		 */
		@BindView(R.id.vehicle_name)
		public TextView vehicleNameView;

		/**
		 * Text view used for showing guide header contents.
		 */
		@BindView(R.id.guide_name)
		public TextView guideNameView;

		/**
		 * The button used for updating a guide.
		 */
		@BindView(R.id.my_guides_update)
		public ProcessArrowButton updateGuideView;

		/**
		 * The button row used for deleting a guide.
		 */
        @BindView(R.id.delete_guide)
		public ImageButton removeButton;

		/**
		 * Default constructor.
		 *
		 * @param view
		 *		View to wrap
		 */
		public ViewHolder(View view)
		{
			super(view);

			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Interface used by users for receiving user's action callbacks.
	 */
	public interface OnClickListener
	{
		/**
		 * Callback method for user clicking a guide.
		 * @param clickedGuide
		 *      The clicked guide
		 */
		public void onGuideClicked(GuideView clickedGuide);

		/**
		 * Callback method for user removing a guide.
		 * @param clickedGuide
		 *      The clicked guide
		 */
		public void onGuideRemoveClicked(GuideView clickedGuide);

		/**
		 * Callback method for user updating a guide.
		 * @param guideToBeUpdated
         *      The guide to be updated
		 */
		public void onGuideUpdateClicked(GuideView guideToBeUpdated);

        /**
         * Callback method for getting user to disclaimer screen.
         */
        public void showDisclaimerClicked(GuideView clickedGuide);

		/**
		 * Callback method for user moving a guide to another position.
		 * @param movedGuide
		 *      The moved guide
		 * @param fromIndex
		 *      The index from where the guide was moved
		 * @param toIndex
		 *      The index to which the guide was moved
		 */
		public void onGuideMoved(GuideView movedGuide, int fromIndex, int toIndex);
	}
}
