package com.mobvista.msdk.widget;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for Mobvista's image view: a plain ImageView. */
public class MVImageView extends ImageView {
    public MVImageView(Context context) {
        super(context);
    }
}
