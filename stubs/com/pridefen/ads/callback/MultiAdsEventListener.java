package com.pridefen.ads.callback;

import com.pridefen.ads.core.CTAdvanceNative;

import java.util.List;

/** Stand-in for the ad SDK's listener of a request for several native ads. */
public abstract class MultiAdsEventListener extends EmptyCTAdEventListener {
    public abstract void onMultiNativeAdsSuccessful(List<CTAdvanceNative> ads);
}
