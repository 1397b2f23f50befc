/*
 * Keeps one ad list per appwall category, all fed by the single shared AppwallManager request.
 * loadData registers the store as its category's callback, and onAdsLoaded saves the list and the
 * time it arrived. The loading state and the top ad are read straight from the manager.
 */
package com.pridefen.appwall;

import android.util.SparseArray;

import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.vo.AdsVO;

import java.util.List;

import mobi.quantum.mvc.model.DataModel;

public class AppwallDataStore extends DataModel<CTAdvanceNative> implements AppwallCallback {
    private static SparseArray<AppwallDataStore> instances = new SparseArray<AppwallDataStore>();

    private AdsVO.APPWALL_TYPE type = AdsVO.APPWALL_TYPE.UNKNOWN;

    /**
     * Creates a store for a category on the first request and returns that same store afterwards;
     * the method is synchronized, so two threads cannot make two stores for one category.
     */
    public synchronized static AppwallDataStore getInstance(int category) {
        if (instances.get(category) == null) {
            instances.put(category, new AppwallDataStore(category));
        }
        return instances.get(category);
    }

    private AppwallDataStore(int category) {
        // Category i maps to the i-th APPWALL_TYPE constant; a number outside the enum keeps
        // UNKNOWN.
        if (category >= 0 && category < AdsVO.APPWALL_TYPE.values().length) {
            type = AdsVO.APPWALL_TYPE.values()[category];
        }
    }

    @Override
    public void loadData() {
        AppwallManager.INSTANCE.registerCallback(type, this);
    }

    @Override
    public void onAdsLoaded(List<CTAdvanceNative> ads) {
        updateTime = System.currentTimeMillis();
        setData(ads);
    }

    @Override
    public boolean isExpired() {
        // The list counts as expired when it is empty or older than 1000*60*60 = 3,600,000 ms,
        // which is one hour.
        return data.isEmpty() || System.currentTimeMillis() - updateTime > 1000 * 60 * 60;
    }

    public CTAdvanceNative getTopAd() {
        return AppwallManager.INSTANCE.getTopAd();
    }

    @Override
    public boolean isLoading() {
        // This reads the manager's single flag, so every category reports loading at the same
        // time.
        return AppwallManager.INSTANCE.isLoading();
    }

    public static void preloadAll() {
        for (int i = 0; i < AppwallActivity.TAB_TITLE.length; i++) {
            getInstance(i).refresh();
        }

        // Title ad
        AppwallNativeModel.getInstance().refresh();
    }
}
