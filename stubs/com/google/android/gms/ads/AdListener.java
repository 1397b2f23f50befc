package com.google.android.gms.ads;

/** Stand-in for AdMob's ad callbacks; callers override single ones. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
