/*
 * Copies a URL's response body into a file on a new thread. The call returns at once and reports
 * no result to the caller.
 */
package hd.crush.downloader.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over plain HTTP on a background thread.
 */
public class FileDownloader {

    public static void downloadFile(Context context, final String url, final File saveFilePath, final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No request method or headers are set, so the connection makes a default GET.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(saveFilePath);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
                    out.close();
                    in.close();
                } catch (IOException e) {
                    // A failure is only logged under the title, and the caller is not told.
                    Log.e("FileDownloader", "Could not download " + title, e);
                }
            }
        }).start();
    }
}
