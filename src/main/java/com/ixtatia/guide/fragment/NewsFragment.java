/*
 * Lists news items in a ListView through NewsAdapter, while NewsModel supplies the data through
 * setNews and scroll requests through scrollToElement. An optional notification id travels in the
 * fragment arguments: createBundle builds them, newInstance attaches them, and the model reads the
 * id through getNotificationId. A tap on an item toggles it, marks it read in the model and posts
 * a NewsReadEvent on the bus.
 */
package com.ixtatia.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtatia.guide.ProjectBaseFragment;
import com.ixtatia.guide.R;
import com.ixtatia.guide.adapter.NewsAdapter;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.event.NewsReadEvent;
import com.ixtatia.guide.data.model.local.NewsItem;
import com.ixtatia.guide.util.SL;
import com.ixtatia.guide.viewmodel.INewsView;
import com.ixtatia.guide.viewmodel.NewsModel;

import java.util.List;

public class NewsFragment
		extends ProjectBaseFragment<INewsView, NewsModel>
		implements INewsView, NewsAdapter.CallbackListener
{
	public final static String ARG_NOTIFICATION_ID = "notificationId";
	/**
	 * Created in onAttach, which runs before onCreateView sets it on the list.
	 */
	private NewsAdapter mAdapter;

	@BindView(android.R.id.list)
	ListView mListView;
	@BindView(android.R.id.empty)
	View mEmpty;

	private Unbinder mUnbinder;

	public static NewsFragment newInstance(Bundle args)
	{
		NewsFragment fragment = new NewsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static Bundle createBundle(Long notificationId)
	{
		Bundle bundle = new Bundle();
		// A null id leaves the key out, and getNotificationId then returns null.
		if (notificationId != null)
		{
			bundle.putLong(ARG_NOTIFICATION_ID, notificationId);
		}
		return bundle;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mAdapter = new NewsAdapter(activity, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_news, container, false);
		mUnbinder = ButterKnife.bind(this, rootView);
		// On tablets in landscape the list has no dividers.
		if (isTablet() && isLandscape())
		{
			mListView.setDividerHeight(0);
		}
		// Hidden at the start; setEmptyView then shows it whenever the adapter is empty.
		mEmpty.setVisibility(View.GONE);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		setModelView(this);
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		mUnbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public Class<NewsModel> getViewModelClass()
	{
		return NewsModel.class;
	}

	@Override
	public Long getNotificationId()
	{
		// containsKey tells a missing id apart from a stored one, because getLong returns 0 for a
		// missing key.
		if (getArguments().containsKey(ARG_NOTIFICATION_ID))
		{
			return getArguments().getLong(ARG_NOTIFICATION_ID);
		}
		return null;
	}

	@Override
	public void setNews(List<NewsItem> news, List<NewsItem> openedNews)
	{
		mAdapter.swapItems(news, openedNews);
	}

	@Override
	public void scrollToElement(int position)
	{
		mListView.smoothScrollToPosition(position);
	}

	@Override
	public void onNewsItemDelete(NewsItem item)
	{
		getViewModel().removeNewsItem(item);
	}

	@Override
	public void onNewsItemClick(NewsItem newsItem)
	{
		getViewModel().newsItemPositionToggle(newsItem);
		getViewModel().setItemRead(newsItem);
		// Other subscribers, such as the guides list, rebuild their news badge when they receive
		// this event.
		SL.get(EventBusService.class).post(new NewsReadEvent(newsItem));
	}
}
