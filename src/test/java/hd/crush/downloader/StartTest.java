/*
 * Drives the app's start against altered feeds. It covers how remote flags reach preferences and
 * checkData, how the geolocation answer decides whether the Policy consent screen opens, and how
 * the update and suspension dialogs lead to the store. It also covers a start with no network, and
 * the drawer's items and the conditions for showing Remove ads. Each test changes served files
 * through AppRun.serve, launches, then reads the app's preferences, the started intents and
 * checkData's fields.
 */
package hd.crush.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hd.crush.downloader.download.DownloadActivity;
import hd.crush.downloader.moreApps.MoreApps;
import hd.crush.downloader.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reading the preferences file directly shows what was persisted, not just what checkData
     * holds in memory.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hd.crush.downloader", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStoresTheFeedFlagsAndOutsideEuropeGrantsConsentAndFetchesOffers() throws Exception {
        // The config is replaced by the defaults with showAdmob and mobvistaBanner set to false,
        // so yeahmobiBanner stays true.
        AppRun.serve("hd.crush.downloader.html", AppRun.config("\"showAdmob\": false, \"mobvistaBanner\": false"));
        AppRun.launch();
        assertFalse(prefs().getBoolean("showAdmob", true));
        assertFalse(checkData.showAdmob);
        assertFalse(checkData.mobvistaBanner);
        assertTrue(checkData.yeahmobiBanner);
        // The shipped geolocation answer is stored as US, and consent is granted with no Policy
        // screen started.
        assertTrue(prefs().getBoolean("consentGranted", false));
        assertEquals("US", prefs().getString("countryCode", null));
        // No started activity may have a class name ending in Policy.
        for (Intent intent : AppRun.started()) assertFalse(intent.getComponent() != null && intent.getComponent().getClassName().endsWith("Policy"));
        assertEquals(2, checkData.jsonArrayOffers.length());
        assertEquals("101", checkData.jsonArrayOffers.getJSONObject(0).getString("offerId"));
    }

    @Test
    public void europeanAnswerOpensPolicyAndItsChoiceIsStored() throws Exception {
        AppRun.serve("geoip.json", "{\"country\": \"Germany\", \"countryCode\": \"DE\", \"timezone\": \"Europe/Berlin\"}");
        AppRun.launch();
        Intent policy = null;
        // The last start naming Policy is kept, so the screen can be rebuilt from that intent and
        // its button pressed.
        for (Intent intent : AppRun.started()) if (intent.getComponent() != null && intent.getComponent().getClassName().equals(Policy.class.getName())) policy = intent;
        assertFalse(prefs().getBoolean("consentGranted", false));
        Policy screen = Robolectric.buildActivity(Policy.class, policy).setup().get();
        screen.findViewById(R.id.consent_non_personalised).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(prefs().getBoolean("consentGranted", false));
        assertTrue(prefs().getBoolean("isNonPersonalize", false));
        assertTrue(checkData.isNonPersonalize);
    }

    @Test
    public void newerVersionAsksToUpdateThisAppAndSuspensionAsksForTheNewPackage() throws Exception {
        AppRun.serve("hd.crush.downloader.html", AppRun.config("\"versionCode\": 4"));
        // getLatestDialog returns the newest shown dialog, which here is the second launch's.
        AppRun.launch();
        AppRun.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        List<Intent> update = AppRun.started();
        // The last element is the newest start: the store page for this app's own package.
        assertEquals("market://details?id=hd.crush.downloader", update.get(update.size() - 1).getDataString());

        // serve does not touch preferences, so they are cleared here to start the suspension case
        // like a fresh install.
        prefs().edit().clear().commit();
        AppRun.serve("hd.crush.downloader.html", AppRun.config("\"suspend\": true"));
        AppRun.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        List<Intent> started = AppRun.started();
        // The suspension dialog points to newPackage from the config.
        assertEquals("market://details?id=hd.crush.downloader.next", started.get(started.size() - 1).getDataString());
    }

    @Test
    public void offlineTheConfigurationIsNotRequested() throws Exception {
        AppRun.serve();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRun.launch();
        // No stored versionCode means the config was not fetched.
        assertFalse(prefs().contains("versionCode"));
        // The check fails only if a false showAdmob was stored.
        assertFalse(prefs().contains("showAdmob") && !prefs().getBoolean("showAdmob", true));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndRemoveAdsShowsOnlyWhereItMay() throws Exception {
        AppRun.serve();
        MainActivity first = AppRun.launch();
        Menu drawer = ((NavigationView) first.findViewById(R.id.navigation_view)).getMenu();
        assertFalse("the country is not known yet", drawer.findItem(R.id.nav_ads).isVisible());
        AppRun.started();

        // The second launch starts with what the first stored, and now Remove ads shows.
        MainActivity main = AppRun.launch();
        drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_ads).isVisible());
        AppRun.started();
        // The two arrays run in parallel: pressing item i must start screens[i]. started() drains
        // the queue each time, so get(0) is that press's start.
        int[] items = {R.id.nav_download, R.id.nav_more, R.id.nav_setting, R.id.nav_ads};
        Class<?>[] screens = {DownloadActivity.class, MoreApps.class, SettingsActivity.class, hd.crush.downloader.offers.OffersPage.class};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), AppRun.started().get(0).getComponent().getClassName());
        }
        // Share starts two activities, ShareActivity and then a chooser, listed oldest first.
        drawer.performIdentifierAction(R.id.nav_share, 0);
        List<Intent> share = AppRun.started();
        assertEquals(ShareActivity.class.getName(), share.get(0).getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, share.get(1).getAction());
        drawer.performIdentifierAction(R.id.nav_policy, 0);
        assertEquals(main.getString(R.string.privacy_policy_link), AppRun.started().get(0).getDataString());
        AppRun.onlyTheWebStoreOpens();
        drawer.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("http://play.google.com/store/apps/details?id=hd.crush.downloader", AppRun.started().get(0).getDataString());
        drawer.performIdentifierAction(R.id.quit, 0);
        // Quit opens the close dialog instead of finishing the activity.
        assertTrue(checkData.closeDialog.isShowing());

        // A removal stamped now falls inside the two-day window, so the next launch hides Remove
        // ads.
        prefs().edit().putLong("date_AdsRemoved", System.currentTimeMillis()).commit();
        MainActivity removed = AppRun.launch();
        assertFalse(((NavigationView) removed.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_ads).isVisible());
    }
}
