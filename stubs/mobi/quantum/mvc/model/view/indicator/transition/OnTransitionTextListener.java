package mobi.quantum.mvc.model.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/** Replacement for the indicator library's text transition: colours the selected tab's text. */
public class OnTransitionTextListener {
    private int selectedColor;
    private int unSelectedColor;

    public OnTransitionTextListener setColor(int selectedColor, int unSelectedColor) {
        this.selectedColor = selectedColor;
        this.unSelectedColor = unSelectedColor;
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        // The colour is set outright, whereas the library's listener blends the two colours by how
        // far a tab is selected while the pager scrolls.
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectedColor : unSelectedColor);
        }
    }
}
