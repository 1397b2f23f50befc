/*
 * Covers the MoreApps screen. Apps and slides parsed from the served MoreApps feed fill a
 * RecyclerView and a ViewPager. A tap on an app either opens its link outside the app or opens the
 * in-app WebBrowser with the offer extras. The pager turns on a timer until the screen is
 * destroyed, which also empties checkData's lists. A feed cut before its banner table still lists
 * apps, and with no network the screen shows only a notice.
 */
package hd.crush.downloader.moreApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import hd.crush.downloader.AppRun;
import hd.crush.downloader.R;
import hd.crush.downloader.WebBrowser;
import hd.crush.downloader.checkData;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void listsTheCountrysAppsAndSlidesOpensThemAndTurnsTheSlides() throws Exception {
        AppRun.serve();
        AppRun.launch();
        // The second launch starts with what the first one stored.
        AppRun.launch();
        ActivityController<MoreApps> controller = Robolectric.buildActivity(MoreApps.class).setup();
        MoreApps moreApps = controller.get();
        AppRun.settle();
        RecyclerView apps = (RecyclerView) moreApps.findViewById(R.id.recycler_viewApps);
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("Photo Editor", checkData.appsItems.get(0).getTitle());
        assertEquals("Music Player", checkData.appsItems.get(1).getTitle());
        ViewPager pager = (ViewPager) moreApps.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        AppRun.started();
        // Item 0 opens its link as an outside intent, while item 1 opens WebBrowser with the link
        // and offer type as extras.
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://apps.example/photo", outside.getDataString());
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent inside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), inside.getComponent().getClassName());
        assertEquals("https://apps.example/music", inside.getStringExtra("OfferUrl"));
        assertEquals("cpa", inside.getStringExtra("OfferType"));

        // The turns follow real elapsed time, so the test sleeps and then runs what was posted to
        // the main looper. After 4.3 s the pager is on slide 1, and 4 s later it wraps back to
        // slide 0 of two.
        Thread.sleep(4300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // Destroying the screen empties both lists and stops the turns.
        controller.pause().stop().destroy();
        assertTrue(checkData.appsItems.isEmpty());
        assertTrue(checkData.sliderItems.isEmpty());
        Thread.sleep(4300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the slides stop with the screen", 0, pager.getCurrentItem());
    }

    @Test
    public void aFeedWithoutSlidesStillListsTheApps() throws Exception {
        String feed = new String(Files.readAllBytes(Paths.get("src/test/resources/feeds/MoreApps.html")), "UTF-8");
        // The feed is cut just before its banner table, which leaves no slides; if the marker were
        // missing, indexOf would return -1 and substring would throw.
        AppRun.serve("MoreApps.html", feed.substring(0, feed.indexOf("<table id=\"Banner\">")));
        AppRun.launch();
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class).setup().get();
        AppRun.settle();
        assertEquals(View.GONE, moreApps.loader.getVisibility());
        assertEquals(2, ((RecyclerView) moreApps.findViewById(R.id.recycler_viewApps)).getAdapter().getItemCount());
    }

    @Test
    public void offlineSaysSo() throws Exception {
        AppRun.serve();
        AppRun.launch();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut after launch, so only the MoreApps request runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class).setup().get();
        // idle runs what is already posted without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.texts(moreApps.getWindow().getDecorView()).contains("No internet connection"));
        assertEquals(0, checkData.appsItems.size());
    }
}
