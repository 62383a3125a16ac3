package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.NewsItem;
import com.ixtatia.guide.view.NewsItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used for News items displayed in "Settings" popup.
 * Defines callbacks related to control user actions.
 */
public class NewsAdapter extends ArrayAdapter<NewsItem> implements NewsItemView.CallBackListener {

	/**
	 * All News items registered.
	 */
	private List<NewsItem> mItems = new ArrayList<>();

	/**
	 * Already opened News items registered.
	 */
	private List<NewsItem> mOpenedItems = new ArrayList<>();

    /**
     * Listener for receiving user's action callbacks.
     */
    private CallbackListener mListener = null;

	/**
	 * Default constructor initializing members.
	 */
	public NewsAdapter(Context context, CallbackListener listener)
	{
		// The layout is also inflated directly in getView; it must have a NewsItemView as its
		// root, or the cast there fails.
		super(context, R.layout.item_news);

        mListener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount()
	{
		// Lists start empty, so counting works before swapItems.
		return mItems.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NewsItem getItem(int position)
	{
		return mItems.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.item_news, parent, false);
        }

        // Matching uses NewsItem equality via contains, so read state follows equals, not
        // identity.
        boolean newsAlreadyRead = mOpenedItems.contains(getItem(position));
        ((NewsItemView)row).bindView(getItem(position), newsAlreadyRead, this);

        return row;
	}

	/**
	 * Triggers a UI repainting for all entries inside the held List of items.
	 *
	 * @param items
	 *		The new List of items
	 */
	public void swapItems(List<NewsItem> items, List<NewsItem> openedItems)
	{
		// Both lists are copied so deleting in onDeleteClick leaves the caller's lists untouched.
		mItems = new ArrayList<>(items);
        mOpenedItems = new ArrayList<>(openedItems);

		notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDeleteClick(NewsItem toBeDeleted) {
		// remove item from internal storage

		mItems.remove(toBeDeleted);
		// callback to screen
		mListener.onNewsItemDelete(toBeDeleted);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(NewsItem news) {
		mListener.onNewsItemClick(news);
	}

	/**
	 * CallbackListener used for receiving user's actions notifications
	 * related to News items.
	 */
	public interface CallbackListener {

		/**
		 * Callback method for user deleting a news item.
		 * @param deletedItem
		 *      The deleted item
		 */
		void onNewsItemDelete(NewsItem deletedItem);

		/**
		 * Callback method for user clicking a news item.
		 * @param itemTapped
		 *      The item clicked
		 */
		void onNewsItemClick(NewsItem itemTapped);
	}
}
