/*
 * Receives the ad list for one appwall category when a load ends.
 */
package com.pridefen.appwall;

import com.pridefen.ads.core.CTAdvanceNative;

import java.util.List;

public interface AppwallCallback {
    void onAdsLoaded(List<CTAdvanceNative> ads);
}
