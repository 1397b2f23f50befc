/*
 * Checks the state checkData persists across launches, the two-day ad-removal window, and the
 * buttons of the close and rate dialogs. Each test serves a fresh feed copy and launches the app.
 * Values are then written through checkData, and a second launch shows what is read back from
 * preferences. The dialog tests press buttons and inspect the started intents and the
 * dontshowagain flag.
 */
package hd.crush.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckDataTest {

    @Test
    public void completedOffersAndDownloadCountSurviveARelaunch() throws Exception {
        AppRun.serve();
        AppRun.launch();
        checkData.addCompletedOffers("7");
        // The same offer id is added twice, yet the relaunch reads back [7], so it is stored only
        // once.
        checkData.addCompletedOffers("7");
        // The argument is added to the count and the new total is returned: adding 0 gives 0,
        // adding 1 gives 1, and after the relaunch adding 0 still gives 1, so the total comes back
        // from preferences.
        assertEquals(0, checkData.downloadCount(0));
        assertEquals(1, checkData.downloadCount(1));
        AppRun.launch();
        assertEquals("[7]", checkData.completedOffers.toString());
        assertEquals(1, checkData.downloadCount(0));
    }

    @Test
    public void adsStayRemovedForTwoDays() throws Exception {
        AppRun.serve();
        AppRun.launch();
        // With false the call only reports whether a removal is active; with true it starts one.
        assertFalse(checkData.updateAdsRemoved(false));
        assertTrue(checkData.updateAdsRemoved(true));
        long day = 24L * 60 * 60 * 1000;
        // day is 86,400,000 ms. Backdating the stamp to one minute short of two days keeps ads
        // removed, while one second past two days ends the removal and stores adsRemoved as false.
        checkData.editor.putLong("date_AdsRemoved", System.currentTimeMillis() - 2 * day + 60000).commit();
        assertTrue(checkData.updateAdsRemoved(false));
        checkData.editor.putLong("date_AdsRemoved", System.currentTimeMillis() - 2 * day - 1000).commit();
        assertFalse(checkData.updateAdsRemoved(false));
        assertFalse(checkData.prefs.getBoolean("adsRemoved", true));
    }

    @Test
    public void closeDialogRatesWithAWebFallbackCancelsOrQuits() throws Exception {
        AppRun.serve();
        MainActivity main = AppRun.launch();
        // This discards the starts made during launch, so get(0) below can only be the rate
        // click's intent.
        AppRun.started();
        AppRun.onlyTheWebStoreOpens();

        checkData.showCloseDialog();
        checkData.closeDialog.findViewById(R.id.rate).performClick();
        // The market: link cannot open, so the same store page opens over http instead.
        assertEquals("http://play.google.com/store/apps/details?id=hd.crush.downloader", AppRun.started().get(0).getDataString());
        assertTrue(checkData.prefs.getBoolean("dontshowagain", false));
        assertFalse(checkData.closeDialog.isShowing());

        checkData.showCloseDialog();
        checkData.closeDialog.findViewById(R.id.cancel).performClick();
        assertFalse(checkData.closeDialog.isShowing());
        // Cancel only closes the dialog, and the activity keeps running.
        assertFalse(main.isFinishing());

        checkData.showCloseDialog();
        checkData.closeDialog.findViewById(R.id.quit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogYesAndNoStopAskingButLaterDoesNot() throws Exception {
        AppRun.serve();
        AppRun.launch();
        // This discards the starts made during launch.
        AppRun.started();
        checkData.showRateDialog(checkData.editor);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.later).performClick();
        assertFalse(rate.isShowing());
        // Later closes the dialog without setting dontshowagain, so the app may ask again.
        assertFalse(checkData.prefs.getBoolean("dontshowagain", false));

        checkData.showRateDialog(checkData.editor);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        List<Intent> store = AppRun.started();
        // No activity checking is enabled in this test, so the market: link starts directly.
        assertEquals("market://details?id=hd.crush.downloader", store.get(0).getDataString());
        assertTrue(checkData.prefs.getBoolean("dontshowagain", false));

        // The flag is reset so the No button's own effect can be seen.
        checkData.editor.putBoolean("dontshowagain", false).commit();
        checkData.showRateDialog(checkData.editor);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(checkData.prefs.getBoolean("dontshowagain", false));
    }
}
