package com.mobvista.msdk.base.adapter;

import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.AdapterListener;
import com.mobvista.msdk.out.Campaign;

import java.util.ArrayList;
import java.util.List;

/** Stand-in helper of the header ad adapters: answers on the main thread, as the SDKs do. */
final class AdapterSupport {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void answer(final AdapterListener listener, final CampaignEx campaign) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (campaign == null) {
                    listener.onError("no fill");
                } else {
                    List<Campaign> campaigns = new ArrayList<Campaign>();
                    campaigns.add(campaign);
                    listener.onAdLoaded(campaigns);
                }
            }
        });
    }
}
