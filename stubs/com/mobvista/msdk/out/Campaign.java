package com.mobvista.msdk.out;

/** Stand-in for Mobvista's public campaign: one ad's texts, images and the SDK that serves it. */
public class Campaign {
    private String id;
    private String appName;
    private String appDesc;
    private String iconUrl;
    private String imageUrl;
    private String adCall;
    private String subType;
    private int type;
    private Object nativead;
    private double rating;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppDesc() { return appDesc; }
    public void setAppDesc(String appDesc) { this.appDesc = appDesc; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getAdCall() { return adCall; }
    public void setAdCall(String adCall) { this.adCall = adCall; }
    public String getSubType() { return subType; }
    public void setSubType(String subType) { this.subType = subType; }
    /** Which SDK serves it: 1 Mobvista, 3 Facebook, 6 AdMob, 7 myTarget. */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getNativead() { return nativead; }
    public void setNativead(Object nativead) { this.nativead = nativead; }
    public Double getRating() { return rating; }
    public void setRating(double rating) { this.rating = rating; }
}
