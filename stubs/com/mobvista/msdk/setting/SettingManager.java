package com.mobvista.msdk.setting;

/** Stand-in for Mobvista's settings store; the stand-in has no server settings. */
public class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public static AppSetting getAppSetting(String appId) {
        return null;
    }
}
