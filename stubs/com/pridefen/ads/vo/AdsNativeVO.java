package com.pridefen.ads.vo;

import standin.AdInventory;

/** Stand-in for the ad SDK's native ad data, filled from one AdInventory ad. */
public class AdsNativeVO extends AdsVO implements BaseVO<Object> {
    public final AdInventory.Ad ad;
    private Object extendedData;

    public AdsNativeVO(AdInventory.Ad ad) {
        this.ad = ad;
        try {
            appwallType = APPWALL_TYPE.valueOf(String.valueOf(ad.category).toUpperCase());
        } catch (IllegalArgumentException e) {
            appwallType = APPWALL_TYPE.UNKNOWN;
        }
    }

    @Override
    public Object getExtendedData() {
        return extendedData;
    }

    @Override
    public void setExtendedData(Object extendedData) {
        this.extendedData = extendedData;
    }
}
