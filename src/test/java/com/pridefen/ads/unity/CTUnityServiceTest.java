/*
 * Checks the events the Unity service sends back to a named Unity object as an interstitial loads,
 * shows, closes, and then fails with an empty inventory. UnityPlayer.sent records each message as
 * object name, method and argument, and lastEvent formats the latest one as
 * "object.method(argument)" so each step is checked with one string.
 */
package com.pridefen.ads.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class CTUnityServiceTest {

    private static String lastEvent() {
        // Reads the last recorded message only; the close event, for example, formats as
        // "AdsManager.interstitialCloseEvent()".
        String[] message = UnityPlayer.sent.get(UnityPlayer.sent.size() - 1);
        return message[0] + "." + message[1] + "(" + message[2] + ")";
    }

    @Test
    public void unityHearsLoadShowCloseAndNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // createInstance fills the static sInstance that the next line reads.
        CTUnityService.createInstance();
        CTUnityService service = CTUnityService.sInstance;
        // This name becomes the object part of every event below.
        service.setUnityDelegateObjName("AdsManager");

        AdInventory.put("yeahmobi", new AdInventory.Ad("Big Game", "", "", "", "Play", "https://store.example/g", "GAME"));
        service.preloadInterstitial(activity, "slot", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AdsManager.interstitialLoadSuccessEvent()", lastEvent());
        assertTrue(service.isInterstitialAvailable());

        service.showInterstitial();
        // Showing uses up the loaded ad: availability is already false while the dialog is still
        // open.
        assertFalse(service.isInterstitialAvailable());
        // Dismissing the dialog and idling the looper is what delivers the close event.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AdsManager.interstitialCloseEvent()", lastEvent());

        AdInventory.clear();
        // With the inventory emptied, the next preload reports "no fill" as the argument and
        // leaves nothing available.
        service.preloadInterstitial(activity, "slot", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AdsManager.interstitialLoadingFailedEvent(no fill)", lastEvent());
        assertFalse(service.isInterstitialAvailable());
    }
}
