package com.google.ads.consent;

import android.content.Context;

/** Stand-in for Google's consent SDK: with no consent server the location stays unknown. */
public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Fixed true here; the real SDK answers from its last consent info update.
        return true;
    }
}
