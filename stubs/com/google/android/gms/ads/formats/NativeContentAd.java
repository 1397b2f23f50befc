package com.google.android.gms.ads.formats;

import standin.AdInventory;

/** Stand-in for AdMob's content ad. */
public class NativeContentAd extends NativeAd {
    public NativeContentAd(AdInventory.Ad ad) {
        super(ad);
    }
}
