package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public AppPreferences(Context context) {
        this.context = context;
        refresh();
    }

    /**
     * @return The stored base URI, or an empty string if none is stored.
     */
    public String getBaseUri() {
        // Callers get "" when nothing is stored.
        return preferences.getString("BASEURI", "");
    }

    /**
     * Opens the store again, so values written through other instances are read.
     */
    public void refresh() {
        // Private preferences stored under a fixed file name. One editor is shared by every
        // setter.
        preferences = context.getSharedPreferences("inc.trilokia.pubgfxtool_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getLanguageName() {
        // The language falls back to "en" when unset.
        return preferences.getString("LANG_NAME", "en");
    }

    /**
     * @return Whether the storage path flag is set.
     */
    public boolean isStoragePathEnabled() {
        return preferences.getBoolean("STORAGE_PATH_FLAG", false);
    }

    public void setLanguageValue(int value) {
        editor.putInt("LANG_VALUE", value);
        // apply() saves in the background and does not report failure.
        editor.apply();
    }

    public void setFirstTimeLanguage(boolean value) {
        editor.putBoolean("IS_FIRST_TIME_LANG", value);
        editor.apply();
    }

}
