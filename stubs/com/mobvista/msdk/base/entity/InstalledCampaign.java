package com.mobvista.msdk.base.entity;

/** Stand-in for Mobvista's record of a campaign whose app is installed. */
public class InstalledCampaign {
    public final String id;
    public final String packageName;

    public InstalledCampaign(String id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }
}
