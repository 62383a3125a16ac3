/*
 * Builds one Picasso instance per service, after the subclass has configured the builder.
 */
package com.ixtatia.guide.data;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Base abstract class for image service requirements.
 */
public abstract class BaseImageService {

    private Context mContext;
    private Picasso mPicasso;


    /**
     * Runs inside the base constructor, so subclass fields are not yet initialized when it is
     * called.
     */
    abstract void setupDownloader(Picasso.Builder builder);


    public BaseImageService(Context context) {
        mContext = context;
        Picasso.Builder builder = new Picasso.Builder(mContext);
        setupDownloader(builder);
        mPicasso = builder.build();
    }
    
    public Picasso getPicasso() {
        return mPicasso;
    }
    
    protected Context getContext() {
        return mContext;
    }
}
