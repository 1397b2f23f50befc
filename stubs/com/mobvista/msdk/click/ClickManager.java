package com.mobvista.msdk.click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mobvista.msdk.base.entity.CampaignEx;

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
        open(context, campaign.getClickUrl());
    }

    public static void open(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
