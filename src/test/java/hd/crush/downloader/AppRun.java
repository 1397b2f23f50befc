/*
 * Gives the Robolectric tests a shared harness. serve copies the feed fixtures into a fresh
 * temporary directory, writes any overriding files, hands that directory to FeedServer.start and
 * resets the app's static state. launch then grants storage permission, registers a download
 * service binder for bindService and starts MainActivity. settle alternates looper time with real
 * sleeps so background threads can post their results, and started drains the recorded activity
 * starts. Tests call serve before launch, and the binder that launch stores in downloadService is
 * the one later mission lookups read.
 */
package hd.crush.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hd.crush.downloader.utils.AdsUtils;
import standin.AdInventory;
import us.shandian.giga.service.DownloadManagerService;
import standin.FeedServer;

/** The host's part for the app's tests: its servers, its start, and waiting for background work. */
public final class AppRun {
    /** The download service the app binds to, as Android hands one service to all its clients. */
    public static DownloadManagerService.DMBinder downloadService;

    private AppRun() {
    }

    /** Serves the shipped feed data with the given files (name, content, ...) replaced. */
    public static File serve(String... replaced) throws IOException {
        // The path is relative to the working directory, so the tests must run from the module
        // root, where src/test/resources/feeds exists.
        Path source = Paths.get("src/test/resources/feeds");
        // Each call gets its own temporary directory, so the files one test replaces never reach
        // another.
        File dir = Files.createTempDirectory("feeds").toFile();
        // Files.walk yields the root first and each directory before its contents, so every
        // directory exists before files are copied into it. The root maps to dir itself, and
        // REPLACE_EXISTING lets that copy replace the empty target instead of throwing
        // FileAlreadyExistsException.
        for (Path file : Files.walk(source).toArray(Path[]::new)) {
            Files.copy(file, dir.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Arguments pair a file name with its content, so serve("a.html", "x") writes x as UTF-8
        // over dir/a.html; an odd count throws ArrayIndexOutOfBoundsException when it reads the
        // last name's content.
        for (int i = 0; i < replaced.length; i += 2) Files.write(new File(dir, replaced[i]).toPath(), replaced[i + 1].getBytes("UTF-8"));
        FeedServer.start(dir);
        AdInventory.clear();
        // what a new process starts with: the tests of one class share theirs
        checkData.adsRemoved = false;
        checkData.appsItems.clear();
        checkData.sliderItems.clear();
        // AdsUtils keeps loaded ads in statics, which outlive a test, so an ad loaded in an
        // earlier test would otherwise still count as loaded.
        AdsUtils.interstitialLoaded = false;
        AdsUtils.mobvistaLoaded = false;
        AdsUtils.mInterstitialAd = null;
        AdsUtils.ads = null;
        AdsUtils.adNativeVO = null;
        AdsUtils.mRewardedVideoAd = null;
        // The directory is returned so a test can add its own files, as DownloadTest does with a
        // video under videos/.
        return dir;
    }

    /**
     * Each call creates a new service and activity and replaces downloadService. Because the
     * binder is registered before the activity is built, the activity's bindService receives this
     * binder. Tests call launch twice to see what a second start does with the data the first one
     * stored.
     */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The binder is kept so DownloadTest can read missions from the same manager the activity
        // uses.
        downloadService = (DownloadManagerService.DMBinder) Robolectric.setupService(DownloadManagerService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadManagerService.class), downloadService);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main thread while background requests answer; the clock moves 4 s. */
    public static void settle() {
        // 40 rounds of 100 ms give the 4 s of looper time. The 50 ms real sleep in each round lets
        // threads doing actual I/O finish and post their callbacks, which the next idleFor then
        // runs.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A device with no store app: only a browser opens the store's web page. */
    public static void onlyTheWebStoreOpens() {
        // The intent must match the one the app fires in both action and data for this resolve
        // info to apply.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=hd.crush.downloader"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, startActivity throws ActivityNotFoundException for any intent
        // that nothing resolves. A market: link therefore fails, and only the http store page can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * getNextStartedActivity hands back the newest start first, so each one is inserted at index
     * 0, leaving the list oldest first. The queue is empty afterwards, which is why tests call
     * this right after launch to discard earlier starts.
     */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) intents.add(0, i);
        return intents;
    }

    /** The texts a view shows: those of its visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not visible returns nothing, which hides its whole subtree. TextView
        // subclasses such as buttons and edit fields count as text, and children are visited depth
        // first in index order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * changes is joined after a trailing comma and before the closing brace, so it must be one or
     * more JSON members. The tests pass keys that already appear above, such as versionCode 4, so
     * the text then holds both values.
     */
    public static String config(String changes) {
        return "{\"versionCode\": 3, \"suspend\": false, \"newPackage\": \"hd.crush.downloader.next\", \"suspendFull\": false,"
                + " \"showAdmob\": true, \"yeahmobiNative\": true, \"yeahmobiBanner\": true, \"yeahmobiInterstitial\": true,"
                + " \"yeahmobiAppwall\": true, \"yeahmobiRewarded\": false, \"mobvistaNative\": true, \"mobvistaBanner\": true,"
                + " \"mobvistaInterstitial\": true, \"mobvistaAppwall\": true, \"mobvistaRewarded\": false, " + changes + "}";
    }
}
