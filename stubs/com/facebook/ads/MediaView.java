package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Stand-in for Facebook Audience Network's media view: shows the ad's cover image. */
public class MediaView extends android.widget.ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        ImageLoader.getInstance().displayImage(ad.getAdCoverImage().getUrl(), this);
    }

    /**
     * The listener is ignored in this stub; Facebook's MediaView calls it on media events.
     */
    public void setListener(MediaViewListener listener) {
    }
}
