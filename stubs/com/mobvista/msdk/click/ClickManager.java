package com.mobvista.msdk.click;

import android.content.Context;

import com.mobvista.msdk.base.entity.CampaignEx;

import standin.AdViews;

/** Stand-in for Mobvista's click handling: a click opens the campaign's click URL; no tracking. */
public class ClickManager {
    public static boolean clicked;
    private final Context context;

    public ClickManager(Context context, String unitId) {
        this.context = context;
    }

    public static void reportUrl(Context context, CampaignEx campaign, String unitId, String url, boolean b1, boolean b2) {
    }

    public void handleClick(CampaignEx campaign) {
        AdViews.open(context, campaign.getClickUrl());
    }
}
