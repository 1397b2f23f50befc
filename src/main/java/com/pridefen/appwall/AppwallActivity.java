/*
 * Shows the appwall as a full-screen activity: a title bar, a row of three tab labels and a
 * swipeable pager beneath it. onCreate builds the layout in code, wires the back icon and the
 * localized title, and then initIndicator joins the tab row to the pager through an adapter. Each
 * tab's page is a new fragment that is told its category by its position, and the same key list
 * sets how many categories AppwallDataStore.preloadAll loads. The close animation set in
 * AppwallHelper is applied when the activity finishes.
 */
package com.pridefen.appwall;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridefen.appwall.view.AppwallResources;
import com.pridefen.appwall.view.AppwallViewFactory;
import com.pridefen.image.SketchImageView;

import mobi.quantum.mvc.model.AppContextHolder;
import mobi.quantum.mvc.model.view.indicator.IndicatorViewPager;
import mobi.quantum.mvc.model.view.indicator.ScrollIndicatorView;
import mobi.quantum.mvc.model.view.indicator.slidebar.ColorBar;
import mobi.quantum.mvc.model.view.indicator.transition.OnTransitionTextListener;

public class AppwallActivity extends Activity {

    /**
     * Tab keys in page order. Each key is looked up in ContextThemer for its label, and its index
     * is the category number handed to its page, so 0 is featured, 1 games and 2 tools.
     */
    public static final String[] TAB_TITLE =  { "featured", "games", "tools" };

    private ScrollIndicatorView indicatorView;
    ViewPager viewPager;
    ColorBar scrollBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.init(this);

        LinearLayout containerLayout = new LinearLayout(getApplicationContext());
        containerLayout.setFitsSystemWindows(true);
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        indicatorView = new ScrollIndicatorView(getApplicationContext(), null);
        indicatorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppwallResources.getDp40()));
        indicatorView.setId(AppwallResources.getIndicatorId());

        viewPager = new ViewPager(getApplicationContext());
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setId(AppwallResources.getViewPagerId());

        // Children stack top to bottom in the order they are added: title bar, tab row, pager.
        containerLayout.addView(AppwallViewFactory.buildTitleBar(this));
        containerLayout.addView(indicatorView);
        containerLayout.addView(viewPager);

        setContentView(containerLayout);

        // The icon and header title are looked up only after setContentView, and they must come
        // from the title bar, because the tab row and pager built here carry neither id; if a
        // lookup returns null, the call that follows throws.
        SketchImageView back = (SketchImageView) containerLayout.findViewById(AppwallResources.iconId);
        // The icon image is passed inline as a data URI string rather than as a resource id.
        back.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABIAAAAgCAYAAAAffCjxAAAAAXNSR0IArs4c6QAAAYlJREFUSA2tlklLBDEQhXs8ieg4g8tt5uDZBXfB8/i/3XADYa6eBDfcmV/QfjVYoUinSTI9BY9U0vVeKkmnultlWRYNbA1uB9y3GgiJwBnogZNChCZAF84VUBtOItKGfakKtF9gkCu0BOnGiLzhb4IiR2gewrkR+cU/FBFBqtAKwbdA7RlnAzi+c+yg58/Rt5mM6O97MdGMViHcAbVKJjyILm2WIHs6sie7SvTbuqXJ6VwDtVecbVAXH1zaAgSbyXdMRCbwZ+h4Iu/0DyQwBhvgv/afkLdiAvpchRYZsMsRkSMNSmlF6Bg8ALVHnB7QSZLaGUpAyPKL1P/MoaW5e5SSnU1bNtu+Ox/0xzc7V0hERcxuuhx/5V6FhG1G6k/lhVQxv4C9kEX2FVGx0KXdCS1LxpRU1/pl5AnSekisTsCOS2G7AGojnD1gY6IZabBkZkttJTMNTGml+NvMfui7ypAiYGOWIdvPkRS88UfABqX6U/lA6mT+dRo2+YnoUjZOQR8MmghJ+XG/NX/ppSgNaZq8HgAAAABJRU5ErkJggg==");

        // The transparent spacer lies under the back icon, which takes no clicks itself, so it is
        // the icon's touch area. Tapping it behaves like the back key, so the configured close
        // animation plays as well.
        findViewById(AppwallResources.dividerId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView title = (TextView) containerLayout.findViewById(AppwallResources.headerTitleId);
        title.setText(ContextThemer.getString("market"));

        initIndicator();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, so the transition override that follows
        // applies to this close. A closeExit of 0 means no custom animation was set, and the
        // default is kept.
        super.onBackPressed();
        if (AppwallHelper.closeExit != 0) {
            overridePendingTransition(AppwallHelper.closeEnter, AppwallHelper.closeExit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initIndicator() {
        scrollBar = new ColorBar(this, AppwallResources.getSlideBarColor(), 6);
        indicatorView.setScrollBar(scrollBar);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(AppwallResources.getSelectedTextColor(), AppwallResources.getUnSelectedTextColor()));

        indicatorView.setBackgroundColor(AppwallResources.getMainThemeColor());

        // Bind the indicator to the adapter
        viewPager.setOffscreenPageLimit(2);
        // With three tabs, the offscreen limit of 2 set above keeps both other pages built from
        // any position; on page 0, for example, pages 1 and 2 stay alive, so swiping never
        // rebuilds a page.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorView.setSplitAuto(true);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int position, int prePosition) {
            }
        });
        indicatorViewPager.setAdapter(new ActivityTabAdapter(getFragmentManager()));
    }

    public class ActivityTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public ActivityTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TAB_TITLE.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView;
            // A passed-in view is cast to TextView and only its text is changed. A new view also
            // gets its color, size, centering and layout params; the text is set on both paths
            // because a reused view may have shown another tab.
            if (convertView == null) {
                textView = new TextView(getApplicationContext());
                textView.setTextColor(AppwallResources.getUnSelectedTextColor());
                textView.setTextSize(AppwallResources.getDp16());
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            else {
                textView = (TextView) convertView;
            }

            textView.setText(ContextThemer.getString(TAB_TITLE[position]));

            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment is made on each call, and its KEY_AD_CATEGORY argument is the tab
            // position, so the games tab gets 1.
            FragmentTabFragment2 fragment = new FragmentTabFragment2();

            Bundle args = new Bundle();
            args.putInt("KEY_AD_CATEGORY", position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return 1;
        }
    }
}
