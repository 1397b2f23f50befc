package com.pridefen.ads.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridefen.ads.vo.AdsNativeVO;

/** Stand-in for the ad SDK's native ad: its data from one AdInventory ad, and its click area. */
public class CTAdvanceNative extends CTNative {
    public final Holder holder = new Holder();

    public class Holder {
        public AdsNativeVO getAdsNativeVO() {
            return vo;
        }
    }

    public CTAdvanceNative(Context context) {
        super(context);
    }

    public void setNativeVO(AdsNativeVO vo) {
        this.vo = vo;
        loaded = true;
    }

    public String getTitle() {
        return vo.ad.title;
    }

    public String getDesc() {
        return vo.ad.description;
    }

    public String getIconUrl() {
        return vo.ad.iconUrl;
    }

    public String getImageUrl() {
        return vo.ad.imageUrl;
    }

    public String getButtonStr() {
        return vo.ad.callToAction;
    }

    /** The stand-in has no AdChoices mark. */
    public String getAdChoiceIconUrl() {
        return null;
    }

    public String getAdChoiceLinkUrl() {
        return null;
    }

    public void setIconImage(ImageView view) {
        ImageLoader.getInstance().displayImage(getIconUrl(), view);
    }

    public void setLargeImage(ImageView view) {
        ImageLoader.getInstance().displayImage(getImageUrl(), view);
    }

    public void registeADClickArea(View area) {
        registerClick(area);
    }
}
