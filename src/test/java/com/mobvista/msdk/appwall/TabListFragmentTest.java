/*
 * Robolectric tests for the app wall list screen. Each test fills AdInventory under the "mobvista"
 * key and opens the wall through MvWallHandler from a plain host activity. It then reads section
 * headers and rows back through the list's adapter, and helpers flatten a view tree into its texts
 * so that assertions compare strings. Posted work runs only when a test idles the main looper, so
 * every open, click and scroll is followed by an idle.
 */
package com.mobvista.msdk.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.mobvista.msdk.out.MvWallHandler;
import com.mobvista.msdk.shell.MVActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class TabListFragmentTest {

    /**
     * AdInventory is reached through static calls, so it is emptied before each test to keep one
     * test's ads out of the next.
     */
    @Before
    public void clearInventory() {
        AdInventory.clear();
    }

    private static void campaigns(int count) {
        // Names run "App 1" to "App N" in order, each with call to action "Install".
        for (int i = 1; i <= count; i++) campaign("App " + i, "Install");
    }

    private static void campaign(String name, String callToAction) {
        // The store link id is the name with spaces removed and lower-cased, e.g. "App 1" gives
        // com.example.app1, which the click assertion and the installed-package test both depend
        // on.
        AdInventory.put("mobvista", new AdInventory.Ad(name, name + " does things", "https://img.example/icon.png",
                "https://img.example/big.png", callToAction,
                "https://play.example/store/apps/details?id=com.example." + name.replace(" ", "").toLowerCase(), "app"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MVActivity openWall() {
        // startWall only starts an intent from the host; that intent is then built into a real
        // MVActivity, and the looper is idled so its first load has run before the wall is
        // returned.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new MvWallHandler(MvWallHandler.getWallProperties("wall-unit"), host).startWall();
        Intent intent = shadowOf(host).getNextStartedActivity();
        MVActivity wall = Robolectric.buildActivity(MVActivity.class, intent).setup().get();
        idle();
        return wall;
    }

    private static ViewGroup page(Activity activity) {
        // The wall's page is the fragment in android.R.id.list; list() below expects its root's
        // first child to be the BottomRefreshListView.
        return (ViewGroup) activity.getFragmentManager().findFragmentById(android.R.id.list).getView();
    }

    private static BottomRefreshListView list(Activity activity) {
        return (BottomRefreshListView) page(activity).getChildAt(0);
    }

    private static View header(BottomRefreshListView list, int position) {
        // Positions include header views; passing null makes the adapter build a fresh view rather
        // than reuse one.
        return list.getAdapter().getView(position, null, list);
    }

    private static int listRows(BottomRefreshListView list) {
        // Counts only the wrapped adapter's items, leaving out header and footer views, so 10
        // means ten campaign rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Collects TextView texts depth-first in child order; a view with no TextView inside gives an
     * empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static void scrollToBottom(BottomRefreshListView list) {
        // Selecting the last position, footers included, brings the list to its bottom; the tests
        // expect the next page to be loaded once the looper is idled.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    @Test
    public void wallListsCampaignsInSectionsAndLoadsMoreAtTheBottom() {
        // 25 campaigns split as 6 in the first section, 4 in the second, 10 list rows, then 5 more
        // rows on the first scroll: 6 + 4 + 10 + 5 = 25, which is why the second scroll finds
        // nothing and the count stays 15.
        campaigns(25);
        BottomRefreshListView list = list(openWall());
        assertEquals("Editors' Pick", ((TextView) header(list, 1)).getText().toString());
        assertEquals("[App 1, INSTALL, App 2, INSTALL, App 3, INSTALL, App 4, INSTALL, App 5, INSTALL, App 6, INSTALL]",
                texts(header(list, 2)).toString());
        assertEquals("Awesome Apps", ((TextView) header(list, 3)).getText().toString());
        assertEquals("[App 7, App 8, App 9, App 10]", texts(header(list, 4)).toString());
        assertEquals("You May Like", ((TextView) header(list, 5)).getText().toString());
        assertEquals(10, listRows(list));

        ((ViewGroup) ((ViewGroup) header(list, 2)).getChildAt(0)).getChildAt(0).performClick();
        Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.example/store/apps/details?id=com.example.app1", click.getDataString());

        scrollToBottom(list);
        assertEquals(15, listRows(list));
        scrollToBottom(list);
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        assertEquals(15, listRows(list));
    }

    @Test
    public void headerTriesTheSourcesInOrderAndFallsThroughOnFailure() {
        for (String network : new String[]{"admob", "mytarget"}) {
            AdInventory.put(network, new AdInventory.Ad(network + " pick", "promo", "https://img.example/i.png",
                    "https://img.example/b.png", "Get", "https://target.example/" + network, "app"));
        }
        MVActivity wall = openWall();
        // idleFor advances the looper clock by 200 ms so delayed posts due within that window run
        // as well, which a plain idle would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        campaigns(3);
        page(wall).findViewById(hd.crush.downloader.R.id.mobvista_btn_wall_retry).performClick();
        idle();
        View header = header(list(wall), 0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(texts(header).toString(), texts(header).contains("admob pick"));
        assertFalse(texts(header).contains("mytarget pick"));
    }

    @Test
    public void noCampaignsOffersRetryThatLoadsOnceThereAreSome() {
        MVActivity wall = openWall();
        // An empty inventory makes the page show the load-failure text and a retry button; once
        // two campaigns exist, retry gives exactly two rows.
        assertTrue(texts(page(wall)).contains("Couldn't load Market.Please try again later."));
        campaigns(2);
        page(wall).findViewById(hd.crush.downloader.R.id.mobvista_btn_wall_retry).performClick();
        idle();
        assertEquals(2, listRows(list(wall)));
    }

    @Test
    public void retryAfterLoadingMoreOfflineShowsTheListAgain() {
        campaigns(25);
        MVActivity wall = openWall();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network info is how the device is taken offline; the earlier value
        // is kept so it can be restored before the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToBottom(list(wall));
        assertTrue(texts(page(wall)).contains("Network unavailable,please check your network and try again."));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        page(wall).findViewById(hd.crush.downloader.R.id.mobvista_btn_wall_retry).performClick();
        idle();
        // After retry the list holds the first 10 rows again rather than 15, since the offline
        // load at the bottom appended nothing.
        assertEquals(10, listRows(list(wall)));
    }

    @Test
    public void installedAppsAreDroppedUnlessTheyMayStillBeShown() {
        // These map to packages com.example.fresh, .owned and .reopen; the last two are then
        // marked installed.
        campaign("Fresh", "Install");
        campaign("Owned", "Install");
        campaign("Reopen", "Open");
        for (String name : new String[]{"owned", "reopen"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        BottomRefreshListView list = list(openWall());
        // Two rows remain: the installed "Install" campaign is dropped while the installed "Open"
        // campaign stays, and the first row after the headers is "Fresh".
        assertEquals(2, listRows(list));
        assertEquals("[Fresh]", texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).toString());
    }
}
