package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.AdInventory;
import standin.AdViews;

/** Stand-in for StartApp's interstitial: the first "startapp" inventory ad, shown in a dialog. */
public class StartAppAd extends Ad {
    private final Context context;
    private AdInventory.Ad loaded;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdEventListener listener) {
        final AdInventory.Ad ad = AdInventory.first("startapp");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = ad;
                if (ad == null) listener.onFailedToReceiveAd(StartAppAd.this);
                else listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(final AdDisplayListener listener) {
        if (loaded == null) {
            listener.adNotDisplayed(this);
            return;
        }
        AdInventory.Ad ad = loaded;
        loaded = null;
        // The full-screen dialog takes no clicks, so this stub never calls adClicked, which
        // StartApp calls when its ad is tapped.
        AdViews.showFullScreen(context, ad.title, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.adHidden(StartAppAd.this);
            }
        });
        listener.adDisplayed(this);
    }
}
