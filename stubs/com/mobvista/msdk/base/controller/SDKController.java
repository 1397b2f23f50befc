package com.mobvista.msdk.base.controller;

import android.content.Context;

import com.mobvista.msdk.base.entity.InstalledCampaign;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Mobvista's SDK state: the app's context and id, and the installed campaigns. */
public class SDKController {
    private static final SDKController INSTANCE = new SDKController();
    private static final List<InstalledCampaign> installedApps = new ArrayList<InstalledCampaign>();
    private Context context;
    private String appId;

    public static SDKController getInstance() {
        return INSTANCE;
    }

    public static List<InstalledCampaign> getInstalledApps() {
        return installedApps;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The stand-in keeps the installed list in memory only. */
    public void saveInstalledApps() {
    }
}
