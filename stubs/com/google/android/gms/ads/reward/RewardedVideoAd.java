package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import standin.AdInventory;

/**
 * Stand-in for AdMob's rewarded video: loads the first "admob" inventory ad; showing it plays
 * through at once (there is no video) and rewards the viewer.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private AdInventory.Ad loaded;
    /** The last load's request, as the ad server receives it. */
    public AdRequest request;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        this.request = request;
        final AdInventory.Ad ad = AdInventory.first("admob");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = ad;
                if (ad == null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                else listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        if (loaded == null) return;
        loaded = null;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        // Fixed type and amount here; AdMob takes them from the ad unit's reward settings.
        listener.onRewarded(new RewardItem() {
            @Override
            public String getType() {
                return "reward";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        });
        listener.onRewardedVideoAdClosed();
    }
}
