/*
 * Tests the app wall's data rules: per-category AppwallDataStore instances that expire, a loading
 * flag all categories share, manager callbacks where only the latest registration hears a fetch, a
 * title ad that stays fresh for 15 minutes, and tabs that stay empty with no ads. setUp empties
 * AdInventory, initialises AppwallHelper for "slot" and idles, so each test starts once init's own
 * loads have settled.
 */
package com.pridefen.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.vo.AdsNativeVO;
import com.pridefen.ads.vo.AdsVO;
import com.pridefen.appwall.view.AppwallResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdInventory;

/** Nothing here fills the wall's categories: the yeahmobi inventory is empty unless a test adds to it. */
@RunWith(RobolectricTestRunner.class)
public class AppwallRulesTest {
    /**
     * A "TOP" ad used both as a store entry and as the title ad.
     */
    private static final AdInventory.Ad AD = new AdInventory.Ad("Title Ad", "", "https://img.example/i.png",
            "https://img.example/b.png", "Open", "https://store.example/t", "TOP");

    @Before
    public void setUp() {
        AdInventory.clear();
        // init posts loads to the main looper; idling here lets them finish against the empty
        // inventory before the test runs.
        AppwallHelper.init(RuntimeEnvironment.getApplication(), "slot");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeExpiresWhenEmptyOrOlderThanAnHour() {
        AppwallDataStore store = AppwallDataStore.getInstance(7);
        // A store that holds no ads counts as expired.
        assertTrue(store.isExpired());
        CTAdvanceNative ad = new CTAdvanceNative(RuntimeEnvironment.getApplication());
        // Wraps AD as native data in an ad object so onAdsLoaded receives a one-item list and
        // records its load time.
        ad.setNativeVO(new AdsNativeVO(AD));
        store.onAdsLoaded(Collections.singletonList(ad));
        assertFalse(store.isExpired());
        // 3,600,000 ms plus 1,000 ms old puts the load time one second past the hour, so the store
        // must report expired.
        store.updateTime = System.currentTimeMillis() - 60 * 60 * 1000 - 1000;
        assertTrue(store.isExpired());
    }

    @Test
    public void allCategoriesShareOneLoadingFlag() {
        // Refreshing category 1 makes categories 0 and 2 report loading too; once the looper runs
        // the load, category 0 reports idle again.
        AppwallDataStore.getInstance(1).refresh();
        assertTrue(AppwallDataStore.getInstance(0).isLoading());
        assertTrue(AppwallDataStore.getInstance(2).isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppwallDataStore.getInstance(0).isLoading());
    }

    @Test
    public void aLaterFetchReplacesTheListsAndAnswersTheLatestCallback() {
        AdInventory.put("yeahmobi", new AdInventory.Ad("Tool", "", "https://img.example/i.png",
                "https://img.example/b.png", "Open", "https://store.example/t", "TOOL"));
        final List<Integer> first = new ArrayList<Integer>();
        final List<Integer> latest = new ArrayList<Integer>();
        // The first callback hears the first fetch, which finds the one "TOOL" ad; the second
        // registration triggers a later fetch that only the second callback hears, so each list
        // ends as [1].
        AppwallManager.INSTANCE.registerCallback(AdsVO.APPWALL_TYPE.TOOL, ads -> first.add(ads.size()));
        shadowOf(Looper.getMainLooper()).idle();
        AppwallManager.INSTANCE.registerCallback(AdsVO.APPWALL_TYPE.TOOL, ads -> latest.add(ads.size()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", first.toString());
        assertEquals("[1]", latest.toString());
        // the tools store takes its category back for the other tests
        AppwallDataStore.getInstance(2).loadData();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleAdStaysFreshForFifteenMinutes() {
        AppwallNativeModel model = AppwallNativeModel.getInstance();
        AdInventory.put("yeahmobi", AD);
        model.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(model.getAd());
        model.loadAd();
        assertFalse("a fresh ad makes no request", model.isLoading());
        // 900,000 ms plus 1,000 ms, one second past 15 minutes, makes the loaded ad expired, so
        // the next loadAd starts a request where the fresh one did not.
        model.updateTime = System.currentTimeMillis() - 15 * 60 * 1000 - 1000;
        assertTrue(model.isExpired());
        model.loadAd();
        assertTrue(model.isLoading());
    }

    @Test
    public void noFillLeavesTheTabsEmpty() {
        AppwallActivity wall = Robolectric.buildActivity(AppwallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pager pages are found by the fragment tag "indicator:<pager id>:<position>"; with no
        // category ads, page 0's grid has no items.
        View page = wall.getFragmentManager().findFragmentByTag("indicator:" + AppwallResources.getViewPagerId() + ":0").getView();
        assertEquals(0, ((GridView) page.findViewById(AppwallResources.gridViewId)).getAdapter().getCount());
    }
}
