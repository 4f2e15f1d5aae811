/*
 * Shows the basic graphics settings screen and ties dependent options to two master switches. The
 * shadow switch controls the level, distance, resolution and dynamic-shadow entries, and the MSAA
 * switch controls the MSAA, anisotropic and FXAA level lists. Initial enabled states come from the
 * saved switch values in the default shared preferences, defaulting to false. Each switch's change
 * listener flips its group by reading the saved value, which still holds the pre-change state when
 * the listener runs. The graphics and FPS listeners accept every choice, and onViewCreated sets
 * the title on MainActivity's static action bar.
 */
package inc.trilokia.pubgfxtool.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.ybvizual.rjfi.R;

@SuppressWarnings({"unused", "deprecation", "SameReturnValue"})
public class BasicFragment extends PreferenceFragmentCompat {

    // Kept as fields so the change listeners created in onCreatePreferences can enable or disable
    // these entries later.
    public ListPreference graphicsPref;
    public ListPreference fpsPref;
    public SwitchPreferenceCompat shadowSwitch;
    public ListPreference shadowLevelPref;
    public ListPreference shadowResPref;
    public ListPreference shadowDistancePref;
    public SwitchPreferenceCompat dynamicShadowSwitch;
    public SwitchPreferenceCompat msaaSwitch;
    public ListPreference msaaLevelPref;
    public ListPreference fxaaLevelPref;
    public ListPreference anisotropicLevelPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.basic_preferences, rootKey);

        // Each key comes from a string resource and must match a key in basic_preferences;
        // otherwise findPreference returns null and the setEnabled calls below throw.
        graphicsPref = findPreference(getString(R.string.kGraphics));
        fpsPref = findPreference(getString(R.string.kFps));
        ListPreference stylePref = findPreference(getString(R.string.kStyle));

        shadowSwitch = findPreference(getString(R.string.kShadow));
        shadowLevelPref = findPreference(getString(R.string.kShadowlvl));
        shadowDistancePref = findPreference(getString(R.string.key_ShadDis));
        shadowResPref = findPreference(getString(R.string.kShadowres));
        dynamicShadowSwitch = findPreference(getString(R.string.kDynamicshad));

        msaaSwitch = findPreference(getString(R.string.kMsaa));
        msaaLevelPref = findPreference(getString(R.string.kMsaalvl));
        anisotropicLevelPref = findPreference(getString(R.string.kAflvl));
        fxaaLevelPref = findPreference(getString(R.string.kfxaalvl));

        // Effectively final, so the anonymous listeners below can capture it and re-read the
        // switch values on every change.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());


        // Syncing the MSAA group with the saved switch before any listener runs means reopening
        // the screen shows the same enabled state the switch had.
        if (defaultPrefs.getBoolean(getString(R.string.kMsaa), false)) {
            msaaLevelPref.setEnabled(true);
            anisotropicLevelPref.setEnabled(true);
            fxaaLevelPref.setEnabled(true);
        } else {
            msaaLevelPref.setEnabled(false);
            anisotropicLevelPref.setEnabled(false);
            fxaaLevelPref.setEnabled(false);
        }

        String graphlvl = defaultPrefs.getString(getString(R.string.kGraphics), "1");

        graphicsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(@NonNull Preference pref, Object obj) {
                // Returning true accepts and persists any graphics level unchanged.
                return true;
            }
        });

        // -------- Start of Shadow Switch -------- //
        if (defaultPrefs.getBoolean(getString(R.string.kShadow), false)) {
            shadowLevelPref.setEnabled(true);
            shadowDistancePref.setEnabled(true);
            shadowResPref.setEnabled(true);
            dynamicShadowSwitch.setEnabled(true);
        } else {
            shadowLevelPref.setEnabled(false);
            shadowDistancePref.setEnabled(false);
            shadowResPref.setEnabled(false);
            dynamicShadowSwitch.setEnabled(false);
        }

        shadowSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object Value) {
                // Negating the saved value gives the new state. A stored false means the user is
                // turning shadows on, so the four shadow entries are enabled; a stored true means
                // they are being turned off and are disabled.
                if (!defaultPrefs.getBoolean(getString(R.string.kShadow), false)) {
                    shadowLevelPref.setEnabled(true);
                    shadowDistancePref.setEnabled(true);
                    shadowResPref.setEnabled(true);
                    dynamicShadowSwitch.setEnabled(true);
                } else {
                    shadowLevelPref.setEnabled(false);
                    shadowDistancePref.setEnabled(false);
                    shadowResPref.setEnabled(false);
                    dynamicShadowSwitch.setEnabled(false);
                }
                // Returning true lets the framework save the new value, keeping the stored state
                // in step for the next toggle.
                return true;
            }
        });
        // -------- End of Shadow Switch -------- //

        // -------- Start of MSAA Switch -------- //
        msaaSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object Value) {
                // This follows the shadow pattern: a stored false means MSAA is being switched on,
                // which enables the three anti-aliasing level lists.
                if (!defaultPrefs.getBoolean(getString(R.string.kMsaa), false)) {
                    msaaLevelPref.setEnabled(true);
                    anisotropicLevelPref.setEnabled(true);
                    fxaaLevelPref.setEnabled(true);
                } else {
                    msaaLevelPref.setEnabled(false);
                    anisotropicLevelPref.setEnabled(false);
                    fxaaLevelPref.setEnabled(false);
                }
                return true;
            }
        });
        // -------- End of MSAA Switch -------- //

        fpsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object Value) {
                // Every FPS choice is accepted and persisted without checks.
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The menu is left as the superclass prepares it, whereas the About screen clears it.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setHasOptionsMenu makes the framework call onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
        MainActivity.actionBar.setTitle(R.string.basic_settings);
    }
}
