package us.shandian.giga.get;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the giga downloader's manager: lists the missions and starts each in the folder
 * set under "download_path" (SettingsActivity) at that moment, by default the public Downloads
 * folder.
 */
public class DownloadManager {
    private final List<DownloadMission> missions = new ArrayList<DownloadMission>();
    private final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public synchronized int startMission(String url, String name, boolean isAudio, int threads) {
        String location = PreferenceManager.getDefaultSharedPreferences(context).getString("download_path",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        DownloadMission mission = new DownloadMission(url, name, location, isAudio, threads);
        missions.add(mission);
        mission.start();
        return missions.size() - 1;
    }

    public synchronized DownloadMission getMission(int id) {
        return missions.get(id);
    }

    public synchronized int getCount() {
        return missions.size();
    }
}
