package com.pridefen.ads.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.callback.MultiAdsEventListener;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.vo.AdsNativeVO;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

/**
 * Stand-in for the Yeahmobi ad SDK's entry point: every request is filled from AdInventory's
 * "yeahmobi" ads and answered on the main thread, as the SDK answers; no ads means the failure
 * callback.
 */
public class CTService {
    static final String NETWORK = "yeahmobi";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The slot id, testing flag and image ratio of every request here play no part: each slot gets
     * the same first yeahmobi inventory ad, whereas the SDK fetches an ad for the slot asked for.
     */
    public static void getBanner(String slotId, boolean testing, Context context, CTAdEventListener listener) {
        answer(new CTNative(context), listener, false);
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratio, CTAdEventListener listener) {
        answer(new CTAdvanceNative(context), listener, false);
    }

    public static void preloadInterstitial(String slotId, boolean testing, boolean debug, Context context, CTAdEventListener listener) {
        answer(new CTNative(context), listener, true);
    }

    public static void getAdvanceNativeForCache(String slotId, Context context, CTImageRatioType ratio, final CTAdEventListener listener) {
        final AdInventory.Ad ad = AdInventory.first(NETWORK);
        final CTNative failed = failed(context, listener);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) listener.onAdviewGotAdFail(failed);
                else listener.onAdsVoGotAdSucceed(new AdsNativeVO(ad));
            }
        });
    }

    public static void getMultiNativeAds(int count, String slotId, Context context, CTImageRatioType ratio, MultiAdsEventListener listener) {
        answerMany(count, context, listener);
    }

    /** Shows a loaded interstitial in a dialog; it counts as used once shown. */
    public static void showInterstitial(final CTNative ad) {
        if (ad == null || !ad.isLoaded() || !ad.isInterstitial()) return;
        ad.loaded = false;
        if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
        Dialog dialog = new Dialog(ad.getContext());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (ad.listener != null) ad.listener.onAdviewClosed(ad);
            }
        });
        dialog.show();
        if (ad.listener != null) ad.listener.onInterstitialLoadSucceed(ad);
    }

    private static void answer(final CTNative view, final CTAdEventListener listener, boolean interstitial) {
        view.listener = listener;
        view.interstitial = interstitial;
        final AdInventory.Ad ad = AdInventory.first(NETWORK);
        if (ad == null) view.errorsMsg = "no fill";
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onAdviewGotAdFail(view);
                } else {
                    view.fill(new AdsNativeVO(ad));
                    listener.onAdviewGotAdSucceed(view);
                }
            }
        });
    }

    static void answerMany(int count, final Context context, final MultiAdsEventListener listener) {
        final List<AdInventory.Ad> ads = AdInventory.get(NETWORK);
        final List<CTAdvanceNative> natives = new ArrayList<CTAdvanceNative>();
        for (AdInventory.Ad ad : ads.subList(0, Math.min(count, ads.size()))) {
            CTAdvanceNative advanceNative = new CTAdvanceNative(context);
            advanceNative.listener = listener;
            advanceNative.setNativeVO(new AdsNativeVO(ad));
            natives.add(advanceNative);
        }
        final CTNative failed = failed(context, listener);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (natives.isEmpty()) listener.onAdviewGotAdFail(failed);
                else listener.onMultiNativeAdsSuccessful(natives);
            }
        });
    }

    private static CTNative failed(Context context, CTAdEventListener listener) {
        CTNative failed = new CTNative(context);
        failed.listener = listener;
        failed.errorsMsg = "no fill";
        return failed;
    }
}
