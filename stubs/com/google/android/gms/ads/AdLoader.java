package com.google.android.gms.ads;

/** Stand-in for AdMob's native ad loader; only its presence is looked up. */
public class AdLoader {
}
