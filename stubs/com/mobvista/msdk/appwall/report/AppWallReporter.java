package com.mobvista.msdk.appwall.report;

/** Stand-in for Mobvista's wall reporter; the stand-in reports nothing. */
public class AppWallReporter {
    public static final String TAG = "AppWallReporter";
}
