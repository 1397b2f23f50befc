/*
 * Robolectric tests of the offers page and the in-app browser it opens. Each test calls
 * AppRun.serve and AppRun.launch, then builds activities through open. It checks the rows shown,
 * the activity started with its extras, and the latest toast. State carries between steps through
 * checkData's static fields and the completions recorded with FeedServer under the player id, so
 * the order of steps in each test matters.
 */
package hd.crush.downloader.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import hd.crush.downloader.AppRun;
import hd.crush.downloader.R;
import hd.crush.downloader.WebBrowser;
import hd.crush.downloader.checkData;
import hd.crush.downloader.utils.AdsUtils;
import standin.AdInventory;
import standin.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * setup drives the activity through create, start and resume. AppRun.settle then runs before
     * the page is returned, so callers read the page after that call.
     */
    private static OffersPage open(Intent intent) {
        OffersPage page = Robolectric.buildActivity(OffersPage.class, intent).setup().get();
        AppRun.settle();
        return page;
    }

    @Test
    public void listsTheCountrysOffersLessTheCompletedOnesAndOpensThemTracked() throws Exception {
        AppRun.serve();
        AppRun.launch();
        AppRun.launch();
        // Offer 102 is recorded as completed before the page is built. The page is then expected
        // to list only 101 and to add 102 to checkData.completedOffers.
        FeedServer.recordCompletedOffer(checkData.getPlayerId(), "102");
        OffersPage page = open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class));
        assertEquals(1, page.offersItems.size());
        assertEquals("101", page.offersItems.get(0).getOfferId());
        assertTrue(checkData.completedOffers.contains("102"));

        AppRun.started();
        ((RecyclerView) page.findViewById(R.id.recycler_viewOffers)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity is read once.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), browser.getComponent().getClassName());
        // For the normal entry the link carries s1 as the package name, s2 as the player id and s3
        // as Ads.
        assertEquals("https://offers.example/go?o=1&s1=hd.crush.downloader&s2=" + checkData.getPlayerId() + "&s3=Ads", browser.getStringExtra("OfferUrl"));
        assertEquals("101", browser.getStringExtra("OfferId"));
        assertTrue(browser.getBooleanExtra("OfferNature", false));
        assertFalse(browser.getBooleanExtra("From_Policy", true));

        // Opened with From_Limit, the same click should tag s3 as limit and pass From_Limit on to
        // the browser.
        OffersPage limited = open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class).putExtra("From_Limit", true));
        ((RecyclerView) limited.findViewById(R.id.recycler_viewOffers)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent limit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(limit.getStringExtra("OfferUrl").endsWith("&s3=limit"));
        assertTrue(limit.getBooleanExtra("From_Limit", false));
    }

    @Test
    public void aBadFeedOrNoOffersSaySo() throws Exception {
        File served = AppRun.serve();
        AppRun.launch();
        // With the served CPAOffers.html deleted, the page must raise the network-problem toast.
        new File(served, "CPAOffers.html").delete();
        open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class));
        assertEquals("Network Problem, please check your internet", ShadowToast.getTextOfLatestToast());
        // A Banner table with no rows counts as an empty feed, while a page without that table
        // gets the same toast as a failed fetch.
        AppRun.serve("CPAOffers.html", "<table id=\"Banner\"></table>");
        open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class));
        assertEquals("No Offer Available, please check back later", ShadowToast.getTextOfLatestToast());
        AppRun.serve("CPAOffers.html", "<p>no offers table</p>");
        open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class));
        assertEquals("Network Problem, please check your internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheLimitARewardedVideoUnlocksDownloadsOrAsksForOne() throws Exception {
        AppRun.serve();
        AppRun.launch();
        OffersPage page = open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class).putExtra("From_Limit", true));
        page.findViewById(R.id.adsButton).performClick();
        assertEquals("No Ad available, please try again later", ShadowToast.getTextOfLatestToast());
        AppRun.settle();

        // The rewarded video stub posts its load result to the main looper, so the click comes
        // after AppRun.settle. One click then plays, rewards, toasts and finishes the page.
        AdInventory.put("admob", new AdInventory.Ad("Reward", "", "", "", "Watch", "https://ads.example/r", "video"));
        AdsUtils.loadRewardedAd(page);
        AppRun.settle();
        page.findViewById(R.id.adsButton).performClick();
        assertTrue(checkData.videoWatched);
        assertEquals("Congrats! you can download video now", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBrowserGrantsAnOfferOnlyWhenTheServerListsItCompleted() throws Exception {
        AppRun.serve();
        AppRun.launch();
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class)
                .putExtra("OfferUrl", "https://offers.example/go?o=1").putExtra("OfferId", "101");
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, offer).setup().get();
        // The WebView is expected as the content view's first child, loading OfferUrl unchanged.
        assertEquals("https://offers.example/go?o=1", shadowOf((WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        // Backing out before the server lists 101 as completed must finish the browser without
        // granting anything.
        browser.onBackPressed();
        AppRun.settle();
        assertTrue(browser.isFinishing());
        assertFalse(checkData.adsRemoved);
        assertFalse(checkData.offerCompleted);

        FeedServer.recordCompletedOffer(checkData.getPlayerId(), "101");
        // A new browser built after 101 is recorded should grant it on back.
        WebBrowser completed = Robolectric.buildActivity(WebBrowser.class, offer).setup().get();
        completed.onBackPressed();
        AppRun.settle();
        assertTrue(checkData.adsRemoved);
        assertTrue(checkData.completedOffers.contains("101"));
        assertTrue(checkData.offerCompleted);
        // With offerCompleted set, a newly opened offers page is expected to finish at once.
        OffersPage page = open(new Intent(RuntimeEnvironment.getApplication(), OffersPage.class));
        assertTrue("the offers page closes after a completed offer", page.isFinishing());
    }
}
