/*
 * The manager is created on the first getDownloadManager call; onMissionAdded ignores its
 * argument.
 */
package us.shandian.giga.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import us.shandian.giga.get.DownloadManager;
import us.shandian.giga.get.DownloadMission;

/** Replacement for the giga download service: keeps one download manager alive for its clients. */
public class DownloadManagerService extends Service {
    private DownloadManager manager;
    private final DMBinder binder = new DMBinder();

    public class DMBinder extends Binder {
        public DownloadManager getDownloadManager() {
            synchronized (this) {
                if (manager == null) manager = new DownloadManager(getApplicationContext());
                return manager;
            }
        }

        public void onMissionAdded(DownloadMission mission) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
