/*
 * Loads all appwall ads in one request and sorts them into featured, game and tool lists plus one
 * top ad. Data stores register a callback for their category. A registration made while no request
 * is pending starts one, and a registration made during a load just waits for it. When the request
 * ends, each registered featured, game or tool callback gets its category's current list: after a
 * success, the lists are refilled first; after a failure, they are passed as they stood.
 */
package com.pridefen.appwall;

import com.pridefen.ads.callback.MultiAdsEventListener;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTServiceInternal;
import com.pridefen.ads.enums.CTAdsCat;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.vo.AdsNativeVO;
import com.pridefen.ads.vo.AdsVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public enum AppwallManager {
    INSTANCE;

    private LinkedList<CTAdvanceNative> featureAds = new LinkedList<CTAdvanceNative>();
    private LinkedList<CTAdvanceNative> gameAds = new LinkedList<CTAdvanceNative>();
    private LinkedList<CTAdvanceNative> toolAds = new LinkedList<CTAdvanceNative>();
    private CTAdvanceNative topAd;

    /**
     * Set once the request has been handed off, and cleared in both listener methods.
     */
    private boolean loading;
    /**
     * One callback per category. A later registration for a category replaces the earlier one.
     */
    private LinkedHashMap<AdsVO.APPWALL_TYPE, AppwallCallback> callbacks = new LinkedHashMap<AdsVO.APPWALL_TYPE, AppwallCallback>(3);

    public void registerCallback(AdsVO.APPWALL_TYPE appwallCategory, AppwallCallback callback) {
        callbacks.put(appwallCategory, callback);

        if (isLoading()) return;

        // The request uses the slot id and context saved in AppwallHelper, so those must be set
        // before any store loads.
        CTServiceInternal.getAppwall(50, AppwallHelper.slotId, AppwallHelper.context, CTImageRatioType.RATIO_19_TO_10, CTAdsCat.TYPE_DEFAULT, new MultiAdsEventListener() {
            @Override
            public void onMultiNativeAdsSuccessful(List<CTAdvanceNative> ads) {
                dispatchAds(ads);

                loading = false;
            }

            @Override
            public void onAdviewGotAdFail(final CTNative ad) {
                // On failure the callbacks are still called, with the lists as they are, which
                // stay empty if no load has yet succeeded.
                notifyCallbacks();
                loading = false;
            }
        });

        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    private void dispatchAds(List<CTAdvanceNative> ads) {
        // Each answer replaces the lists of the one before it. A TOP ad replaces the previous one.
        featureAds.clear();
        gameAds.clear();
        toolAds.clear();
        for (CTAdvanceNative ad : ads) {
            // Null entries are skipped, and an ad of any type other than the four listed is
            // dropped.
            if (ad != null) {
                AdsNativeVO vo = ad.holder.getAdsNativeVO();
                switch (vo.appwallType) {
                    case TOP: topAd = ad; break;
                    case FEATURE: featureAds.add(ad); break;
                    case GAME: gameAds.add(ad); break;
                    case TOOL: toolAds.add(ad); break;
                    default: break;
                }
            }
        }

        notifyCallbacks();
    }

    private void notifyCallbacks() {
        for (AdsVO.APPWALL_TYPE key : callbacks.keySet()) {
            AppwallCallback callback = callbacks.get(key);
            // A callback registered under TOP or UNKNOWN gets no call, because only the three list
            // categories are served.
            switch (key) {
                case FEATURE: callback.onAdsLoaded(getFeatureAds()); break;
                case GAME: callback.onAdsLoaded(getGameAds()); break;
                case TOOL: callback.onAdsLoaded(getToolAds()); break;
                default: break;
            }
        }
    }

    /**
     * The getters return the manager's own lists, which the next successful answer clears and
     * refills in place.
     */
    public LinkedList<CTAdvanceNative> getFeatureAds() {
        return featureAds;
    }

    public LinkedList<CTAdvanceNative> getGameAds() {
        return gameAds;
    }

    public LinkedList<CTAdvanceNative> getToolAds() {
        return toolAds;
    }

    public CTAdvanceNative getTopAd() {
        return topAd;
    }
}
