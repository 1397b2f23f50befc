package com.pridefen.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pridefen.appwall.ContextThemer;

/**
 * Replacement for the Sketch image view: shows a base64 "data:" URI itself and hands http(s)
 * URIs to Universal Image Loader.
 */
public class SketchImageView extends ImageView {
    public SketchImageView(Context context) {
        super(context);
    }

    public void displayImage(String uri) {
        if (uri == null) return;
        if (uri.startsWith("data:")) {
            setImageDrawable(ContextThemer.decodeBase64Drawable(uri));
        } else {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
            loader.displayImage(uri, this);
        }
    }
}
