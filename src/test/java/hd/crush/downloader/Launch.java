/*
 * Plays the host's part for a manual run. It serves the shipped feeds unchanged, puts one ad for
 * each of six networks into AdInventory, binds a download service and starts MainActivity. It then
 * gives background requests time to answer, prints the window title, the visible texts, the
 * options menu and any open dialog, and draws the window's decor view into a PNG.
 */
package hd.crush.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.AdInventory;
import standin.FeedServer;
import us.shandian.giga.service.DownloadManagerService;

/**
 * Starts the app the way Android starts it, with this machine standing in for its servers and ad
 * networks, prints what the screen shows and saves target/screen.png. It asserts nothing: it plays
 * the host's part. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // This serves the resource directory itself rather than a temporary copy, so nothing in
        // this run may write to it.
        FeedServer.start(new File("src/test/resources/feeds"));
        for (String network : new String[]{"admob", "startapp", "yeahmobi", "mobvista", "facebook", "mytarget"}) {
            // Each ad's texts and links are built from its network's name, so the printout shows
            // which network filled each slot.
            AdInventory.put(network, new AdInventory.Ad(network + " ad", "An ad from " + network,
                    "https://files.example/images/icon.png", "https://files.example/images/banner.png",
                    "Install", "https://play.example/store/apps/details?id=com.example." + network, "FEATURE"));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Unlike AppRun.launch, the binder is not kept, because nothing here reads missions.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadManagerService.class),
                Robolectric.setupService(DownloadManagerService.class).onBind(null));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 50 rounds of 200 ms give 10 s of looper time, twice what settle gives. The 100 ms real
        // sleeps let network replies arrive.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getTitle());
        printTexts(root);
        // getOptionsMenu is null when the activity created no options menu, which the loop's null
        // check covers.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? "" : " (hidden)"));
        }
        // getShownDialogs also holds dialogs that were dismissed since, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }

        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output directory comes from the screenshot.dir system property and defaults to
        // target under the working directory.
        File out = new File(System.getProperty("screenshot.dir", "target"), "screen.png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("== saved " + out);
    }

    private static void printTexts(View view) {
        for (String text : AppRun.texts(view)) {
            // Blank texts, such as empty labels or fields, are skipped.
            if (!text.isEmpty()) System.out.println("text: " + text);
        }
    }
}
