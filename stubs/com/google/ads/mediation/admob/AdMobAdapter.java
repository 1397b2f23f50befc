package com.google.ads.mediation.admob;

/** Stand-in for AdMob's mediation adapter; requests name it as the owner of their extras. */
public class AdMobAdapter {
}
