package com.mobvista.msdk.base.entity;

import android.net.Uri;

import com.mobvista.msdk.out.Campaign;

import standin.AdInventory;

/**
 * Stand-in for Mobvista's full campaign, made from one AdInventory ad; the package name is the
 * "id" of the ad's store link.
 */
public class CampaignEx extends Campaign {
    private String clickUrl;
    private String packageName;
    private long timestamp;
    private int tab;

    public CampaignEx() {
    }

    public CampaignEx(AdInventory.Ad ad, int type) {
        setId(ad.title);
        setAppName(ad.title);
        setAppDesc(ad.description);
        setIconUrl(ad.iconUrl);
        setImageUrl(ad.imageUrl);
        setAdCall(ad.callToAction);
        setType(type);
        // Every campaign built here is rated 4, unlike the SDK's, whose rating comes with each ad.
        setRating(4);
        clickUrl = ad.clickUrl;
        packageName = ad.clickUrl == null ? null : Uri.parse(ad.clickUrl).getQueryParameter("id");
    }

    public String getClickUrl() { return clickUrl; }
    public String getPackageName() { return packageName; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setTab(int tab) { this.tab = tab; }
    public String getRequestId() { return null; }
    public String getImpressionURL() { return null; }
    public String getOnlyImpressionURL() { return null; }
    public int getOfferType() { return 0; }
}
