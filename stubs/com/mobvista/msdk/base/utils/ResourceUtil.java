package com.mobvista.msdk.base.utils;

import android.content.Context;

/** Stand-in for Mobvista's resource lookup by name: -1 when the app has no such resource. */
public class ResourceUtil {
    public static int getResId(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
