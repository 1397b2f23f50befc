package mobi.quantum.mvc.model.view.indicator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for the indicator library's binder of a tab strip and a view pager whose pages are
 * android.app fragments.
 */
public class IndicatorViewPager {
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int position, int prePosition);
    }

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener pageChangeListener;

    public IndicatorViewPager(final ScrollIndicatorView indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int prePosition = indicatorView.getCurrentItem();
                indicatorView.select(position);
                if (pageChangeListener != null) pageChangeListener.onIndicatorPageChange(position, prePosition);
            }
        });
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        indicatorView.setTabs(adapter);
        viewPager.setAdapter(adapter);
    }

    /** A tab view and a fragment per page; fragments stay in the manager, detached when off screen. */
    public abstract static class IndicatorFragmentPagerAdapter extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private FragmentTransaction transaction;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null) transaction = fragmentManager.beginTransaction();
            String tag = "indicator:" + container.getId() + ":" + position;
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.attach(fragment);
            } else {
                fragment = getFragmentForPage(position);
                transaction.add(container.getId(), fragment, tag);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) transaction = fragmentManager.beginTransaction();
            transaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }
    }
}
