package mobi.quantum.mvc.model.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mobi.quantum.mvc.model.view.indicator.slidebar.ColorBar;
import mobi.quantum.mvc.model.view.indicator.transition.OnTransitionTextListener;

/**
 * Replacement for the indicator library's tab strip: one tab view per page, the selected one
 * recoloured by the transition listener and underlined by the scroll bar; a tap selects a page.
 */
public class ScrollIndicatorView extends LinearLayout {
    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private boolean splitAuto;
    private int currentItem;
    private OnItemSelectListener itemSelectListener;
    private final Paint paint = new Paint();

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) itemSelectListener.onItemSelected(position);
                }
            });
            // The tabs sit in a plain LinearLayout, so tabs that do not fit are cut off, whereas
            // the library's strip is a horizontal scroll view that scrolls them.
            addView(tab, splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(Math.min(currentItem, Math.max(0, getChildCount() - 1)));
    }

    void select(int position) {
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (transitionListener != null) transitionListener.onTransition(getChildAt(i), i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(currentItem);
        if (scrollBar != null && tab != null) {
            paint.setColor(scrollBar.getColor());
            // The bar jumps to the selected tab once a page is selected, whereas the library's bar
            // slides along as the pager scrolls.
            canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.getHeight(), tab.getRight(), getHeight(), paint);
        }
    }
}
