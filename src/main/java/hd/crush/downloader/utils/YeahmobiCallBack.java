package hd.crush.downloader.utils;

import android.util.Log;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.vo.AdsNativeVO;

/**
 * Yeahmobi ad listener that only logs events under the "json" tag; subclasses override single
 * callbacks.
 */
public class YeahmobiCallBack implements CTAdEventListener {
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
        Log.e("json", "onAdviewGotAdFail");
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
        Log.e("json", "onAdviewClicked");
    }

    @Override
    public void onAdviewClosed(CTNative ad) {
        Log.e("json", "onAdviewClosed");
    }

    @Override
    public void onAdviewDestroyed(CTNative ad) {
    }

    @Override
    public void onAdsVoGotAdSucceed(AdsNativeVO vo) {
        Log.e("json", "onAdsVoGotAdSucceed");
    }
}
