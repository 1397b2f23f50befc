package com.mobvista.msdk.appwall.net.callback;

import com.mobvista.msdk.base.entity.CampaignUnit;

/** Stand-in for Mobvista's campaign request callback. */
public interface CampaignLoadListener {
    void onSuccess(CampaignUnit campaignUnit);

    void onFailed(int errorCode, String message);
}
