package com.mobvista.msdk.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for Mobvista's rating star: a square, gold when filled, grey when not. */
public class StarLevelView extends View {
    public StarLevelView(Context context) {
        super(context);
    }

    public void setState(boolean filled) {
        setBackgroundColor(filled ? Color.rgb(255, 193, 7) : Color.LTGRAY);
    }
}
