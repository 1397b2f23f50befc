/*
 * Displays a share message with a link to this app's store page and shares it through a chooser.
 */
package hd.crush.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the text the drawer's share item sends, with a button to share it again.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        // The link is built from getPackageName, so it names whatever package is running.
        final String text = "Install this cool application:\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        ((TextView) findViewById(R.id.share_text)).setText(text);
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, "Video Downloader").putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick the target app each time rather than using a
                // default one.
                startActivity(Intent.createChooser(send, "choose one"));
            }
        });
    }
}
