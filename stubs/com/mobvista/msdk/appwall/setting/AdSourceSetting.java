package com.mobvista.msdk.appwall.setting;

import java.util.List;

/**
 * Stand-in for Mobvista's header ad settings of a wall tab: the sources to try in order (1/2
 * native feed, 3 Facebook, 6 AdMob, 7 myTarget) and each source's placement id.
 */
public class AdSourceSetting {
    private final List<Integer> adSources;
    private final String placementId;

    public AdSourceSetting(List<Integer> adSources, String placementId) {
        this.adSources = adSources;
        this.placementId = placementId;
    }

    public List<Integer> getAdSources() { return adSources; }
    public String getPlacementId() { return placementId; }
    public String getFacebookId() { return placementId; }
    public String getFacebookConfig() { return null; }
    public String getAdMobId() { return placementId; }
    public String getMyTargetId() { return placementId; }
    public boolean isZoom() { return false; }
}
