package com.mobvista.msdk.appwall.view;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Mobvista's pulsing button text: a plain TextView that ignores the zoom. */
public class ZoomTextView extends TextView {
    public ZoomTextView(Context context) {
        super(context);
    }

    public void setZoom(boolean zoom) {
    }
}
