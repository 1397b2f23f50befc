package com.mobvista.msdk.base.adapter;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.AdapterListener;

import standin.AdInventory;

/** Stand-in for Mobvista's AdMob header source: an app install ad from the "admob" inventory. */
public class AdMobAdapter {
    public boolean init(Context context, String placementId, String adTypes, boolean noImages) {
        return placementId != null;
    }

    public boolean loadAd(AdapterListener listener) {
        // AdMob's ads come over the network; this stub takes the inventory's first ad instead.
        AdInventory.Ad ad = AdInventory.first("admob");
        CampaignEx campaign = null;
        if (ad != null) {
            campaign = new CampaignEx(ad, 6);
            campaign.setSubType("admob_type");
            campaign.setNativead(new NativeAppInstallAd(ad));
        }
        AdapterSupport.answer(listener, campaign);
        return true;
    }
}
