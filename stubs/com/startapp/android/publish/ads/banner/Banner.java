package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.AdInventory;
import standin.AdViews;

/** Stand-in for StartApp's banner: fills itself with the first "startapp" inventory ad's title. */
public class Banner extends TextView {
    public Banner(Context context, final BannerListener listener) {
        super(context);
        final AdInventory.Ad ad = AdInventory.first("startapp");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onFailedToReceiveAd(Banner.this);
                    return;
                }
                setText(ad.title);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(Banner.this);
                        AdViews.open(getContext(), ad.clickUrl);
                    }
                });
                listener.onReceiveAd(Banner.this);
            }
        });
    }
}
