package com.mobvista.msdk.appwall.view;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for Mobvista's round icon view: a plain ImageView. */
public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        super(context);
    }
}
