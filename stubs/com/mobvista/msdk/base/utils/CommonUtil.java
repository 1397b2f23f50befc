package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobvista.msdk.base.entity.CampaignEx;

import org.json.JSONArray;

import java.util.Collections;
import java.util.List;

/** Stand-in for Mobvista's helpers that the wall calls. */
public class CommonUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String jsonArrayToString(JSONArray array) {
        return array.toString();
    }

    /** Drops empty entries of an answer. */
    public static void processCampaignList(List<CampaignEx> campaigns) {
        if (campaigns != null) campaigns.removeAll(Collections.singleton(null));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An installed app's campaign is still shown when it only opens the app. */
    public static boolean canShowInstalled(CampaignEx campaign) {
        return "Open".equalsIgnoreCase(campaign.getAdCall());
    }

    public static boolean isFacebookEnabled() {
        return true;
    }
}
