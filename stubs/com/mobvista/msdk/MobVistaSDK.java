package com.mobvista.msdk;

import android.content.Context;

import com.mobvista.msdk.appwall.request.CampaignRequest;
import com.mobvista.msdk.base.controller.SDKController;
import com.mobvista.msdk.base.db.CampaignDao;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mobvista SDK: its set-up, and a wall preload that caches the campaigns. */
public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setUserPrivateInfoType(Context context, String key, int value) {
    }

    public void init(Map<String, String> config, Context context) {
        SDKController.getInstance().setContext(context);
        SDKController.getInstance().setAppId(config.get("appId"));
    }

    public void preload(Map<String, Object> properties) {
        // Only layout type 3 is preloaded here, and from the local inventory, while the real SDK
        // fetches campaigns from its server.
        if (Integer.valueOf(3).equals(properties.get("layout_type"))) {
            CampaignDao.getInstance(null).saveCampaigns(0, (String) properties.get("unit_id"), CampaignRequest.campaigns());
        }
    }
}
