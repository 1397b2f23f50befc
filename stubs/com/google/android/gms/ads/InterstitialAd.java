package com.google.android.gms.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import standin.AdInventory;
import standin.AdViews;

/** Stand-in for AdMob's interstitial: the first "admob" inventory ad, shown once in a dialog. */
public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private AdInventory.Ad loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The unit id is ignored here, while the real InterstitialAd throws if loadAd runs before one
     * is set.
     */
    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdInventory.Ad ad = AdInventory.first("admob");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = ad;
                if (ad == null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                else listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        if (loaded == null) return;
        AdInventory.Ad ad = loaded;
        loaded = null;
        AdViews.showFullScreen(context, ad.title, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed();
            }
        });
        listener.onAdOpened();
    }
}
