package com.google.android.gms.ads.formats;

import standin.AdInventory;

/** Stand-in for AdMob's app install ad. */
public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(AdInventory.Ad ad) {
        super(ad);
    }
}
