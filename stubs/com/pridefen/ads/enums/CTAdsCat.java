package com.pridefen.ads.enums;

/** Stand-in for the ad SDK's ad category filter of an app wall request. */
public enum CTAdsCat {
    TYPE_DEFAULT
}
