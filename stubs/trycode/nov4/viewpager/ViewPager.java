package trycode.nov4.viewpager;

import android.content.Context;

/** Replacement for the trycode view pager: the support library's ViewPager. */
public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
