package com.pridefen.ads.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import mobi.quantum.mvc.model.AppContextHolder;

/** Stand-in for the ad SDK's helpers that the app wall calls. */
public class Utils {
    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Keeps the application context for the SDK's views and gives it back. */
    public static Context checkAndSaveContext(Context context) {
        Context app = context.getApplicationContext();
        AppContextHolder.init(app);
        return app;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        return null;
    }
}
