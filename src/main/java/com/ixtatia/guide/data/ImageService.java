/*
 * An image service registered with SL whose setupDownloader leaves the Picasso builder untouched,
 * so the base class's setup keeps Picasso's own downloader.
 */
package com.ixtatia.guide.data;

import android.content.Context;

import com.ixtatia.guide.util.SL;
import com.squareup.picasso.Picasso;

public class ImageService extends BaseImageService implements SL.IService {

    public ImageService(Context context) {
        super(context);
    }

    @Override
    void setupDownloader(Picasso.Builder builder) {
        // Use default downloader: default Picasso client downloader
    }
}
