package hd.crush.downloader;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import hd.crush.downloader.download.DownloadDialog;

/**
 * The main screen's search: a field for a video link that opens DownloadDialog for it. Its menu
 * items are built and handled through MainActivity, which calls onCreateOptionsMenu and
 * onOptionsItemSelected itself, so the fragment does not ask for an options menu of its own.
 */
public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        final EditText link = (EditText) view.findViewById(R.id.video_link);
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadDialog(link);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    /**
     * The title is the link's last path segment and the suffix its extension, ".mp4" without one.
     */
    private void openDownloadDialog(EditText link) {
        String url = link.getText().toString().trim();
        // Blank input shows an error on the field and opens nothing.
        if (url.isEmpty()) {
            link.setError("Paste a video link");
            return;
        }
        String title = Uri.parse(url).getLastPathSegment();
        // A link with no path segment uses the whole link as the title.
        if (title == null) title = url;
        // dot > 0, so a name with no dot, or only a leading one, stays whole and gets ".mp4".
        // "clip.webm" gives "clip" and ".webm"; "watch" gives "watch" and ".mp4".
        int dot = title.lastIndexOf('.');
        Bundle args = new Bundle();
        args.putString(DownloadDialog.TITLE, dot > 0 ? title.substring(0, dot) : title);
        args.putString(DownloadDialog.VIDEO_URL, url);
        args.putString(DownloadDialog.FILE_SUFFIX_VIDEO, dot > 0 ? title.substring(dot) : ".mp4");
        DownloadDialog.newInstance(args).show(getFragmentManager(), "downloadDialog");
    }
}
