package com.google.android.gms.ads.formats;

/** Stand-in for AdMob's custom template ad; only its presence is looked up. */
public class NativeCustomTemplateAd {
}
