package com.pridefen.ads.callback;

import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

/** Stand-in for the ad SDK's listener that ignores every event; callers override single ones. */
public class EmptyCTAdEventListener implements CTAdEventListener {
    @Override
    public void onAdviewGotAdSucceed(CTNative ad) {
    }

    @Override
    public void onInterstitialLoadSucceed(CTNative ad) {
    }

    @Override
    public void onAdviewGotAdFail(CTNative ad) {
    }

    @Override
    public void onAdviewIntoLandpage(CTNative ad) {
    }

    @Override
    public void onStartLandingPageFail(CTNative ad) {
    }

    @Override
    public void onAdviewDismissedLandpage(CTNative ad) {
    }

    @Override
    public void onAdviewClicked(CTNative ad) {
    }

    @Override
    public void onAdviewClosed(CTNative ad) {
    }

    @Override
    public void onAdviewDestroyed(CTNative ad) {
    }

    @Override
    public void onAdsVoGotAdSucceed(AdsNativeVO vo) {
    }
}
