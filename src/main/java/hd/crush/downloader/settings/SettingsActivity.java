/*
 * Builds the settings screen in code with one editable text preference that holds the download
 * folder under the DOWNLOAD_PATH key. The summary shows the stored folder, or the public Downloads
 * directory when nothing is stored, and each accepted edit updates it.
 */
package hd.crush.downloader.settings;

import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * Settings: the folder downloads are saved in ("download_path"), read by the download service
 * when a download starts.
 */
public class SettingsActivity extends PreferenceActivity {
    /**
     * Key of the stored folder; changing it leaves values saved under the old key unread by this
     * screen.
     */
    public static final String DOWNLOAD_PATH = "download_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        EditTextPreference folder = new EditTextPreference(this);
        folder.setKey(DOWNLOAD_PATH);
        folder.setTitle("Download folder");
        // The stored value wins; only when the key is absent is the absolute path of the shared
        // Downloads directory used, and that same string seeds both the edit box default and the
        // summary.
        String current = getPreferenceManager().getSharedPreferences().getString(DOWNLOAD_PATH,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        folder.setDefaultValue(current);
        folder.setSummary(current);
        folder.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                preference.setSummary(String.valueOf(value));
                // Returning true lets the framework store the new value; returning false would
                // reject the edit even though the summary line above has already changed.
                return true;
            }
        });
        screen.addPreference(folder);
        setPreferenceScreen(screen);
    }
}
