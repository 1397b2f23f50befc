package com.mobvista.msdk.base.utils;

import android.util.Log;

/** Stand-in for Mobvista's logger: writes through android.util.Log. */
public class LogUtil {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
