package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.AdInventory;
import standin.AdViews;

/** Stand-in for AdMob's banner: shows the first "admob" inventory ad's title; a click opens it. */
public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The banner is done with: a load still under way no longer calls back. */
    public void destroy() {
        listener = null;
    }

    /**
     * No size or unit id is needed here; AdMob's AdView throws if either is unset.
     */
    public void loadAd(AdRequest request) {
        final AdInventory.Ad ad = AdInventory.first("admob");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                setText(ad.title);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdViews.open(getContext(), ad.clickUrl);
                    }
                });
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
