package com.mobvista.msdk.appwall.view;

import android.content.Context;

import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;

/** Stand-in for Mobvista's scroller of Facebook header cards. */
public class MVNativeAdScrollView extends NativeAdScrollView {
    public MVNativeAdScrollView(Context context, NativeAdsManager manager, AdViewProvider provider, int count) {
        super(context, manager, provider, count);
    }
}
