package com.mobvista.msdk.appwall.report.eventcache;

/** Stand-in for Mobvista's record of one wall click. */
public class EventRecord {
    public int position;
    public String campaignId;
    public int tab;
    public String unitId;
    public String area;
    public int campaignType;
    public String requestId;

    public void setPosition(int position) { this.position = position; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public void setTab(int tab) { this.tab = tab; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public void setArea(String area) { this.area = area; }
    public void setCampaignType(int campaignType) { this.campaignType = campaignType; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
}
