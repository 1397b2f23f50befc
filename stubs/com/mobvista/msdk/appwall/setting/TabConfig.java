package com.mobvista.msdk.appwall.setting;

import java.util.List;

/** Stand-in for Mobvista's settings of one wall tab. */
public class TabConfig {
    private final int tabIndex;
    private final int category;
    private final int loadCount;
    private final int maxCount;
    private final AdSourceSetting adSourceSetting;
    private final List<TabTitle> titles;

    public TabConfig(int tabIndex, int category, int loadCount, int maxCount, AdSourceSetting adSourceSetting, List<TabTitle> titles) {
        this.tabIndex = tabIndex;
        this.category = category;
        this.loadCount = loadCount;
        this.maxCount = maxCount;
        this.adSourceSetting = adSourceSetting;
        this.titles = titles;
    }

    public int getTabIndex() { return tabIndex; }
    public int getCategory() { return category; }
    /** How many campaigns one request asks for. */
    public int getLoadCount() { return loadCount; }
    /** How many campaigns of one answer are shown. */
    public int getMaxCount() { return maxCount; }
    public AdSourceSetting getAdSourceSetting() { return adSourceSetting; }
    public List<TabTitle> getTitles() { return titles; }
}
