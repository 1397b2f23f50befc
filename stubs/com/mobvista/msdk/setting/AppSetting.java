package com.mobvista.msdk.setting;

/** Stand-in for Mobvista's server settings of an app. */
public class AppSetting {
    public boolean needCheckFacebook() {
        return false;
    }
}
