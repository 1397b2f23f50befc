package com.facebook.ads;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** Stand-in for Facebook Audience Network's scroller: one provided view per ad, side by side. */
public class NativeAdScrollView extends HorizontalScrollView {
    public interface AdViewProvider {
        android.view.View createView(NativeAd ad, int index);

        void destroyView(NativeAd ad, android.view.View view);
    }

    public NativeAdScrollView(Context context, NativeAdsManager manager, AdViewProvider provider, int count) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < Math.min(count, manager.ads.size()); i++) row.addView(provider.createView(manager.ads.get(i), i));
        addView(row);
    }
}
