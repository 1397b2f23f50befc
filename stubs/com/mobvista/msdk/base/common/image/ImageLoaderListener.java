package com.mobvista.msdk.base.common.image;

import android.graphics.Bitmap;

/** Stand-in for Mobvista's image load callback. */
public interface ImageLoaderListener {
    void onSuccessLoad(Bitmap bitmap, String imageUrl);

    void onFailedLoad(String message, String imageUrl);
}
