/*
 * Loads and caches one advanced native ad for the appwall title, as a single shared model. loadAd
 * starts a request only when the cached ad is missing or stale and no request is pending. The
 * listener stores the ad and its time on success and notifies observers after both success and
 * failure.
 */
package com.pridefen.appwall;

import com.pridefen.ads.callback.EmptyCTAdEventListener;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.utils.YeLog;

import mobi.quantum.mvc.model.DataModel;

public class AppwallNativeModel extends DataModel<CTAdvanceNative> {
    private boolean loading = false;

    private static AppwallNativeModel INSTANCE = new AppwallNativeModel();

    private CTAdvanceNative ad;

    public synchronized static AppwallNativeModel getInstance() {
        return INSTANCE;
    }

    public CTAdvanceNative getAd() {
        return ad;
    }

    @Override
    public void loadData() {
        loadAd();
    }

    @Override
    public boolean isExpired() {
        // The ad counts as expired when none is held or when it is older than 900000 ms, which is
        // fifteen minutes.
        return ad == null || System.currentTimeMillis() - updateTime > 900000;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void loadAd() {
        // Returning early keeps a fresh ad and avoids a second request while one is pending.
        if (!isExpired() || loading) return;

        YeLog.d("appwall = " + ":::getAdvanceNative:::" + System.currentTimeMillis());
        CTService.getAdvanceNative(AppwallHelper.slotId, AppwallHelper.context, CTImageRatioType.RATIO_19_TO_10, new EmptyCTAdEventListener() {

            @Override
            public void onAdviewGotAdSucceed(CTNative ctNative) {
                YeLog.d("ModelTitleAd:::onAdviewGotAdSucceed = ");

                // Only an advanced native ad is kept. updateTime changes only here, so a failure
                // leaves the model expired and the next load tries again.
                if (null != ctNative && ctNative instanceof CTAdvanceNative) {

                    ad = (CTAdvanceNative) ctNative;
                    super.onAdviewGotAdSucceed(ctNative);
                    loading = false;
                    updateTime = System.currentTimeMillis();
                    notifyDataChanged();
                }
            }

            @Override
            public void onAdviewGotAdFail(final CTNative ctNative) {
                if (ctNative != null) {
                    YeLog.d("ModelTitleAd:::onAdviewGotAdFail = " + ctNative.getErrorsMsg());
                }
                super.onAdviewGotAdFail(ctNative);
                loading = false;
                notifyDataChanged();
            }

            @Override
            public void onAdviewClicked(CTNative ctNative) {
                super.onAdviewClicked(ctNative);

            }
        });

        loading = true;
    }
}
