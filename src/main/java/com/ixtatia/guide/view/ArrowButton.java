/*
 * Lays a text label and an arrow image out in a horizontal row, with setters for the label text,
 * its colour and whether the arrow shows. Each constructor calls initViews, which inflates the
 * child layout into this view and fills both child fields, so the setters are meant for use after
 * construction.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;

public class ArrowButton extends LinearLayout {

    @BindView(R.id.button_text)
    public TextView mTextView;

    @BindView(R.id.button_arrow)
    public ImageView mImageView;

    public ArrowButton(Context context) {
        super(context);
        initViews(context);
    }

    public ArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ArrowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * The null check lets the colour be set even when the text field was never filled; setText and
     * setArrowVisibility call their child without such a check.
     */
    public void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void setArrowVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden arrow takes up no space in the row.
        if (visible) {
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
    }

    protected void initViews(Context context) {
        // With attachToRoot true, the children are added directly to this layout and the call
        // returns this layout, which is the view that bind searches for the two ids.
        View v = LayoutInflater.from(context).inflate(R.layout.button_arrow, this, true);
        ButterKnife.bind(this, v);
    }
}
