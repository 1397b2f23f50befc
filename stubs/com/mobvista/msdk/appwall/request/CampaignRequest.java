package com.mobvista.msdk.appwall.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.appwall.net.callback.CampaignLoadListener;
import com.mobvista.msdk.appwall.setting.TabConfig;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.entity.CampaignUnit;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

/**
 * Stand-in for Mobvista's campaign request: pages through the "mobvista" inventory, leaving out
 * the campaigns already held, and answers on the main thread unless cancelled.
 */
public class CampaignRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    public CampaignRequest(Context context) {
    }

    /**
     * Campaigns come from the local "mobvista" inventory rather than a network request to
     * Mobvista's servers. The category, type, unit id and version arguments are ignored here.
     */
    public void loadCampaigns(int category, String unitId, int type, String heldIds, TabConfig config,
                              CampaignLoadListener listener, String version) {
        List<CampaignEx> page = new ArrayList<CampaignEx>();
        for (CampaignEx campaign : campaigns()) {
            if (page.size() < config.getLoadCount() && !heldIds.contains("\"" + campaign.getId() + "\"")) page.add(campaign);
        }
        answer(listener, page, false);
    }

    /** The header's native feed: the inventory's campaigns, a failure when there are none. */
    public void loadFeeds(String placement, int adType, CampaignLoadListener listener) {
        List<CampaignEx> feed = campaigns();
        answer(listener, feed, feed.isEmpty());
    }

    public void cancel() {
        cancelled = true;
    }

    public static List<CampaignEx> campaigns() {
        List<CampaignEx> campaigns = new ArrayList<CampaignEx>();
        for (AdInventory.Ad ad : AdInventory.get("mobvista")) campaigns.add(new CampaignEx(ad, 1));
        return campaigns;
    }

    private void answer(final CampaignLoadListener listener, final List<CampaignEx> ads, final boolean failed) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                if (failed) listener.onFailed(-1, "no fill");
                else listener.onSuccess(new CampaignUnit(ads));
            }
        });
    }
}
