/*
 * Binds to the download service and lists each mission by name with its percent done or a failure
 * mark. Once connected, it adds a listener to every mission present at that moment. Each progress,
 * finish or error event then rebuilds the whole list.
 */
package hd.crush.downloader.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import us.shandian.giga.get.DownloadManager;
import us.shandian.giga.get.DownloadMission;
import us.shandian.giga.service.DownloadManagerService;

/**
 * The download missions with their progress, one row each, kept up to date while shown.
 */
public class DownloadActivity extends AppCompatActivity {
    private ArrayAdapter<String> rows;
    /**
     * This stays null until the service connects. refresh is called only from the connection and
     * its listeners, which run after it is set.
     */
    private DownloadManager manager;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            manager = ((DownloadManagerService.DMBinder) service).getDownloadManager();
            // Only the missions present at connect time get a listener.
            for (int i = 0; i < manager.getCount(); i++) {
                manager.getMission(i).addListener(new DownloadMission.MissionListener() {
                    @Override
                    public void onProgressUpdate(long done, long total) {
                        refresh();
                    }

                    @Override
                    public void onFinish() {
                        refresh();
                    }

                    @Override
                    public void onError(int errCode) {
                        refresh();
                    }
                });
            }
            refresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // A ListView saves its scroll state only when it has an id.
        list.setId(android.R.id.list);
        rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        setContentView(list);
        // BIND_AUTO_CREATE creates the service if it is not already running, and onDestroy undoes
        // the binding.
        bindService(new Intent(this, DownloadManagerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    private void refresh() {
        rows.clear();
        for (int i = 0; i < manager.getCount(); i++) {
            DownloadMission mission = manager.getMission(i);
            // A finished mission shows 100. Otherwise the product is taken as a long before the
            // cast, so 512 done of 2048 gives 25, and a length of 0 gives 0 instead of dividing by
            // zero.
            int percent = mission.finished ? 100 : mission.length > 0 ? (int) (mission.done * 100 / mission.length) : 0;
            rows.add(mission.name + "  " + (mission.errCode != 0 ? "failed" : percent + "%"));
        }
    }
}
