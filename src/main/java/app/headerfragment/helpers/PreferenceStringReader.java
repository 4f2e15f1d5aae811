/*
 * Reads a string preference whose key is a string resource.
 */
package app.headerfragment.helpers;

import android.content.SharedPreferences;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public final class PreferenceStringReader {
   public static final String getPreferenceString(HeaderFragment fragment, int prefKeyResId, SharedPreferences preferences, String defaultValue) {
      String value = preferences.getString(fragment.getString(prefKeyResId), defaultValue);
      // getClass throws NullPointerException on a null result, such as a missing key with a null
      // default, so a null is never returned.
      value.getClass();
      return value;
   }
}
