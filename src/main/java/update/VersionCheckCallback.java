/*
 * Saves the announced version, download link and release note into the app preferences.
 */
package update;

import app.util.AppPreferences;

/**
 * Stores what the update document announces, where MainActivity.onResume reads it.
 */
public class VersionCheckCallback {

    public final CheckRequest request;

    public VersionCheckCallback(CheckRequest request) {
        this.request = request;
    }

    public void onVersionFound(int versionCode, String updateUrl, String releaseNote) {
        AppPreferences prefs = new AppPreferences(request.context);
        prefs.editor.putInt("AVAILABLE_VERSION", versionCode);
        prefs.editor.putString("UPDATE_URL", updateUrl);
        prefs.editor.putString("RELEASE_NOTE", releaseNote);
        // One apply writes all three keys together and asynchronously, so a reader sees either all
        // of this update's values or none.
        prefs.editor.apply();
    }
}
