package com.mobvista.msdk.base.db;

import android.content.Context;

/** Stand-in for Mobvista's database helper; the stand-in's campaign cache lives in memory. */
public class CommonDBHelper {
    private static final CommonDBHelper INSTANCE = new CommonDBHelper();

    public static CommonDBHelper getInstance(Context context) {
        return INSTANCE;
    }
}
