package com.pridefen.appwall;

import android.graphics.Color;

/**
 * The appwall's colours, read by AppwallResources each time a view is built. The theme colour is
 * the one callers set; the others keep light, readable defaults.
 */
public class CustomizeColor {
    /**
     * Default until setMainThemeColor is called.
     */
    private int mainThemeColor = Color.parseColor("#1E88E5");

    public int getMainThemeColor() {
        return mainThemeColor;
    }

    public void setMainThemeColor(int mainThemeColor) {
        this.mainThemeColor = mainThemeColor;
    }

    /**
     * The other colours are fixed; only the theme colour has a setter.
     */
    public int getMainBackgroundColor() {
        return Color.parseColor("#EEEEEE");
    }

    public int getTitleTextColor() {
        return Color.WHITE;
    }

    public int getSlideBarColor() {
        return Color.WHITE;
    }

    public int getSelectedTextColor() {
        return Color.WHITE;
    }

    public int getUnSelectedTextColor() {
        // Alpha 0xB3 (179 of 255) gives white at about 70% opacity.
        return Color.parseColor("#B3FFFFFF");
    }

    public int getCellHeadColor() {
        return Color.parseColor("#313131");
    }

    public int getCellBackgroundColor() {
        return Color.WHITE;
    }
}
