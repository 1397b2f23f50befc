package com.pridefen.ads.vo;

/** Stand-in for the ad SDK's ad value object; APPWALL_TYPE's first three follow the wall's tabs. */
public class AdsVO {
    public enum APPWALL_TYPE {
        FEATURE, GAME, TOOL, TOP, UNKNOWN
    }

    public APPWALL_TYPE appwallType = APPWALL_TYPE.UNKNOWN;
}
