/*
 * Loads and shows full-screen interstitial ads through a fallback chain of four networks chosen by
 * checkData flags: AdMob, then CTService, then Mobvista, then StartApp. It also preloads Mobvista
 * native and wall ads, caches a CTService native ad and loads an AdMob rewarded video. All state
 * is static and shared across screens: the latest activity, the autoShow request, the loaded flags
 * and one handle per network. loadInterstitialAD first tries to show an ad that is already loaded,
 * and otherwise starts the first enabled network. A load failure moves on to the next network, and
 * each ad that is shown calls cacheInterstitialAd to start loading a replacement.
 */
package hd.crush.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.vo.AdsNativeVO;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import hd.crush.downloader.R;
import hd.crush.downloader.checkData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the activity from the latest loadInterstitialAD call. The CTService, Mobvista and StartApp
 * loaders build on it, so that call must run first; the AdMob loader uses checkData.activity
 * instead.
 */
public class AdsUtils { static Activity mActivity;
    /**
     * Set when the pending load should be shown as soon as it arrives. Load callbacks read it, and
     * show callbacks clear it so the replacement load stays hidden.
     */
    static boolean autoShow = false;
    public static InterstitialAd mInterstitialAd;
    private static StartAppAd startAppAd;
    private static MVInterstitialHandler mInterstitialMobvista;
    public static CTNative ads;
    public static RewardedVideoAd mRewardedVideoAd;
    public static AdsNativeVO adNativeVO;
    /**
     * Cleared at the start of every network load and set by whichever load callback receives an
     * ad. mobvistaLoaded separately gates the Mobvista handle, because showInterstitial checks
     * that flag instead of asking the handler.
     */
    public static boolean interstitialLoaded = false;
    public static boolean mobvistaLoaded = false;

    public static void loadInterstitialAD(Activity activity, boolean showImmediately){
        // The activity and flag are stored before anything else, because callbacks that fire later
        // read them.
        mActivity = activity;
        autoShow = showImmediately;
        // When showImmediately is true and an ad is already ready, it is shown and no new load
        // starts here; the show callback for that ad then caches the next one.
        if(showImmediately){
            boolean showed = showInterstitial(mActivity);
            if(showed){
                return;
            }
        }
        // Skips a new request while the flag says an ad is loaded. The flag is false while a load
        // is in flight, so a call made during a load starts another one.
        if(interstitialLoaded)return;
        // Priority order: AdMob if checkData.showAdmob, else CTService, else Mobvista, else
        // StartApp. cacheInterstitialAd and the failure callbacks repeat the same order.
        if(checkData.showAdmob){
            loadInterstitialAdmob();
        }else if(checkData.yeahmobiInterstitial){
            loadInterstitialYeahmobi();
        }else if (checkData.mobvistaInterstitial) {
            AdsUtils. loadInterstetialMobvista();
        }else loadInterstetialStartApp();
    }

