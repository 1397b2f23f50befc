package com.mobvista.msdk.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Stand-in for Mobvista's image loader: hands each URL to Universal Image Loader. */
public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    public void load(final String url, final ImageLoaderListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                listener.onSuccessLoad(bitmap, url);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                listener.onFailedLoad(String.valueOf(reason.getType()), url);
            }
        });
    }
}
