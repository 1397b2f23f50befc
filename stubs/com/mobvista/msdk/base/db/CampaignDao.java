package com.mobvista.msdk.base.db;

import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Mobvista's campaign cache, kept in memory per category and unit. */
public class CampaignDao {
    private static final CampaignDao INSTANCE = new CampaignDao();
    private final Map<String, List<CampaignEx>> cache = new HashMap<String, List<CampaignEx>>();

    public static CampaignDao getInstance(CommonDBHelper helper) {
        return INSTANCE;
    }

    public synchronized void saveCampaigns(int category, String unitId, List<CampaignEx> campaigns) {
        cache.put(category + "/" + unitId, new ArrayList<CampaignEx>(campaigns));
    }

    public synchronized List<CampaignEx> getCampaigns(int category, String unitId) {
        return cache.get(category + "/" + unitId);
    }

    public synchronized void deleteCampaigns(int category, String unitId) {
        cache.remove(category + "/" + unitId);
    }
}
