package com.mobvista.msdk.appwall.report.eventcache;

import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Mobvista's impression collector: keeps the ids of the campaigns shown. */
public class ImpressionCollector {
    public final List<String> shown = new ArrayList<String>();

    public void addImpressions(List<CampaignEx> campaigns, int tab, String area, String unitId) {
        for (CampaignEx campaign : campaigns) shown.add(campaign.getId());
    }
}
