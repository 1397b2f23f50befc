/*
 * Holds the appwall's shared settings in static fields and offers the entry points: init to
 * preload, showAppwall to open the activity, and getAppwallFragment to embed the tabs. Each entry
 * point stores the application context and the slot id first, because the ad loaders read both
 * from here.
 */
package com.pridefen.appwall;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pridefen.ads.utils.Utils;

public class AppwallHelper {
    public static final String TAG = "Appwall";
    public static Context context;
    public static String slotId;

    public static CustomizeColor customizeColor = new CustomizeColor();

    /**
     * A value of 0 means no custom animation: showAppwall checks openEnter, and
     * AppwallActivity.onBackPressed checks closeExit.
     */
    public static int openEnter = 0;
    public static int openExit = 0;
    public static int closeEnter = 0;
    public static int closeExit = 0;

    public static void setThemeColor(CustomizeColor color) {
        customizeColor = color;
    }

    /**
     * Uses one enter/exit pair for both opening and closing.
     */
    public static void setActivityAnimation(int enter, int exit) {
        openEnter = enter;
        openExit = exit;
        closeEnter = enter;
        closeExit = exit;
    }

    public static void setActivityAnimation(int openEnter, int openExit, int closeEnter, int closeExit) {
        AppwallHelper.openEnter = openEnter;
        AppwallHelper.openExit = openExit;
        AppwallHelper.closeEnter = closeEnter;
        AppwallHelper.closeExit = closeExit;
    }

    /**
     * Any error during init is printed and swallowed. Nothing is loaded when the process name is
     * null or ends with either suffix below.
     */
    public synchronized static void init(Context ctx, String slot) {
        try{

            Context context = Utils.checkAndSaveContext(ctx);
            String process = Utils.getProcessName(context, android.os.Process.myPid());
            if(null != process){
                if (process.endsWith(":ctprocess1") ||
                        process.endsWith(":ctprocess2")) {
                    // If this is in background process. do nothing
                    Log.i(TAG, "appwall init from adGuard process");
                } else {
                    // Not an adGuard process: do normal things.
                    initInternal(context, slot);

                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void initInternal(Context ctx, String slot) {
        // The context and slot must be set before preloadAll, because AppwallManager and
        // AppwallNativeModel read AppwallHelper.context and slotId when they request ads.
        context = ctx.getApplicationContext();
        slotId = slot;
        // Appwall data preloading
        AppwallDataStore.preloadAll();
    }

    public static void showAppwall(Context ctx, String slot) {
        context = ctx.getApplicationContext();
        slotId = slot;

        Intent intent = new Intent(ctx, AppwallActivity.class);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        // A transition can only be overridden on an Activity, and only when an open animation was
        // set.
        if (ctx instanceof Activity) {
            if (openEnter != 0) {
                Activity activity = (Activity) ctx;
                activity.overridePendingTransition(openEnter, openExit);
            }
        }
    }

    public static Fragment getAppwallFragment(Context ctx, String slot) {
        context = ctx.getApplicationContext();
        slotId = slot;

        return new AppwallFragment();
    }
}
