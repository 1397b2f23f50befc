package com.mobvista.msdk.base.common.report;

import android.content.Context;

/** Stand-in for Mobvista's reporter; the stand-in reports nothing. */
public class CommonReport {
    public CommonReport(Context context) {
    }
}
