package ru.mail.android.mytarget.nativeads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.mail.android.mytarget.core.facades.b;
import standin.AdInventory;

/** Stand-in for myTarget's promo ad, made from one AdInventory ad; its view opens the click URL. */
public class NativePromoAd {
    public interface NativePromoAdListener {
        void onLoad(b banner);

        void onClick(b banner);

        void onNoAd(String reason, b banner);
    }

    private final AdInventory.Ad ad;
    private NativePromoAdListener listener;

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
                try {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }
}
