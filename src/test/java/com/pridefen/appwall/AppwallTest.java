/*
 * End-to-end tests of the app wall under Robolectric. Before each test five ads are put under the
 * "yeahmobi" key: two FEATURE and one each of GAME, TOOL and TOP. One test opens the wall as
 * AppwallActivity through showAppwall; the other embeds getAppwallFragment in a host activity.
 * Both read tabs and each page's grid through the pager's tagged fragments. Posted loads run only
 * when idle() drains the main looper.
 */
package com.pridefen.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pridefen.appwall.view.AppwallResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AppwallTest {

    @Before
    public void fillInventory() {
        // Counts matter: Featured should show two tiles, Games and Tools one each, and the TOP ad
        // should fill the banner rather than a tab.
        AdInventory.clear();
        ad("Feature One", "FEATURE");
        ad("Feature Two", "FEATURE");
        ad("Game One", "GAME");
        ad("Tool One", "TOOL");
        ad("Top Pick", "TOP");
    }

    private static void ad(String title, String category) {
        AdInventory.put("yeahmobi", new AdInventory.Ad(title, title + " text", "https://img.example/" + category + ".png",
                "https://img.example/" + category + "-big.png", "Install", "https://store.example/" + title.replace(' ', '-'), category));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showAppwallOpensMarketWithOneTabPerCategoryAndTheTopAdInTheBanner() {
        AppwallHelper.init(RuntimeEnvironment.getApplication(), "slot");
        idle();
        // After init and an idle, store 0 holds the two FEATURE ads, so index 0 is the Featured
        // category.
        assertEquals(2, AppwallDataStore.getInstance(0).data.size());

        CustomizeColor color = new CustomizeColor();
        // Set before the wall is built; the test expects black on the header title's parent and on
        // the tab strip.
        color.setMainThemeColor(Color.BLACK);
        AppwallHelper.setThemeColor(color);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppwallHelper.showAppwall(host, "slot");
        // showAppwall only starts an intent from the host; the test builds AppwallActivity from
        // that intent itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AppwallActivity.class.getName(), started.getComponent().getClassName());

        AppwallActivity wall = Robolectric.buildActivity(AppwallActivity.class, started).setup().get();
        idle();
        TextView title = wall.findViewById(AppwallResources.headerTitleId);
        assertEquals("Market", title.getText().toString());
        assertEquals(Color.BLACK, ((ColorDrawable) ((View) title.getParent()).getBackground()).getColor());
        ViewGroup tabs = wall.findViewById(AppwallResources.getIndicatorId());
        assertEquals(Color.BLACK, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals("[Featured, Games, Tools]", texts(tabs).toString());

        assertEquals("[Feature One, Feature Two]", tiles(wall, 0).toString());
        assertEquals("[Game One]", tiles(wall, 1).toString());
        assertEquals("[Tool One]", tiles(wall, 2).toString());
        View page = page(wall, 0);
        // The TOP ad's title is expected in page 0's title text, not in any grid.
        assertEquals("Top Pick", ((TextView) page.findViewById(AppwallResources.titleTextId)).getText().toString());

        GridView grid = page.findViewById(AppwallResources.gridViewId);
        // A fresh view for item 0 is the "Feature One" tile; its click must start a view intent
        // with that ad's store link.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("https://store.example/Feature-One", shadowOf(wall).getNextStartedActivity().getDataString());

        // The back arrow is tapped with real down and up touch events at its centre, in window
        // coordinates, sent through the decor view rather than with performClick, and the wall
        // must then be finishing.
        View back = wall.findViewById(AppwallResources.iconId);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            wall.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        idle();
        assertTrue("a tap on the back arrow closes the wall", wall.isFinishing());
    }

    @Test
    public void appwallFragmentShowsTheSameTabsInsideAHostActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppwallHelper.init(host, "slot");
        Fragment fragment = AppwallHelper.getAppwallFragment(host, "slot");
        // commitNow attaches the fragment at once, so its views exist before the looper is idled.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        assertEquals("[Featured, Games, Tools]", texts((ViewGroup) host.findViewById(AppwallResources.getIndicatorId())).toString());
        assertEquals("[Game One]", tiles(host, 1).toString());
    }

    private static View page(Activity activity, int position) {
        int pager = AppwallResources.getViewPagerId();
        // The pager's fragments are tagged "indicator:<pager id>:<position>"; a missing tag
        // returns null and getView then throws.
        return activity.getFragmentManager().findFragmentByTag("indicator:" + pager + ":" + position).getView();
    }

    private static List<String> tiles(Activity activity, int position) {
        GridView grid = page(activity, position).findViewById(AppwallResources.gridViewId);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each tile is built fresh with a null convert view and its title read from the
            // titleId view.
            View tile = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) tile.findViewById(AppwallResources.titleId)).getText().toString());
        }
        return titles;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        // Every child is cast to TextView, so any other kind of child in the tab strip throws
        // ClassCastException.
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }
}
