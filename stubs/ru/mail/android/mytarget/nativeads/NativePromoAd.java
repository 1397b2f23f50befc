package ru.mail.android.mytarget.nativeads;

import android.view.View;

import ru.mail.android.mytarget.core.facades.b;
import standin.AdInventory;
import standin.AdViews;

/** Stand-in for myTarget's promo ad, made from one AdInventory ad; its view opens the click URL. */
public class NativePromoAd {
    public interface NativePromoAdListener {
        void onLoad(b banner);

        void onClick(b banner);

        void onNoAd(String reason, b banner);
    }

    private final AdInventory.Ad ad;
    private NativePromoAdListener listener;

    /**
     * This stub is built already filled from an inventory ad and never calls onLoad or onNoAd,
     * whereas myTarget's promo ad loads by slot and reports through those callbacks.
     */
    public NativePromoAd(AdInventory.Ad ad) {
        this.ad = ad;
    }

    public void setListener(NativePromoAdListener listener) {
        this.listener = listener;
    }

    public void registerView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(new b());
                AdViews.open(v.getContext(), ad.clickUrl);
            }
        });
    }
}
