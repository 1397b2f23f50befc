package com.google.android.gms.ads.formats;

import standin.AdInventory;

/** Stand-in for AdMob's native ad, made from one AdInventory ad. */
public class NativeAd {
    final AdInventory.Ad ad;

    NativeAd(AdInventory.Ad ad) {
        this.ad = ad;
    }
}
