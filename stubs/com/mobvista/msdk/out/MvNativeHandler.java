package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mobvista.msdk.appwall.request.CampaignRequest;
import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdViews;

/**
 * Stand-in for Mobvista's native ad handler: loads as many "mobvista" inventory campaigns as its
 * templates ask for; a registered view opens the campaign's click URL.
 */
public class MvNativeHandler {
    private final Context context;
    private final List<NativeListener.Template> templates = new ArrayList<NativeListener.Template>();
    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public static String getTemplateString(List<NativeListener.Template> templates) {
        StringBuilder text = new StringBuilder();
        for (NativeListener.Template template : templates) text.append(template.type).append(':').append(template.adNum).append(';');
        return text.toString();
    }

    public void addTemplate(NativeListener.Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the campaigns at once from the local list instead of requesting them from the ad
     * server as the SDK does; only the answer is posted to the main thread, the templates' kinds
     * are ignored, and the largest adNum (at least 1) sets the count.
     */
    public void load() {
        int count = 1;
        for (NativeListener.Template template : templates) count = Math.max(count, template.adNum);
        List<CampaignEx> all = CampaignRequest.campaigns();
        final List<Campaign> campaigns = new ArrayList<Campaign>(all.subList(0, Math.min(count, all.size())));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (campaigns.isEmpty()) listener.onAdLoadError("no fill");
                else listener.onAdLoaded(campaigns, templates.isEmpty() ? 0 : templates.get(0).type);
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(campaign);
                AdViews.open(context, ((CampaignEx) campaign).getClickUrl());
            }
        });
    }
}
