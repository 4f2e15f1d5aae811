/*
 * Walks the preference screens of MainActivity and checks how switches, dialogs and toasts react
 * to taps. start builds a fresh activity and drains the main looper. open taps the header entry
 * with a given title and confirms the action bar now shows that title. pref looks up a key in
 * whichever screen currently fills R.id.settings, so lookups always follow the last screen opened.
 * Several tests write preferences before start because the screens read them when built, and the
 * language test changes the JVM-wide default locale, which it restores right away.
 */
package inc.trilokia.pubgfxtool;

import static inc.trilokia.pubgfxtool.ApplyTest.dialog;
import static inc.trilokia.pubgfxtool.ApplyTest.title;
import static inc.trilokia.pubgfxtool.CloudConfigTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.MainActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    void start() {
        // setup() runs the activity through create, start and resume; the controller is kept so a
        // test can pause and resume it later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    PreferenceFragmentCompat shown() {
        // Reads the container on each call, so the result changes when a tap replaces the screen.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    <T extends Preference> T pref(String key) {
        // findPreference returns null when the key is not on the current screen; the generic
        // return type lets callers assign the result to any Preference subtype without a cast.
        return shown().findPreference(key);
    }

    /** Taps the main screen's entry with this title and returns the screen it opens. */
    PreferenceFragmentCompat open(String title) {
        for (int i = 0; i < shown().getPreferenceScreen().getPreferenceCount(); i++) {
            Preference p = shown().getPreferenceScreen().getPreference(i);
            // getTitle returns a CharSequence that may be null; String.valueOf turns it into a
            // String, so equals compares text.
            if (title.equals(String.valueOf(p.getTitle()))) {
                p.performClick();
            }
        }
        idle();
        // Fails unless the tap actually opened a screen titled like the entry.
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        return shown();
    }

    String message(AlertDialog dialog) {
        // android.R.id.message is the message view of the platform dialog layout, used here to
        // read the text of info dialogs.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void mainScreenListsVariantsAndFollowsItsSwitches() {
        start();
        ListPreference variant = pref("key_version");
        // The variant list must offer exactly these eight values, in this order.
        assertArrayEquals(new CharSequence[]{"2", "5", "6", "7", "8", "9", "10", "11"}, variant.getEntryValues());
        assertFalse(pref("key_fzero").isVisible());
        assertFalse(pref("key_exp").isVisible());

        // Tapping key_dev shows an Attention dialog whose positive button reads Reinstall.
        pref("key_dev").performClick();
        idle();
        assertEquals("Attention", title(dialog()));
        assertEquals("Reinstall", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        prefs().edit().putBoolean("key_optig", true).putBoolean("key_exp", true).commit();
        // Both hidden entries become visible after pause and resume, so the screen updates their
        // visibility on resume and not only when it is created.
        controller.pause().resume();
        idle();
        assertTrue(pref("key_fzero").isVisible());
        assertTrue(pref("key_exp").isVisible());
        pref("key_fzero").performClick();
        idle();
        // Each of these entries opens an info dialog whose message is a string resource.
        assertEquals(activity.getString(R.string.zeroinfo), message(dialog()));
        pref("key_exp").performClick();
        idle();
        assertEquals(activity.getString(R.string.expsum), message(dialog()));

        open("Basic settings");
        // Pressing back from a sub-screen restores the header title.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("GFX Settings", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void basicSwitchesEnableTheirDependants() {
        start();
        open("Basic settings");
        // The first two loops show the default state: the shadow switch starts on and the MSAA
        // switch starts off.
        String[] shadowDeps = {"key_shadowlevel", "Shadowdis", "key_shadowres", "key_dynshadow"};
        String[] msaaDeps = {"key_msaalevel", "key_aflevel", "key_fxaalevel"};
        for (String k : shadowDeps) assertTrue(pref(k).isEnabled());
        for (String k : msaaDeps) assertFalse(pref(k).isEnabled());
        // performClick toggles the switch, stores the new value and updates every dependant
        // immediately, with no idle needed.
        pref("key_shadow").performClick();
        for (String k : shadowDeps) assertFalse(pref(k).isEnabled());
        assertFalse(prefs().getBoolean("key_shadow", true));
        pref("key_msaa").performClick();
        for (String k : msaaDeps) assertTrue(pref(k).isEnabled());
        pref("key_shadow").performClick();
        for (String k : shadowDeps) assertTrue(pref(k).isEnabled());
    }

    @Test
    public void zeroLagEnablesProfilesWithItsToasts() {
        start();
        open("Advance settings");
        // key_graphicsp stays disabled until key_optig is turned on.
        assertFalse(pref("key_graphicsp").isEnabled());
        pref("key_optig").performClick();
        assertTrue(pref("key_graphicsp").isEnabled() && pref("key_zeroprofile").isEnabled());
        String toast = ShadowToast.getTextOfLatestToast();
        // The middle of the message varies with the device, so only its start and end are checked.
        assertTrue(toast, toast.startsWith("Zero lag profile tuned for ") && toast.endsWith(" RAM) is ready."));
        pref("key_optig").performClick();
        assertFalse(pref("key_graphicsp").isEnabled() || pref("key_zeroprofile").isEnabled());
        assertEquals(activity.getString(R.string.manualmsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void experimentalSwitchEnablesAllAndLiteIsWarned() {
        // Stored before start so the experimental screen sees variant "10" when it opens and shows
        // the nolite warning.
        prefs().edit().putString("key_version", "10").commit();
        start();
        open("Experimental settings");
        assertEquals(activity.getString(R.string.nolite), ShadowToast.getTextOfLatestToast());
        String[] deps = {"key_f90", "key_fssmooth", "key_fpotato", "key_fpotatolvl", "key_swift", "key_ldr", "key_hdr"};
        for (String k : deps) assertFalse(pref(k).isEnabled());
        pref("key_exp").performClick();
        for (String k : deps) assertTrue(pref(k).isEnabled());
        pref("key_exp").performClick();
        for (String k : deps) assertFalse(pref(k).isEnabled());
    }

    @Test
    public void miscellaneousSwitchesEnableTheirLists() {
        // The detail switch is stored as off so its list starts disabled.
        prefs().edit().putBoolean("key_detailmode", false).commit();
        start();
        open("Miscellaneous settings");
        assertFalse(pref("key_detailmodep").isEnabled());
        assertFalse(pref("key_LightLevel").isEnabled());
        pref("key_detailmode").performClick();
        assertTrue(pref("key_detailmodep").isEnabled());
        // This switch starts off: the first tap enables its list and the second disables it again.
        pref("key_LightMode").performClick();
        assertTrue(pref("key_LightLevel").isEnabled());
        pref("key_LightMode").performClick();
        assertFalse(pref("key_LightLevel").isEnabled());
    }

    @Test
    public void helpThemeSwitchSetsNightMode() {
        start();
        // The app starts in night mode; turning the theme switch off moves AppCompat to day mode
        // and stores false.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        open("Help");
        pref("key_theme").performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(prefs().getBoolean("key_theme", true));
    }

    @Test
    public void helpLanguageIsTakenOnceThenPicked() {
        // The default locale is only read while the activity is built; finally restores English
        // even if start fails, because the default locale is shared by every test in the JVM.
        Locale.setDefault(new Locale("tr"));
        try {
            start();
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
        // The first launch takes the device language, here "tr" at index 8, and clears
        // IS_FIRST_TIME_LANG so later launches keep the stored choice.
        assertEquals("tr", MainActivity.prefs.getLanguageName());
        assertEquals(8, MainActivity.prefs.preferences.getInt("LANG_VALUE", -1));
        assertFalse(MainActivity.prefs.preferences.getBoolean("IS_FIRST_TIME_LANG", true));

        open("Help");
        pref("Key_lang").performClick();
        idle();
        AlertDialog languages = dialog();
        // The picker lists 13 languages, with the current one, index 8, checked.
        assertEquals(13, languages.getListView().getAdapter().getCount());
        assertEquals(8, languages.getListView().getCheckedItemPosition());
        // Picking position 1 stores Español, "es" and index 1, applies the locale to the
        // activity's resources, and starts MainActivity again as a new task on a cleared stack.
        languages.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Español", MainActivity.prefs.preferences.getString("LANGUAGE", ""));
        assertEquals("es", MainActivity.prefs.getLanguageName());
        assertEquals(1, MainActivity.prefs.preferences.getInt("LANG_VALUE", -1));
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void aboutEntriesStartTheirIntents() {
        start();
        open("About");
        // The license entry opens a Notice dialog; each of the other entries starts an activity
        // whose package or data is checked.
        pref("key_license").performClick();
        idle();
        assertEquals("Notice", title(dialog()));
        pref("youtube").performClick();
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.youtube", youtube.getPackage());
        pref("telegram").performClick();
        assertEquals("http://www.telegram.me/example_channel", shadowOf(activity).getNextStartedActivity().getDataString());
        pref("credits").performClick();
        assertEquals("https://t.me/example_credits", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
