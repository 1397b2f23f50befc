package com.facebook.ads;

import java.util.List;

/** Stand-in for Facebook Audience Network's manager of several native ads. */
public class NativeAdsManager {
    final List<NativeAd> ads;

    public NativeAdsManager(List<NativeAd> ads) {
        this.ads = ads;
    }
}
