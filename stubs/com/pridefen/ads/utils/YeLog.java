package com.pridefen.ads.utils;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (com.pridefen.ads.utils.YeLog): writes through android.util.Log.
 */
public class YeLog {
    private static final String TAG = "YeLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
