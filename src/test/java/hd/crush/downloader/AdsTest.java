/*
 * Tests the downloader's ad placements through MainActivity driven by AppRun: the banner,
 * interstitials, rewarded videos, the gift menu that opens app walls, ads inside dialogs, and the
 * ads shown when a download starts. Static fields of checkData and AdsUtils are set directly to
 * choose paths, such as consent, removed ads and enabled walls. AdInventory decides which network
 * key has an ad, and AppRun.settle is called after each load before results are read. The
 * assertions rely on AppRun.started returning only the intents started since its previous call.
 */
package hd.crush.downloader;

import static hd.crush.downloader.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.pridefen.ads.core.CTNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import hd.crush.downloader.download.DownloadDialog;
import hd.crush.downloader.utils.AdsUtils;
import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void ad(String network, String title) {
        // Every ad is a FEATURE ad with the same images and store link; only the network key and
        // title differ.
        AdInventory.put(network, new AdInventory.Ad(title, title + " text", "https://files.example/images/icon.png",
                "https://files.example/images/banner.png", "Install", "https://play.example/store/apps/details?id=com.example.ad", "FEATURE"));
    }

    private static String latestDialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** A first launch decides consent; the banner then comes on the next. */
    private static MainActivity launchWithConsent(String... networkTitles) throws Exception {
        // Arguments come in pairs of network key then title; they are put only after the first
        // launch, so only the second launch's loads can find them, and an odd count would read
        // past the end.
        AppRun.serve();
        AppRun.launch();
        for (int i = 0; i < networkTitles.length; i += 2) ad(networkTitles[i], networkTitles[i + 1]);
        return AppRun.launch();
    }

    @Test
    public void bannerFallsThroughTheNetworksAndNeedsConsent() throws Exception {
        AppRun.serve();
        ad("admob", "Admob Banner");
        MainActivity first = AppRun.launch();
        // The "admob" ad exists before the first launch, yet the container stays empty because
        // consent is not decided yet.
        assertEquals("no consent yet", 0, ((ViewGroup) first.findViewById(R.id.adContainer)).getChildCount());

        // With consent settled, each relaunch must show the banner from the network just added, so
        // each of the four keys can supply it.
        assertTrue(texts(launchWithConsent("admob", "Admob Banner").findViewById(R.id.adContainer)).contains("Admob Banner"));
        assertTrue(texts(launchWithConsent("yeahmobi", "Yeah Banner").findViewById(R.id.adContainer)).contains("Yeah Banner"));
        assertTrue(texts(launchWithConsent("mobvista", "Mv Banner").findViewById(R.id.adContainer)).contains("Mv Banner"));
        assertTrue(texts(launchWithConsent("startapp", "Start Banner").findViewById(R.id.adContainer)).contains("Start Banner"));

        // A fresh "date_AdsRemoved" time makes the next launch hide the ad container entirely
        // (GONE) instead of leaving it empty.
        checkData.editor.putLong("date_AdsRemoved", System.currentTimeMillis()).commit();
        assertEquals(View.GONE, AppRun.launch().findViewById(R.id.adContainer).getVisibility());
    }

    @Test
    public void interstitialsComeInTheNetworksOrderAndBackShowsThemEverySecondPress() throws Exception {
        MainActivity main = launchWithConsent("yeahmobi", "Yeah Full");
        AdsUtils.loadInterstitialAD(main, false);
        AppRun.settle();
        CTNative waiting = AdsUtils.ads;
        assertNotNull(waiting);
        AdsUtils.loadInterstitialAD(main, false);
        AppRun.settle();
        // Loading again while an interstitial waits keeps the same object in AdsUtils.ads rather
        // than replacing it.
        assertSame("a waiting interstitial is not reloaded", waiting, AdsUtils.ads);

        ad("admob", "Admob Full");
        AdsUtils.loadInterstitialAdmob();
        AppRun.settle();
        AdInventory.clear();
        ad("yeahmobi", "Yeah Full");
        // Show order: the "admob" interstitial first, then the waiting "yeahmobi" one, then false
        // once neither is left; the inventory is cleared after each show so no reload refills the
        // queue.
        assertTrue(AdsUtils.showInterstitial(main));
        assertTrue(latestDialogText().contains("Admob Full"));
        AppRun.settle();
        AdInventory.clear();
        assertTrue(AdsUtils.showInterstitial(main));
        assertTrue(latestDialogText().contains("Yeah Full"));
        AppRun.settle();
        assertFalse(AdsUtils.showInterstitial(main));

        main.onBackPressed();
        // Back presses alternate: the first opens the close dialog, the next, after cancel and a
        // new "startapp" load, shows that interstitial.
        assertTrue(checkData.closeDialog.isShowing());
        checkData.closeDialog.findViewById(R.id.cancel).performClick();
        ad("startapp", "Start Full");
        AdsUtils.loadInterstitialAD(main, false);
        AppRun.settle();
        main.onBackPressed();
        assertTrue(latestDialogText().contains("Start Full"));

        checkData.adsRemoved = true;
        main.onBackPressed();
        // With ads removed, back skips both the dialog and the interstitial and the activity
        // finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void rewardedVideoIsAskedForOnlyWhenNoneIsLoaded() throws Exception {
        MainActivity main = launchWithConsent();
        // 0 is expected while no rewarded video is loaded and 1 once one has loaded; emptying the
        // inventory and loading again still gives 1, so that second load does not drop the video
        // already held.
        assertEquals(0, AdsUtils.showRewardedAd());
        ad("admob", "Reward");
        AdsUtils.loadRewardedAd(main);
        AppRun.settle();
        assertEquals(1, AdsUtils.showRewardedAd());
        AdInventory.clear();
        AdsUtils.loadRewardedAd(main);
        AppRun.settle();
        assertEquals(1, AdsUtils.showRewardedAd());

        checkData.isNonPersonalize = true;
        AdsUtils.loadAdmobRewareded(main);
        // The non-personalized flag must reach the "admob" request as extras for AdMobAdapter with
        // "npa" set to "1", the AdMob way to ask for non-personalized ads.
        assertEquals("1", AdsUtils.mRewardedVideoAd.request.extras.get(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void giftAppearsAfterFiveSecondsAndAlternatesTheAppWalls() throws Exception {
        MainActivity main = launchWithConsent();
        MenuItem gift = shadowOf(main).getOptionsMenu().findItem(R.id.gift);
        assertFalse(gift.isVisible());
        // The gift item stays hidden until five seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(gift.isVisible());
        assertNotNull("the gift image", ((ImageView) gift.getActionView()).getDrawable());
        // Discards intents started so far, so each get(0) below is the one started by the
        // following click.
        AppRun.started();

        // Each click should alternate between the two walls. With the "yeahmobi" wall off only
        // MVActivity opens. With consent off as well, MoreApps opens instead, and it still does
        // when the "mobvista" wall is turned off too.
        String[] expected = {"com.pridefen.appwall.AppwallActivity", "com.mobvista.msdk.shell.MVActivity"};
        for (String screen : expected) {
            gift.getActionView().performClick();
            assertEquals(screen, AppRun.started().get(0).getComponent().getClassName());
        }
        checkData.yeahmobiAppwall = false;
        gift.getActionView().performClick();
        assertEquals("com.mobvista.msdk.shell.MVActivity", AppRun.started().get(0).getComponent().getClassName());
        checkData.consentGranted = false;
        gift.getActionView().performClick();
        assertEquals("hd.crush.downloader.moreApps.MoreApps", AppRun.started().get(0).getComponent().getClassName());
        gift.getActionView().performClick();
        assertEquals("hd.crush.downloader.moreApps.MoreApps", AppRun.started().get(0).getComponent().getClassName());
        checkData.mobvistaAppwall = false;
        gift.getActionView().performClick();
        assertEquals("no wall enabled", "hd.crush.downloader.moreApps.MoreApps", AppRun.started().get(0).getComponent().getClassName());
        // Consent is still off here, yet re-enabling the "yeahmobi" wall with the "mobvista" wall
        // off opens AppwallActivity on both clicks.
        checkData.yeahmobiAppwall = true;
        gift.getActionView().performClick();
        gift.getActionView().performClick();
        List<Intent> walls = AppRun.started();
        assertEquals("com.pridefen.appwall.AppwallActivity", walls.get(0).getComponent().getClassName());
        assertEquals("com.pridefen.appwall.AppwallActivity", walls.get(1).getComponent().getClassName());
    }

    @Test
    public void dialogAdsShowAnOfferElseANativeAdWithItsFallbacks() throws Exception {
        // Serves an offers page with one offer row: image, link, country code, type, nature and
        // id.
        AppRun.serve("CPAOffers.html", "<table id=\"Banner\"><tr><td class=\"slideImage\"><img src=\"https://files.example/images/offer1.png\"></td>"
                + "<td class=\"slideLink\">https://offers.example/go?o=1</td><td class=\"slideCode\">US</td><td class=\"offerType\">cpa</td>"
                + "<td class=\"offerNature\">true</td><td class=\"offerId\">101</td></tr></table>");
        AppRun.launch();
        MainActivity main = AppRun.launch();
        checkData.showCloseDialog();
        ViewGroup adsLayout = (ViewGroup) checkData.closeDialog.findViewById(R.id.adsLayout);
        AppRun.started();
        ((ImageView) adsLayout.getChildAt(0)).performClick();
        Intent offer = AppRun.started().get(0);
        assertEquals(WebBrowser.class.getName(), offer.getComponent().getClassName());
        // The link already has a query, so the package name, player id and "Ads" are appended with
        // & as s1, s2 and s3.
        assertEquals("https://offers.example/go?o=1&s1=hd.crush.downloader&s2=" + checkData.getPlayerId() + "&s3=Ads", offer.getStringExtra("OfferUrl"));
        checkData.showCloseDialog();
        // Opening the dialog again must still show exactly one offer image, not a second copy.
        assertEquals("one offer image", 1, adsLayout.getChildCount());
        checkData.closeDialog.findViewById(R.id.cancel).performClick();

        // With offers off, the dialog shows a native ad: the "yeahmobi" one after loading, with
        // the next ad cached in AdsUtils.adNativeVO.
        checkData.showOfferBanner = false;
        ad("yeahmobi", "Yeah Native");
        checkData.showCloseDialog();
        AppRun.settle();
        assertTrue(texts(adsLayout).contains("Yeah Native"));
        assertNotNull("the next one is cached", AdsUtils.adNativeVO);
        checkData.closeDialog.findViewById(R.id.cancel).performClick();
        AdInventory.clear();
        ad("mobvista", "Mv Native");
        checkData.showCloseDialog();
        // The cached ad shows at once although only the "mobvista" ad is now in the inventory;
        // that ad appears on the next opening after a load.
        assertTrue("the cached ad shows at once", texts(adsLayout).contains("Yeah Native"));
        checkData.closeDialog.findViewById(R.id.cancel).performClick();
        AppRun.settle();
        checkData.showCloseDialog();
        AppRun.settle();
        assertTrue(texts(adsLayout).contains("Mv Native"));
        checkData.closeDialog.findViewById(R.id.cancel).performClick();

        // The download dialog's ad container must also show the "mobvista" native ad.
        assertTrue(texts(downloadDialog(main).getView().findViewById(R.id.adContainer)).contains("Mv Native"));
    }

    @Test
    public void downloadPlaysARewardedVideoOnEvenCountsAndAnInterstitialOnOdd() throws Exception {
        MainActivity main = launchWithConsent("admob", "Admob Ad");
        AdsUtils.loadRewardedAd(main);
        AdsUtils.loadInterstitialAdmob();
        AppRun.settle();
        AdInventory.clear();
        download(main);
        // On the first download the rewarded video plays, which leaves none loaded (0), and no
        // interstitial appears; the second download shows the interstitial instead.
        assertEquals("the rewarded video played", 0, AdsUtils.showRewardedAd());
        assertFalse("no interstitial", latestDialogText().contains("Admob Ad"));

        download(main);
        assertTrue(latestDialogText().contains("Admob Ad"));
    }

    private static DownloadDialog downloadDialog(MainActivity main) {
        ((EditText) main.findViewById(R.id.video_link)).setText("https://files.example/videos/clip.mp4");
        main.findViewById(R.id.search_button).performClick();
        AppRun.settle();
        return (DownloadDialog) main.getSupportFragmentManager().findFragmentByTag("downloadDialog");
    }

    private static void download(MainActivity main) {
        downloadDialog(main).getView().findViewById(R.id.yes).performClick();
        // Only the main looper is idled here, so anything the yes click posts runs without
        // AppRun.settle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
