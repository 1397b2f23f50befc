package com.mobvista.msdk.out;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.appwall.request.CampaignRequest;
import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.List;
import java.util.Map;

import standin.AdViews;

/**
 * Stand-in for Mobvista's interstitial: preloads the first "mobvista" inventory campaign and shows
 * its title in a dialog.
 */
public class MVInterstitialHandler {
    private final Context context;
    private InterstitialListener listener;
    private CampaignEx campaign;

    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
        this.context = context;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which fetches the ad from its server, this stub takes the first campaign of
     * the local list and only posts the answer to the main thread.
     */
    public void preload() {
        final List<CampaignEx> campaigns = CampaignRequest.campaigns();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (campaigns.isEmpty()) {
                    listener.onInterstitialLoadFail("no fill");
                } else {
                    campaign = campaigns.get(0);
                    listener.onInterstitialLoadSuccess();
                }
            }
        });
    }

    public void show() {
        if (campaign == null) {
            listener.onInterstitialShowFail("not loaded");
            return;
        }
        String title = campaign.getAppName();
        campaign = null;
        AdViews.showFullScreen(context, title, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onInterstitialClosed();
            }
        });
        listener.onInterstitialShowSuccess();
    }
}
