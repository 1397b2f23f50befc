/*
 * Shows a toast when a mission finishes or fails, naming the mission and, on failure, the error
 * code.
 */
package hd.crush.downloader.download;

import android.content.Context;
import android.widget.Toast;

import us.shandian.giga.get.DownloadMission;

/**
 * Tells the user when a download mission finishes or fails.
 */
public class DownloadListener implements DownloadMission.MissionListener {
    private final Context context;
    private final DownloadMission mission;

    public DownloadListener(Context context, DownloadMission mission) {
        // Keeps the application context so that the listener does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.mission = mission;
    }

    /**
     * Progress is ignored, and only the end of a mission is reported.
     */
    @Override
    public void onProgressUpdate(long done, long total) {
    }

    @Override
    public void onFinish() {
        Toast.makeText(context, "Downloaded: " + mission.name, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int errCode) {
        Toast.makeText(context, "Download failed: " + mission.name + " (" + errCode + ")", Toast.LENGTH_LONG).show();
    }
}
