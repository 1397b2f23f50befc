package com.mobvista.msdk.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.AdapterListener;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

/** Stand-in for Mobvista's Facebook header source: native ads from the "facebook" inventory. */
public class FacebookAdapter {
    public interface NativeAdsListener {
        void onNativeAdsLoaded(NativeAdsManager adsManager, List<CampaignEx> ads, int adCount);
    }

    private NativeAdsListener listener;
    private boolean released;

    public boolean init(Context context, String placementId, String config) {
        return placementId != null;
    }

    public void setListener(NativeAdsListener listener) {
        this.listener = listener;
    }

    /**
     * Facebook's NativeAdsManager fetches its ads over the network after loadAds(); this stub
     * builds it from the local inventory's ads and never uses the placement id.
     */
    public boolean loadAd(final AdapterListener adapterListener) {
        final List<NativeAd> nativeAds = new ArrayList<NativeAd>();
        final List<CampaignEx> campaigns = new ArrayList<CampaignEx>();
        for (AdInventory.Ad ad : AdInventory.get("facebook")) {
            NativeAd nativeAd = new NativeAd(ad);
            CampaignEx campaign = new CampaignEx(ad, 3);
            campaign.setNativead(nativeAd);
            nativeAds.add(nativeAd);
            campaigns.add(campaign);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                if (campaigns.isEmpty()) adapterListener.onError("no fill");
                else if (listener != null) listener.onNativeAdsLoaded(new NativeAdsManager(nativeAds), campaigns, campaigns.size());
            }
        });
        return true;
    }

    public void release() {
        released = true;
    }
}
