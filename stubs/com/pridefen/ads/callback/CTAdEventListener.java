package com.pridefen.ads.callback;

import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

/** Stand-in for the ad SDK's ad event callbacks. */
public interface CTAdEventListener {
    void onAdviewGotAdSucceed(CTNative ad);

    void onInterstitialLoadSucceed(CTNative ad);

    void onAdviewGotAdFail(CTNative ad);

    void onAdviewIntoLandpage(CTNative ad);

    void onStartLandingPageFail(CTNative ad);

    void onAdviewDismissedLandpage(CTNative ad);

    void onAdviewClicked(CTNative ad);

    void onAdviewClosed(CTNative ad);

    void onAdviewDestroyed(CTNative ad);

    void onAdsVoGotAdSucceed(AdsNativeVO vo);
}
