/*
 * Exercises the download flow. A link typed into MainActivity opens the download dialog, which
 * proposes a file name, a thread count and video or audio. Confirming adds a mission to the
 * manager bound by AppRun.launch, and the file is fetched from the served feed directory. The
 * tests check the saved bytes, a 404 failure, the toasts, the rows in DownloadActivity, the
 * audio-only dialog, the empty-link error, and the dialog's rate and remove buttons after a
 * download was counted.
 */
package hd.crush.downloader.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import hd.crush.downloader.AppRun;
import hd.crush.downloader.MainActivity;
import hd.crush.downloader.R;
import hd.crush.downloader.checkData;
import hd.crush.downloader.settings.SettingsActivity;
import us.shandian.giga.get.DownloadManager;
import us.shandian.giga.get.DownloadMission;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Search settles afterwards, so the dialog fragment has been added under the tag
     * downloadDialog; if no dialog opened, this returns null.
     */
    private static DownloadDialog search(MainActivity main, String link) {
        View search = main.findViewById(R.id.search_button);
        ((EditText) main.findViewById(R.id.video_link)).setText(link);
        search.performClick();
        AppRun.settle();
        return (DownloadDialog) main.getSupportFragmentManager().findFragmentByTag("downloadDialog");
    }

    /** The mission started last, or before that with back = 1. */
    private static DownloadMission mission(int back) {
        // Missions are indexed in the order they were added, so the newest is at getCount() - 1;
        // with three missions, mission(1) reads index 1.
        DownloadManager manager = AppRun.downloadService.getDownloadManager();
        return manager.getMission(manager.getCount() - 1 - back);
    }

    @Test
    public void linkDownloadsIntoTheChosenFolderWithTheChosenThreadsAndIsListed() throws Exception {
        File served = AppRun.serve();
        byte[] video = new byte[100003];
        // The fixed seed makes the content the same on every run.
        new Random(7).nextBytes(video);
        new File(served, "videos").mkdirs();
        Files.write(new File(served, "videos/clip.mp4").toPath(), video);
        File folder = Files.createTempDirectory("downloads").toFile();

        // The download folder is a preference set through the settings screen before launch, so
        // the dialog saves into this temporary folder.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditTextPreference) settings.findPreference(SettingsActivity.DOWNLOAD_PATH)).setText(folder.getPath());

        MainActivity main = AppRun.launch();
        DownloadDialog dialog = search(main, "https://files.example/videos/clip.mp4");
        View view = dialog.getView();
        assertEquals("clip", ((EditText) view.findViewById(R.id.file_name)).getText().toString());
        // The default shows 3 threads at progress 2, and progress 1 below yields threadCount 2, so
        // the count is progress + 1.
        assertEquals("3", ((TextView) view.findViewById(R.id.threads_count)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.audio_button).getVisibility());
        ((SeekBar) view.findViewById(R.id.threads)).setProgress(1);

        // Adding 0 reads the count without changing it.
        int before = checkData.downloadCount(0);
        view.findViewById(R.id.yes).performClick();
        // This toast comes at once on confirm; the completion toast appears only after settle.
        assertEquals("Video Downloading is in progress", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        DownloadMission mission = mission(0);
        assertEquals(2, mission.threadCount);
        assertTrue(mission.finished);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
        assertEquals("Downloaded: clip.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, checkData.downloadCount(0));

        // The file is absent from the served directory, so the mission stops unfinished with the
        // 404 status stored in errCode.
        search(main, "https://files.example/videos/missing.mp4").getView().findViewById(R.id.yes).performClick();
        AppRun.settle();
        assertFalse(mission(0).finished);
        assertEquals(404, mission(0).errCode);
        assertEquals("Download failed: missing.mp4 (404)", ShadowToast.getTextOfLatestToast());

        // A new DownloadActivity lists the manager's missions, and the two just added are its last
        // two rows.
        ListView list = (ListView) Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(android.R.id.list);
        AppRun.settle();
        int rows = list.getAdapter().getCount();
        assertEquals("clip.mp4  100%", list.getAdapter().getItem(rows - 2));
        assertEquals("missing.mp4  failed", list.getAdapter().getItem(rows - 1));

        // Without storage permission, confirming starts no mission and only shows the not-ready
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        search(main, "https://files.example/videos/clip.mp4").getView().findViewById(R.id.yes).performClick();
        assertEquals("Download service is not ready, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogNamesTheFileAndOffersOnlyWhatTheLinkGives() throws Exception {
        AppRun.serve();
        MainActivity main = AppRun.launch();
        View view = search(main, "https://files.example/videos/My:%20Clip%3F.mp4").getView();
        // The .mp4 extension is dropped, and the colon, the encoded space and the encoded question
        // mark each become an underscore: "My: Clip?" gives My__Clip_.
        assertEquals("My__Clip_", ((EditText) view.findViewById(R.id.file_name)).getText().toString());
        assertEquals(2, ((SeekBar) view.findViewById(R.id.threads)).getProgress());
        view.findViewById(R.id.no).performClick();
        AppRun.settle();
        // No dismisses the dialog, which removes the fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("downloadDialog"));

        // These arguments give only an audio URL, so the dialog hides its video choice.
        Bundle audio = new Bundle();
        audio.putString(DownloadDialog.TITLE, "song");
        audio.putString(DownloadDialog.AUDIO_URL, "https://files.example/audio/song.m4a");
        audio.putString(DownloadDialog.FILE_SUFFIX_AUDIO, ".m4a");
        FragmentManager fragments = main.getSupportFragmentManager();
        DownloadDialog.newInstance(audio).show(fragments, "audio");
        AppRun.settle();
        View audioView = fragments.findFragmentByTag("audio").getView();
        assertEquals(View.GONE, audioView.findViewById(R.id.video_button).getVisibility());
        audioView.findViewById(R.id.yes).performClick();
        // The mission name is the title plus the audio suffix.
        assertEquals("song.m4a", mission(0).name);
        assertTrue(mission(0).isAudio);

        ((EditText) main.findViewById(R.id.video_link)).setText("");
        main.findViewById(R.id.search_button).performClick();
        assertEquals("Paste a video link", ((EditText) main.findViewById(R.id.video_link)).getError().toString());
    }

    @Test
    public void incentiveCountryHidesRateAfterADownloadAndOffersRemovingAds() throws Exception {
        AppRun.serve();
        AppRun.launch();
        // Adds one download before the relaunch, so the second start already has a count of 1.
        checkData.downloadCount(1);
        MainActivity main = AppRun.launch();
        View view = search(main, "https://files.example/videos/clip.mp4").getView();
        assertEquals(View.GONE, view.findViewById(R.id.rate).getVisibility());
        view.findViewById(R.id.remove).performClick();
        // getNextStartedActivity takes the most recent start, which the remove button made.
        assertEquals(hd.crush.downloader.offers.OffersPage.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
