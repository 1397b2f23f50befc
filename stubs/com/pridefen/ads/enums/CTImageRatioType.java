package com.pridefen.ads.enums;

/** Stand-in for the ad SDK's image ratio choice of a native request. */
public enum CTImageRatioType {
    RATIO_1_TO_1, RATIO_19_TO_10
}
