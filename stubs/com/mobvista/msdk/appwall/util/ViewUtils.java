package com.mobvista.msdk.appwall.util;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for Mobvista's view helper: lets go of a destroyed page's views. */
public class ViewUtils {
    public static void recycle(View view) {
        if (view instanceof ViewGroup) ((ViewGroup) view).removeAllViews();
    }
}
