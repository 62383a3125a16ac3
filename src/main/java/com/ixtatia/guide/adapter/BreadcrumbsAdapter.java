/*
 * Backs a spinner whose closed view shows the current screen title and whose dropdown lists
 * breadcrumbs, with the current screen first. setBreadcrumbs reverses the given trail into the
 * list. It keeps enabled crumbs plus the final one, which ends up at index 0. setTitle keeps that
 * first crumb's title in step with the spinner title. Picking index 0 does nothing; any other pick
 * is passed to the BreadcrumbSelectedListener.
 */
package com.ixtatia.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixtatia.guide.Font;
import com.ixtatia.guide.R;
import com.ixtatia.guide.data.parcelable.Breadcrumb;
import com.ixtatia.guide.util.TextUtil;

import java.util.LinkedList;

public class BreadcrumbsAdapter extends BaseAdapter implements SpinnerAdapter, AdapterView.OnItemSelectedListener {

    /**
     * Index 0 is the current screen's crumb. The dropdown colours it differently, and selecting it
     * starts no navigation.
     */
    private static final int POSITION_TITLE = 0;

    private LinkedList<Breadcrumb> mBreadcrumbs;
    private CharSequence mTitle;
    private BreadcrumbSelectedListener mListener;

    public interface BreadcrumbSelectedListener {

        void onBreadcrumbSelected(Breadcrumb breadcrumb);
    }

    public BreadcrumbsAdapter() {
        mBreadcrumbs = new LinkedList<>();
        // Starts as an empty string rather than null, because setBreadcrumbs calls toString on it
        // even if setTitle has never run.
        mTitle = "";
    }

    public void setTitle(final CharSequence title) {
        mTitle = title;
        // Before any crumbs are set there is no first crumb, so only the spinner title changes.
        if (getCurrentActivityBreadcrumb() != null) {
            getCurrentActivityBreadcrumb().setTitle(title.toString());
        }
        notifyDataSetChanged();
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setBreadcrumbs(final Breadcrumb[] breadcrumbs) {
        mBreadcrumbs.clear();
        // Example: for [A, B disabled, C], A is added, B is skipped, then C is added first, giving
        // [C, A]. The last element is kept even when disabled, because it becomes the
        // current-screen crumb.
        for (int i = 0; i < breadcrumbs.length; i++) {
            Breadcrumb b = breadcrumbs[i];
            if (b.isEnabled() || i == breadcrumbs.length - 1) {
                mBreadcrumbs.addFirst(b);
            }
        }
        // Needs a non-empty array: with none, the first crumb is null here. An untitled current
        // crumb gets the spinner title.
        getCurrentActivityBreadcrumb().ensureHasTitle(mTitle.toString());
        notifyDataSetChanged();
    }

    public void setBreadcrumbSelectedListener(final BreadcrumbSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        final TextView text;
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_breadcrumbs, parent, false);
            // The TextView is kept as the row tag, so reused rows skip findViewById.
            convertView.setTag(text = convertView.findViewById(R.id.txt_value));
        } else {
            text = (TextView) convertView.getTag();
        }

        text.setText(TextUtil.getSpannableString(text.getContext(), mBreadcrumbs.get(position).getTitle(),
                Font.getBreadcrumbsAdapterDropdownFont()));

        // Only the dropdown row at index 0 gets the first-crumb colours. Both branches set
        // colours, so a recycled row never keeps the wrong ones.
        if (position == POSITION_TITLE) {
            text.setTextColor(context.getResources().getColor(R.color.breadcrumb_first_text));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.breadcrumb_first_background));
        } else {
            text.setTextColor(context.getResources().getColor(R.color.breadcrumb_other_text));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.breadcrumb_other_background));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mBreadcrumbs != null ? mBreadcrumbs.size() : 0;
    }

    @Override
    public Breadcrumb getItem(int position) {
        return mBreadcrumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every crumb reports id 0. Selection is handled by position in onItemSelected, not by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final TextView text;
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_breadcrumbs_title, parent, false);
            convertView.setTag(text = convertView.findViewById(R.id.txt_value));
        } else {
            text = (TextView) convertView.getTag();
        }

        // The closed spinner always shows mTitle whatever position is selected, so picking a crumb
        // does not change its visible text.
        text.setText(TextUtil.getSpannableString(text.getContext(), mTitle, Font.getBreadcrumbsAdapterFont()));

        return convertView;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        if (position == POSITION_TITLE) {
            return;
        }

        if (mListener != null) {
            // Positions match the dropdown order, so position 2 in [C, A, X] sends crumb X.
            Breadcrumb breadcrumb = mBreadcrumbs.get(position);
            mListener.onBreadcrumbSelected(breadcrumb);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }

    private Breadcrumb getCurrentActivityBreadcrumb() {
        if (!mBreadcrumbs.isEmpty()) {
            return mBreadcrumbs.get(0);
        } else {
            return null;
        }
    }
}
