/*
 * Shows the appwall tabs and pager inside a host's own screen, without the title bar that
 * AppwallActivity has. onCreateView builds the tab row and pager in code. onActivityCreated then
 * calls refreshUI, which joins them through an adapter whose pages are new fragments told their
 * category by position. The application context captured in onCreateView is used for every view
 * the fragment makes later.
 */
package com.pridefen.appwall;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridefen.appwall.view.AppwallResources;

import mobi.quantum.mvc.model.view.indicator.IndicatorViewPager;
import mobi.quantum.mvc.model.view.indicator.ScrollIndicatorView;
import mobi.quantum.mvc.model.view.indicator.slidebar.ColorBar;
import mobi.quantum.mvc.model.view.indicator.transition.OnTransitionTextListener;

public class AppwallFragment extends Fragment {
    /**
     * A separate copy of the activity's keys; the position of each key is the category handed to
     * its page.
     */
    public static final String[] TAB_TITLE =  { "featured", "games", "tools" };

    private Context context;

    private ScrollIndicatorView indicatorView;
    ViewPager viewPager;
    ColorBar scrollBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This application context is kept for every view the fragment makes, including tab labels
        // that the adapter builds later.
        context = getActivity().getApplicationContext();
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        indicatorView = new ScrollIndicatorView(context, null);
        indicatorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppwallResources.getDp40()));
        indicatorView.setId(AppwallResources.getIndicatorId());

        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setId(AppwallResources.getViewPagerId());

        containerLayout.addView(indicatorView);
        containerLayout.addView(viewPager);

        return containerLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // refreshUI needs the context, indicatorView and viewPager set in onCreateView, which has
        // already run by this point.
        refreshUI();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Wires the tab row to the pager. Each call makes a new slide bar, transition listener and
     * adapter instead of updating the old ones.
     */
    public void refreshUI() {
        scrollBar = new ColorBar(context, AppwallResources.getSlideBarColor(), 6);
        indicatorView.setScrollBar(scrollBar);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(AppwallResources.getSelectedTextColor(), AppwallResources.getUnSelectedTextColor()));

        indicatorView.setBackgroundColor(AppwallResources.getMainThemeColor());

        // Bind the indicator to the adapter
        viewPager.setOffscreenPageLimit(2);
        // The offscreen limit of 2 set above covers the other two of the three pages, so no page
        // is rebuilt on a swipe.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorView.setSplitAuto(true);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int position, int prePosition) {
            }
        });
        indicatorViewPager.setAdapter(new FragmentTabAdapter(getFragmentManager()));
    }

    public class FragmentTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TAB_TITLE.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView;
            // A passed-in view is cast to TextView and only its text is changed. Styling is
            // applied to new views only, and the text is set on both paths because a reused view
            // may have shown another tab.
            if (convertView == null) {
                textView = new TextView(context);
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
            // position; the tools tab, for example, gets 2.
            FragmentTabFragment2 fragment = new FragmentTabFragment2();

            Bundle args = new Bundle();
            args.putInt("KEY_AD_CATEGORY", position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return 0;
        }
    }

}
