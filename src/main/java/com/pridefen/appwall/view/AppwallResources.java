/*
 * Central table of view ids, dp sizes and theme colors used when building the app wall views. Each
 * id field is filled by Utils.generateViewId once, when the class is first initialized, so the
 * builders and any code that later looks views up by id read the same values. Sizes are turned
 * into pixels with the density of the context held by AppContextHolder. Every color getter reads
 * AppwallHelper.customizeColor at call time, so that holder and that field must be set before
 * these methods are used.
 */
package com.pridefen.appwall.view;

import com.pridefen.ads.utils.Utils;
import com.pridefen.appwall.AppwallHelper;

import mobi.quantum.mvc.model.AppContextHolder;

public class  AppwallResources {
    public static final int backgroundImageId = Utils.generateViewId();

    public static final int iconId = Utils.generateViewId();

    public static final int thumbnailId = Utils.generateViewId();

    public static final int spareId = Utils.generateViewId();

    public static final int rootLayoutId = Utils.generateViewId();

    public static final int gridViewId = Utils.generateViewId();

    public static final int titleId = Utils.generateViewId();

    public static final int imageId = Utils.generateViewId();

    public static final int actionTextId = Utils.generateViewId();

    public static final int titleTextId = Utils.generateViewId();

    public static final int footerLayoutId = Utils.generateViewId();

    public static final int dividerId = Utils.generateViewId();

    public static final int buttonId = Utils.generateViewId();

    public static final int headerTitleId = Utils.generateViewId();

    public static final int headerTextId = Utils.generateViewId();

    public static final int bannerLayoutId = Utils.generateViewId();

    public static final int containerId = Utils.generateViewId();

    /**
     * Kept private and exposed only through getViewPagerId, unlike the public id fields above.
     */
    private static final int viewPagerId = Utils.generateViewId();

	private static final int indicatorId = Utils.generateViewId();

    public static int getDp80() {
        return dpToPx(80);
    }

	public static int getDp16() {
        return 16;
    }
    
    public static int getDp40() {
        return dpToPx(40);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates: with density 2.75,
     * 80 dp gives 220.5 and so 220 px. AppContextHolder must already hold a context.
     */
    public static int dpToPx(int dp) {
        float density = AppContextHolder.getContext().getResources()
                .getDisplayMetrics().density;
        return (int)(density * dp+ 0.5);
    }
    
    /**
     * Reads the static customizeColor on every call, so a change to it shows up in views built
     * afterwards; a null customizeColor throws NullPointerException here and in each getter below.
     */
    public static int getMainThemeColor(){
    	return AppwallHelper.customizeColor.getMainThemeColor();
    }
    
    public static int getMainBackgroundColor(){
    	return AppwallHelper.customizeColor.getMainBackgroundColor();
    }
    
    public static int getTitleTextColor(){
    	return AppwallHelper.customizeColor.getTitleTextColor();
    }
    
    public static int getSlideBarColor(){
    	return AppwallHelper.customizeColor.getSlideBarColor();
    }
    
    public static int getSelectedTextColor(){
    	return AppwallHelper.customizeColor.getSelectedTextColor();
    }
    
    public static int getUnSelectedTextColor(){
    	return AppwallHelper.customizeColor.getUnSelectedTextColor();
    }
    
    public static int getCellHeadColor(){
    	return AppwallHelper.customizeColor.getCellHeadColor();
    }
    
    public static int getCellBackgroundColor(){
    	return AppwallHelper.customizeColor.getCellBackgroundColor();
    }

	public static int getDp50() {
		return dpToPx(50);
	}

	public static int getViewPagerId() {
		return viewPagerId;
	}

	public static int getIndicatorId() {
		return indicatorId;
	}
    
}
