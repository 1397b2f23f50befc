package com.mobvista.msdk.appwall.setting;

/** Stand-in for Mobvista's title of a wall section ("B" grid, "C" row, "D" list). */
public class TabTitle {
    private final String key;
    private final String title;

    public TabTitle(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() { return key; }
    public String getTitle() { return title; }
}
