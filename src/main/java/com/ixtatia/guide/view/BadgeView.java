/*
 * Shows a badge image, taken from the required imgSrc attribute, with a count or short text over
 * it. The constructor inflates and binds the children before it reads the attributes, so
 * mImageView already exists when the image is set. After that, the bindView methods only change
 * the text.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.guide.R;

public class BadgeView extends RelativeLayout {

    @BindView(R.id.img_badge_image)
    ImageView mImageView;
    @BindView(R.id.txt_badge_count)
    TextView mCountView;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.view_badge, this, true);
        ButterKnife.bind(this, v);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0);
        int imageSourceId = 0;
        try {
            imageSourceId = array.getResourceId(R.styleable.BadgeView_imgSrc, 0);
        } finally {
            array.recycle();
        }

        // A missing imgSrc reads as 0, and construction fails rather than showing an empty badge.
        if (imageSourceId == 0) {
            throw new IllegalStateException("Badge image resource not specified");
        }

        mImageView.setImageResource(imageSourceId);
    }

    public void bindView(String badge) {
        mCountView.setText(badge);
    }

    public void bindView(int badgeCount) {
        mCountView.setText(String.valueOf(badgeCount));
    }
}
