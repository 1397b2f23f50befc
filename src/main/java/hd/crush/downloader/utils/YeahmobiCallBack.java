/*
 * Extends the empty ad listener so that six callbacks each log their own name at error priority:
 * banner load success and failure, interstitial load, click, close and native data load. Every
 * callback not overridden keeps the base class behaviour.
 */
package hd.crush.downloader.utils;

import android.util.Log;

import com.pridefen.ads.callback.EmptyCTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

/**
 * Yeahmobi ad listener that only logs loads, clicks and closes under the "json" tag; subclasses
 * override single callbacks.
 */
public class YeahmobiCallBack extends EmptyCTAdEventListener {
    @Override
    public void onAdviewGotAdSucceed(CTNative ad) {
        Log.e("json", "onAdviewGotAdSucceed");
    }

    @Override
    public void onInterstitialLoadSucceed(CTNative ad) {
        Log.e("json", "onInterstitialLoadSucceed");
    }

    @Override
    public void onAdviewGotAdFail(CTNative ad) {
        // A failed load is only logged, exactly like a success apart from the message, so nothing
        // here retries or reports it further.
        Log.e("json", "onAdviewGotAdFail");
    }

    @Override
    public void onAdviewClicked(CTNative ad) {
        Log.e("json", "onAdviewClicked");
    }

    @Override
    public void onAdviewClosed(CTNative ad) {
        Log.e("json", "onAdviewClosed");
    }

    @Override
    public void onAdsVoGotAdSucceed(AdsNativeVO vo) {
        Log.e("json", "onAdsVoGotAdSucceed");
    }
}
