/*
 * A row in a news list that shows an item's date, title and a localized delete action, with a body
 * section that folds open and closed. bindView fills the row from a NewsItem and an expanded flag,
 * and the two clickable areas report back through CallBackListener with the bound item.
 * ButterKnife wires the child views and clicks once inflation finishes, so bindView must come
 * after that.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.model.local.NewsItem;
import com.ixtatia.guide.util.SL;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItemView extends LinearLayout {

    @BindView(R.id.news_date)
    TextView mDateView;
    @BindView(R.id.content_container)
    LinearLayout mContentView;
    @BindView(R.id.news_expander)
    ImageView mExpanderView;
    @BindView(R.id.content)
    TextView mTitleView;
    @BindView(R.id.news_delete_action)
    TextView mDeleteActionView;

    /**
     * Formats only the day, as year-month-day in the device's default time zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private NewsItem mNewsItem;
    private CallBackListener mListener;
    /**
     * Holds the expanded state so clicks can toggle it; bindView overwrites it with the caller's
     * value each time the row is bound.
     */
    private boolean mIsContentVisible = false;


    public NewsItemView(Context context) {
        super(context);
    }

    public NewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindView(NewsItem newsItem, boolean isContentVisible, CallBackListener listener) {
        mNewsItem = newsItem;
        mIsContentVisible = isContentVisible;
        mListener = listener;
        setContentVisibility(isContentVisible);
        mTitleView.setText(newsItem.title);
        // Date(long) takes milliseconds since the epoch, so the timestamp must be in milliseconds.
        mDateView.setText(mDateFormat.format(new Date(newsItem.timestamp)));
        mDeleteActionView.setText(SL.get(LanguageManager.class).getUiLocalization("news.deletePost"));
        // Only the date label gets bold or plain styling by unread state; the title keeps its own
        // style.
        setTitleStyle(mDateView, newsItem);
    }

    @OnClick(R.id.news_delete_action)
    public void onDeleteClick() {
        mListener.onDeleteClick(mNewsItem);
    }

    @OnClick(R.id.opener)
    public void onItemClick() {
        // The state flips before the listener is called, so the listener sees the row already
        // expanded or collapsed and can keep that for the next bindView.
        mIsContentVisible = !mIsContentVisible;
        setContentVisibility(mIsContentVisible);
        mListener.onItemClick(mNewsItem);
    }

    private void setContentVisibility(boolean visible) {
        if (visible) {
            mContentView.setVisibility(View.VISIBLE);
            // The expander arrow turns half a turn while open and returns to 0 when closed.
            mExpanderView.setRotation(180);
        } else {
            mContentView.setVisibility(View.GONE);
            mExpanderView.setRotation(0);
        }
    }

    private void setTitleStyle(TextView textView, NewsItem newsItem) {
        if (newsItem.isUnread) {
            textView.setTextAppearance(getContext(), R.style.News_parent_title_bold);
        } else {
            textView.setTextAppearance(getContext(), R.style.News_parent_title);
        }

    }

    public interface CallBackListener {
        void onDeleteClick(NewsItem newsItem);

        void onItemClick(NewsItem newsItem);
    }
}
