package com.mobvista.msdk.base.entity;

import java.util.List;

/** Stand-in for Mobvista's answer to a campaign request. */
public class CampaignUnit {
    private final List<CampaignEx> ads;

    public CampaignUnit(List<CampaignEx> ads) {
        this.ads = ads;
    }

    public List<CampaignEx> getAds() {
        return ads;
    }
}
