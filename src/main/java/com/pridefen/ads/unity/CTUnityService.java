/*
 * Passes Unity calls for a single interstitial ad to the ad SDK and reports the ad's events back
 * to Unity through UnityMsgSender. Unity calls createInstance, names its receiving GameObject,
 * preloads, checks isInterstitialAvailable and then shows. The loaded ad is kept in adResult
 * between these calls.
 */
package com.pridefen.ads.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.vo.AdsNativeVO;

/**
 *Project:  CTUnityService
 *Function: 实现Unity注册调用Android PRIDEFEN SDK执行实现相关功能
 */
@Keep //适应proguard混淆等代码优化情况下，保持原方法名不变供Unity反射调用
public class CTUnityService {
    private static final String TAG = "CTUnityService";

    public static CTUnityService sInstance;
    /**
     * Null until a load succeeds; each later successful load replaces it.
     */
    private CTNative adResult;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
     * instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static void createInstance() {
        sInstance = new CTUnityService();
    }

    /**
     * 设置 Unity GameObject 的 Name
     * 为 UnitySendMessage 作准备
     * */
    public void setUnityDelegateObjName(String delegateName) {
        // Stored on the shared enum singleton, so it applies to every later send; events sent
        // before this call carry a null object name.
        UnityMsgSender.INSTANCE.delegateName = delegateName;
    }

    /**
     * 预加载插屏广告
     * */
    public void preloadInterstitial(Activity activity, String placementId, boolean testing, boolean debug) {
        CTService.preloadInterstitial(placementId, testing, debug, activity, new CTAdEventListener() {
            @Override
            public void onAdviewGotAdSucceed(CTNative ad) {
                // Stored before notifying Unity, so the ad is already in place when Unity asks for
                // availability or a show.
                adResult = ad;
                UnityMsgSender.INSTANCE.send("interstitialLoadSuccessEvent", "");
            }

            @Override
            public void onInterstitialLoadSucceed(CTNative ad) {
            }

            @Override
            public void onAdviewGotAdFail(CTNative ad) {
                // Only the failure event carries text, the SDK's error message; the other events
                // send an empty string.
                String msg = ad.getErrorsMsg();
                UnityMsgSender.INSTANCE.send("interstitialLoadingFailedEvent", msg);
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
                UnityMsgSender.INSTANCE.send("interstitialDidClickAdEvent", "");
            }

            @Override
            public void onAdviewClosed(CTNative ad) {
                UnityMsgSender.INSTANCE.send("interstitialCloseEvent", "");
            }

            @Override
            public void onAdviewDestroyed(CTNative ad) {

            }

            @Override
            public void onAdsVoGotAdSucceed(AdsNativeVO adElement) {
            }
        });
    }


    /**
     * 展示插屏广告
     * Interstitial 插页广告
     */
    public void showInterstitial() {
        // Off the main thread the show is posted and runs later, so this method returns before
        // display; on the main thread it runs at once.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            // 不在主线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        } else {
            show();
        }
    }

    private void show() {
        // Passes adResult as it is when this runs, which is null if no load has succeeded.
        CTService.showInterstitial(adResult);
    }

    /**
     * 判断是否有预加载的插屏广告
     */
    public boolean isInterstitialAvailable() {
        return (adResult != null) && adResult.isLoaded() && adResult.isInterstitial();
    }

}
