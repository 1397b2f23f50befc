package com.pridefen.ads.core;

import android.content.Context;

import com.pridefen.ads.callback.MultiAdsEventListener;
import com.pridefen.ads.enums.CTAdsCat;
import com.pridefen.ads.enums.CTImageRatioType;

/** Stand-in for the Yeahmobi ad SDK's app wall request: up to count "yeahmobi" inventory ads. */
public class CTServiceInternal {
    public static void getAppwall(int count, String slotId, Context context, CTImageRatioType ratio, CTAdsCat cat, MultiAdsEventListener listener) {
        CTService.answerMany(count, context, listener);
    }
}