    public static void loadInterstitialAdmob() {
        interstitialLoaded = false;
        // A fresh InterstitialAd is built on every load, so a shown ad is never reused.
        mInterstitialAd = new InterstitialAd(checkData.activity);
        mInterstitialAd.setAdUnitId(checkData.activity.getString(R.string.admobInterstitialId));
        AdRequest adRequest;
        // Non-personalized requests pass the "npa" extra with value "1" to the AdMob adapter. Both
        // branches register the same two test devices.
        if(checkData.isNonPersonalize){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addTestDevice("4694355E92BA9D906782EDBDBC3F0B4F")
                    .addTestDevice("BE87BDDD9A58A5904DA3133F09AF290A")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("4694355E92BA9D906782EDBDBC3F0B4F")
                    .addTestDevice("BE87BDDD9A58A5904DA3133F09AF290A")
                    .build();
        }
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){});
        mInterstitialAd.setAdListener(new AdListener(){
        @Override
        public void onAdLoaded() {
        	// Marks the ad as loaded and shows it at once if a caller asked for autoShow.
        	interstitialLoaded = true;
        	if(autoShow){
        		mInterstitialAd.show();
        	}
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // On failure it falls to the next enabled network after AdMob. StartApp is the final
            // fallback, and its own failure is only logged.
            if(checkData.yeahmobiInterstitial){
				AdsUtils.loadInterstitialYeahmobi();
			}else if (checkData.mobvistaInterstitial) {
                AdsUtils. loadInterstetialMobvista();
            }else loadInterstetialStartApp();
        }
        @Override
        public void onAdOpened() {
            // Clears autoShow before caching, so the replacement ad loads silently and waits for
            // showInterstitial.
            autoShow = false;
            cacheInterstitialAd();
        }
        });
    }

    public static void loadInterstitialYeahmobi() {
        interstitialLoaded = false;
        // Requests a CTService interstitial for the yeahmobiInterstitial unit on mActivity.
        CTService.preloadInterstitial(checkData.activity.getString(R.string.yeahmobiInterstitial), true, true, mActivity, new CTAdEventListener() {
            @Override
            public void onAdsVoGotAdSucceed(AdsNativeVO vo) {
            }

            @Override
            public void onAdviewGotAdSucceed(CTNative nativeAd) {
                // With autoShow set, the ad is shown right away and is not stored in ads.
                // Otherwise it is kept in ads for showInterstitial to use later.
                interstitialLoaded = true;
                if(autoShow){
                    if(nativeAd != null && nativeAd.isLoaded()){
                        CTService.showInterstitial(nativeAd);
                    }
                }else{
                    autoShow = false;
                    ads = nativeAd;
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative nativeAd) {
                // Even on failure the returned handle is stored in ads. showInterstitial checks
                // isLoaded before using it, and loading falls through to Mobvista or StartApp.
                ads = nativeAd;
                if(checkData.mobvistaInterstitial){
                    loadInterstetialMobvista();
                }else loadInterstetialStartApp();
            }

            @Override
            public void onAdviewIntoLandpage(CTNative nativeAd) {

            }

            @Override
            public void onStartLandingPageFail(CTNative nativeAd) {

            }

            @Override
            public void onAdviewDismissedLandpage(CTNative nativeAd) {

            }

            @Override
            public void onAdviewClicked(CTNative nativeAd) {

            }

            @Override
            public void onAdviewClosed(CTNative nativeAd) {

            }

            @Override
            public void onAdviewDestroyed(CTNative nativeAd) {

            }

            @Override
            public void onInterstitialLoadSucceed(CTNative ctNative) {
                // Clears autoShow and starts the next cache load, the same steps the other
                // networks take when their ad is shown.
                autoShow = false;
                cacheInterstitialAd();
            }

        });
    }

    private static void loadInterstetialMobvista() {
        // mobvistaLoaded is reset together with interstitialLoaded, so showInterstitial won't show
        // a handler that is still loading.
        interstitialLoaded = false;
        mobvistaLoaded = false;
        HashMap<String, Object> interstitialProperties = new HashMap<>();
        interstitialProperties.put("unit_id",checkData.context.getString(R.string.mobvistaInterstitialId));
        // A new handler is built for the mobvistaInterstitialId unit on mActivity.
        mInterstitialMobvista = new MVInterstitialHandler(mActivity,interstitialProperties);
        mInterstitialMobvista.preload();
        mInterstitialMobvista.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                // Both flags are set on success, and the ad is shown immediately if autoShow is
                // set.
                interstitialLoaded = true;
                mobvistaLoaded = true;
                if (autoShow) {
                    mInterstitialMobvista.show();
                }
            }

            @Override
            public void onInterstitialLoadFail(String msg) {
                // Only StartApp remains after Mobvista in the chain.
                mobvistaLoaded = false;
                loadInterstetialStartApp();
            }

            @Override
            public void onInterstitialShowSuccess() {
                // Showing clears autoShow and starts loading the next interstitial.
                autoShow = false;
                cacheInterstitialAd();
            }

            @Override
            public void onInterstitialShowFail(String msg) {
            }

            @Override
            public void onInterstitialAdClick() {
            }

            @Override
            public void onInterstitialClosed() {
            }
        });
    }

    /**
     * Last step of the chain: a new StartAppAd is built for mActivity. A failure is only logged
     * and leaves interstitialLoaded false.
     */
    private static void loadInterstetialStartApp() {
        interstitialLoaded = false;
        startAppAd = new StartAppAd(mActivity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                interstitialLoaded = true;
                if(autoShow){
                    showStartAppAd();
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.e("json","onFailedToReceiveAd startApp Interstitial");
            }
        });
    }


    /**
     * Requires startAppAd to be non-null. When the ad is displayed, autoShow is cleared and the
     * next interstitial is cached.
     */
    private static void showStartAppAd() {
        startAppAd.showAd(new AdDisplayListener() {
				              @Override
				              public void adHidden(Ad ad) {
				              }
				              @Override
				              public void adDisplayed(Ad ad) {
                                  autoShow = false;
                                  cacheInterstitialAd();
				              }
				              @Override
				              public void adClicked(Ad ad) {
				              }
				              @Override
				              public void adNotDisplayed(Ad ad) {
				              }
			              }
        );
    }

    /**
     * Checks the networks in loading priority order and shows the first ready ad. For example, if
     * AdMob is not loaded but ads is, CTService shows it and the method returns true.
     */
    public static boolean showInterstitial(Activity act) { //trả về false nếu ko có ad hiện
        boolean ok = true;
        if (mInterstitialAd!= null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (ads != null && ads.isLoaded() ) {
        	CTService.showInterstitial(ads);
        } else if (mInterstitialMobvista!= null & mobvistaLoaded){
            mInterstitialMobvista.show();
        } else {
            // StartApp readiness is checked inside the try block. A NullPointerException is
            // printed and treated as not ready, which ends in false.
            if (startAppAd != null){
                try {
                    if(startAppAd.isReady()){
                        showStartAppAd();
                        return ok;
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
            ok = false;
        }
        return ok;
    }

    /**
     * Starts again from the highest-priority enabled network, not from the one that just showed.
     * For example, after AdMob failed and StartApp showed, the next load tries AdMob first.
     */
    private static void cacheInterstitialAd() {
        if (checkData.showAdmob) {
            loadInterstitialAdmob();
        }else if(checkData.yeahmobiInterstitial){
			loadInterstitialYeahmobi();
		}else if (checkData.mobvistaInterstitial) {
            loadInterstetialMobvista();
        }else loadInterstetialStartApp();
    }

    public static void cacheYeahmobiNative(Context ct){
        // Fetches a native ad for the yeahmobiNative unit at a 19:10 image ratio. A non-null
        // result is stored in adNativeVO before YeahmobiCallBack's own handling runs; a null
        // result keeps the previous value.
        CTService.getAdvanceNativeForCache(ct.getString(R.string.yeahmobiNative),ct, CTImageRatioType.RATIO_19_TO_10,new YeahmobiCallBack(){
            @Override
            public void onAdsVoGotAdSucceed(AdsNativeVO vo) {
                if(vo != null){
                    adNativeVO = vo;
                    super.onAdsVoGotAdSucceed(vo);
                }
            }
        });
    }

    public static void preloadMobvistaNative() {
        // Asks the Mobvista SDK to preload native ads for the mobvistaBannerId unit with
        // layout_type 0 and the two templates built below.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", checkData.context.getString(R.string.mobvistaBannerId));
        List<NativeListener.Template> list = new ArrayList<>();
        list.add(new NativeListener.Template(2, 3));
        list.add(new NativeListener.Template(3, 3));
        preloadMap.put("native_info", MvNativeHandler.getTemplateString(list));
        sdk.preload(preloadMap);
    }
    public static void preloadMobvistaWall(){
        // Preloads the mobvistaAppWallId unit with layout_type 3.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", checkData.context.getString(R.string.mobvistaAppWallId));
        sdk.preload(preloadMap);
    }

    /**
     * If a rewarded ad is already loaded, this only logs. Otherwise it starts an AdMob load, and
     * only when checkData.showAdmob is set. Nothing here displays the video.
     */
    public static void loadRewardedAd(Activity act){
        int state = showRewardedAd();
        if(state != 0){
            Log.e("json","loadRewardedAd Loaded");
        }else{
            if(checkData.showAdmob) loadAdmobRewareded(act);
        }
    }


    public static void loadAdmobRewareded(Activity act){
        // Takes the shared rewarded ad instance for act and loads the admobRewardedId unit with
        // the same two test devices as the interstitials.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act);
        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("4694355E92BA9D906782EDBDBC3F0B4F")
                .addTestDevice("BE87BDDD9A58A5904DA3133F09AF290A");
        // Non-personalized requests pass npa=1, as the interstitial's do.
        if(checkData.isNonPersonalize){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest request = builder.build();
        mRewardedVideoAd.loadAd(act.getString(R.string.admobRewardedId),request);
        // The listener is attached after loadAd. The subclass overrides only the failure log, so
        // every other event uses AdmobRewardedCallBack's logging.
        mRewardedVideoAd.setRewardedVideoAdListener(new AdmobRewardedCallBack(){
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("json","onRewardedVideoAdFailedToLoad "+i);
            }
        });
    }

    /**
     * Returns 1 when a rewarded ad is loaded, and 0 when none was created or it is still loading.
     * It only reports state and never displays the ad.
     */
    public static int showRewardedAd(){
        if(mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()){
            return 1;
        }
        return 0;
    }


}
