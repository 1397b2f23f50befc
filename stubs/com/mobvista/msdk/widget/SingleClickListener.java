package com.mobvista.msdk.widget;

import android.os.SystemClock;
import android.view.View;

/** Stand-in for Mobvista's click listener that ignores a second tap within half a second. */
public abstract class SingleClickListener implements View.OnClickListener {
    private long last = -1000;

    protected abstract void onSingleClick();

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - last < 500) return;
        last = now;
        onSingleClick();
    }
}
