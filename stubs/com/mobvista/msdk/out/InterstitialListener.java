package com.mobvista.msdk.out;

/** Stand-in for Mobvista's interstitial callbacks. */
public interface InterstitialListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String message);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String message);

    void onInterstitialAdClick();

    void onInterstitialClosed();
}
