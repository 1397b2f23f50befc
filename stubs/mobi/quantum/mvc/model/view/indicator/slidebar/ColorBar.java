package mobi.quantum.mvc.model.view.indicator.slidebar;

import android.content.Context;

/** Replacement for the indicator library's slide bar: a bar of one colour under the selected tab. */
public class ColorBar {
    final int color;
    final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
