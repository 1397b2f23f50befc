/*
 * A first plain GET, whose body is discarded, gives the length; the file is then presized and
 * threadCount threads each fetch one Range and write it at its offset, and the last thread to end
 * with no error posts onFinish. Only the first failure is reported, so a server answering 200
 * instead of 206 fails the mission with code 200.
 */
package us.shandian.giga.get;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the giga downloader's mission: downloads one URL into location/name with the
 * given number of threads, each fetching its own byte range, and tells its listeners on the main
 * thread how far it got, when it finished, or that it failed (errCode is then the HTTP status or
 * -1).
 */
public class DownloadMission {
    public interface MissionListener {
        void onProgressUpdate(long done, long total);

        void onFinish();

        void onError(int errCode);
    }

    public final String url;
    public final String name;
    public final String location;
    public final boolean isAudio;
    public final int threadCount;
    public long length;
    public long done;
    public boolean finished;
    public int errCode;

    private final List<MissionListener> listeners = new ArrayList<MissionListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int runningThreads;

    public DownloadMission(String url, String name, String location, boolean isAudio, int threadCount) {
        this.url = url;
        this.name = name;
        this.location = location;
        this.isAudio = isAudio;
        this.threadCount = Math.max(1, threadCount);
    }

    public synchronized void addListener(MissionListener listener) {
        listeners.add(listener);
        if (finished) listener.onFinish();
    }

    public File getFile() {
        return new File(location, name);
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
                    int status = head.getResponseCode();
                    length = head.getContentLength();
                    head.disconnect();
                    if (status != HttpURLConnection.HTTP_OK) {
                        fail(status);
                        return;
                    }
                    new File(location).mkdirs();
                    RandomAccessFile file = new RandomAccessFile(getFile(), "rw");
                    file.setLength(length);
                    file.close();
                    // Ceiling division: length 10 with 3 threads gives ranges 0-3, 4-7 and 8-9;
                    // with length 2 the third range is empty and its thread only counts itself
                    // done.
                    long block = (length + threadCount - 1) / threadCount;
                    runningThreads = threadCount;
                    for (int i = 0; i < threadCount; i++) {
                        final long start = i * block;
                        final long end = Math.min(length, start + block) - 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fetch(start, end);
                            }
                        }).start();
                    }
                } catch (IOException e) {
                    fail(-1);
                }
            }
        }).start();
    }

    private void fetch(long start, long end) {
        try {
            if (start <= end) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    fail(connection.getResponseCode());
                    return;
                }
                InputStream in = connection.getInputStream();
                RandomAccessFile file = new RandomAccessFile(getFile(), "rw");
                file.seek(start);
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    file.write(buffer, 0, read);
                    progress(read);
                }
                file.close();
                in.close();
            }
            threadDone();
        } catch (IOException e) {
            fail(-1);
        }
    }

    private synchronized void progress(int read) {
        done += read;
        final long now = done;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (MissionListener listener : listeners()) listener.onProgressUpdate(now, length);
            }
        });
    }

    private synchronized void threadDone() {
        if (--runningThreads > 0 || errCode != 0) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadMission.this) {
                    finished = true;
                }
                for (MissionListener listener : listeners()) listener.onFinish();
            }
        });
    }

    private synchronized void fail(final int code) {
        if (errCode != 0) return;
        errCode = code;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (MissionListener listener : listeners()) listener.onError(code);
            }
        });
    }

    private synchronized List<MissionListener> listeners() {
        return new ArrayList<MissionListener>(listeners);
    }
}
