package com.pridefen.ads.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.vo.AdsNativeVO;

import standin.AdViews;

/**
 * Stand-in for the ad SDK's ad view: a plain view showing the ad's title; a click opens the ad's
 * click URL. A failed request hands back one with only an error message.
 */
public class CTNative extends FrameLayout {
    protected AdsNativeVO vo;
    boolean loaded;
    boolean interstitial;
    String errorsMsg;
    CTAdEventListener listener;

    public CTNative(Context context) {
        super(context);
    }

    void fill(AdsNativeVO vo) {
        this.vo = vo;
        loaded = true;
        TextView title = new TextView(getContext());
        title.setText(vo.ad.title);
        addView(title);
        registerClick(this);
    }

    void registerClick(View area) {
        area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdviewClicked(CTNative.this);
                if (!AdViews.open(getContext(), vo.ad.clickUrl) && listener != null) {
                    listener.onStartLandingPageFail(CTNative.this);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public String getErrorsMsg() {
        return errorsMsg;
    }
}
