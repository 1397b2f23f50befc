package com.mobvista.msdk.base.adapter;

import android.content.Context;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.AdapterListener;

import ru.mail.android.mytarget.nativeads.NativePromoAd;
import standin.AdInventory;

/** Stand-in for Mobvista's myTarget header source: a promo ad from the "mytarget" inventory. */
public class MyTargetAdapter {
    public boolean init(Context context, String slotId) {
        return slotId != null;
    }

    public boolean loadAd(AdapterListener listener) {
        AdInventory.Ad ad = AdInventory.first("mytarget");
        CampaignEx campaign = null;
        if (ad != null) {
            campaign = new CampaignEx(ad, 7);
            campaign.setNativead(new NativePromoAd(ad));
        }
        AdapterSupport.answer(listener, campaign);
        return true;
    }
}
