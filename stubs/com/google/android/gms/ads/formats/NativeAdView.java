package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdViews;

/** Stand-in for AdMob's native ad view: its call-to-action view opens the ad's click URL. */
public class NativeAdView extends FrameLayout {
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * These setters are ignored here, while the real view registers each asset view for the ad.
     */
    public void setImageView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(final NativeAd nativeAd) {
        if (callToActionView == null) return;
        callToActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViews.open(getContext(), nativeAd.ad.clickUrl);
            }
        });
    }
}
