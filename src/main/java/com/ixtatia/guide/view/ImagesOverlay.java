/*
 * Shows a full-screen, swipeable gallery of remote images over other content. openImages makes the
 * pager visible and hands the URL array to the inner adapter, which inflates one page per URL,
 * loads it with Picasso and wraps it in a PhotoViewAttacher for zooming. Tapping any image calls
 * closeImages, which hides the pager and empties the adapter. The outer mImageUrls doubles as the
 * open flag, and with the stored index it is written to a Bundle on save and replayed through
 * openImages and setCurrentImage on restore.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtatia.guide.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagesOverlay extends ViewPager {

    private static final String SAVED_SUPER_STATE = "superState";
    private static final String SAVED_IMAGE_URLS = "imageUrls";
    private static final String SAVED_SELECTED_INDEX = "selectedImageIndex";

    private ImagesAdapter mImagesAdapter;
    /**
     * Null while closed, and isOpen depends on that, so closeImages must reset it to null rather
     * than to an empty array.
     */
    private String[] mImageUrls = null;

    /**
     * Saved with the URLs and applied as the current page on restore; it starts at 0, the first
     * image.
     */
    private int mSelectedImageIndex = 0;

    public ImagesOverlay(Context context) {
        super(context);
        init();
    }

    public ImagesOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The overlay starts hidden until openImages is called.
        setVisibility(View.GONE);
        mImagesAdapter = new ImagesAdapter();
        setAdapter(mImagesAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // If the superclass throws IllegalArgumentException while deciding, the exception is
        // dropped and the event is not intercepted, so the child image view keeps handling the
        // touch.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The saved state is a Bundle that wraps the superclass state under SAVED_SUPER_STATE, so
        // onRestoreInstanceState has to unwrap it before passing it on.
        Bundle bundle = new Bundle();

        bundle.putParcelable(SAVED_SUPER_STATE, super.onSaveInstanceState());

        bundle.putInt(SAVED_SELECTED_INDEX, mSelectedImageIndex);
        bundle.putStringArray(SAVED_IMAGE_URLS, mImageUrls);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            mSelectedImageIndex = bundle.getInt(SAVED_SELECTED_INDEX);

            mImageUrls = bundle.getStringArray(SAVED_IMAGE_URLS);
            // Pages are rebuilt only for a non-empty saved array; without one the overlay keeps
            // the GONE visibility set in init.
            if (mImageUrls != null && mImageUrls.length > 0) {
                openImages(mImageUrls);
                // This runs after openImages so that the adapter already holds the pages the index
                // refers to.
                setCurrentImage(mSelectedImageIndex);
            }

            // ViewPager receives only the state it produced, not the wrapping Bundle.
            state = bundle.getParcelable(SAVED_SUPER_STATE);
        }

        super.onRestoreInstanceState(state);
    }

    public void setCurrentImage(int position) {
        setCurrentItem(position);
    }

    public void openImages(String... imageUrls) {
        setVisibility(View.VISIBLE);
        mImagesAdapter.setImages(imageUrls);
        // Keeps the same array the adapter holds, so isOpen becomes true and the URLs can be
        // saved.
        mImageUrls = imageUrls;
    }

    public void closeImages() {
        setVisibility(View.GONE);
        // An empty array rather than null, because getCount reads its length.
        mImagesAdapter.setImages(new String[0]);
        mImageUrls = null;
    }

    public boolean isOpen() {
        return mImageUrls != null;
    }


    private class ImagesAdapter extends PagerAdapter {

        /**
         * Starts empty so that getCount returns 0 before any images are set.
         */
        private String[] mImageUrls = {};

        public ImagesAdapter() {

        }

        /**
         * Set or replace current images.
         */
        public void setImages(String[] imageUrls) {
            mImageUrls = imageUrls;

            notifyDataSetChanged();
       }

        @Override
        public int getCount() {
            return mImageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.item_image_overlay, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);

            // The attacher exists before the image arrives, so on success update makes it
            // re-measure the loaded drawable; load errors do nothing.
            Picasso.get().load(mImageUrls[position]).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    attacher.update();
                }
                @Override public void onError(Exception e) {
                }
            });

            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap on any page closes the whole overlay, not only that page.
                    closeImages();
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, so a
            // new URL set never shows the old images.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
