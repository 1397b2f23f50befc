package com.facebook.ads;

import android.view.View;

import java.util.List;

import standin.AdInventory;
import standin.AdViews;

/** Stand-in for Facebook Audience Network's native ad, made from one AdInventory ad. */
public class NativeAd implements Ad {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() { return url; }
        /**
         * These sizes are fixed in this stub, while the real Audience Network image reports the
         * served asset's own size.
         */
        public int getWidth() { return 1200; }
        public int getHeight() { return 628; }
    }

    public static class Rating {
        /**
         * This is always 4 here, where the real SDK gives the ad's own rating.
         */
        public double getValue() { return 4; }
    }

    private final AdInventory.Ad ad;
    private AdListener listener;
    private List<View> clickViews;

    public NativeAd(AdInventory.Ad ad) {
        this.ad = ad;
    }

    public String getId() { return ad.title; }
    public String getAdTitle() { return ad.title; }
    public String getAdBody() { return ad.description; }
    public String getAdCallToAction() { return ad.callToAction; }
    public Image getAdIcon() { return new Image(ad.iconUrl); }
    public Image getAdCoverImage() { return new Image(ad.imageUrl); }
    public Rating getAdStarRating() { return new Rating(); }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Each click view opens the ad's click URL. */
    public void registerViewForInteraction(View adView, List<View> views) {
        clickViews = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                    AdViews.open(v.getContext(), ad.clickUrl);
                }
            });
        }
    }

    public void unregisterView() {
        if (clickViews != null) for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
    }
}
