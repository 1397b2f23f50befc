package hd.crush.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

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

import standin.AdInventory;
import standin.FeedServer;

/** The host's part for the app's tests: its servers, its start, and waiting for background work. */
final class AppRun {
    private AppRun() {
    }

    /** Serves the shipped feed data with the given files (name, content, ...) replaced. */
    static File serve(String... replaced) throws IOException {
        Path source = Paths.get("src/test/resources/feeds");
        File dir = Files.createTempDirectory("feeds").toFile();
        for (Path file : Files.walk(source).toArray(Path[]::new)) {
            Files.copy(file, dir.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        for (int i = 0; i < replaced.length; i += 2) Files.write(new File(dir, replaced[i]).toPath(), replaced[i + 1].getBytes("UTF-8"));
        FeedServer.start(dir);
        AdInventory.clear();
        return dir;
    }

    static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main thread while background requests answer; the clock moves 3 s. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static List<Intent> started() {
        List<Intent> intents = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) intents.add(0, i);
        return intents;
    }

    static String config(String changes) {
        return "{\"versionCode\": 3, \"suspend\": false, \"newPackage\": \"hd.crush.downloader.next\", \"suspendFull\": false,"
                + " \"showAdmob\": true, \"yeahmobiNative\": true, \"yeahmobiBanner\": true, \"yeahmobiInterstitial\": true,"
                + " \"yeahmobiAppwall\": true, \"yeahmobiRewarded\": false, \"mobvistaNative\": true, \"mobvistaBanner\": true,"
                + " \"mobvistaInterstitial\": true, \"mobvistaAppwall\": true, \"mobvistaRewarded\": false, " + changes + "}";
    }
}
