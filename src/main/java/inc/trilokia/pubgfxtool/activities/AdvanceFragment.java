/*
 * Shows the advanced settings screen and keeps its two profile lists usable only while the
 * zero-lag switch is on. On creation it reads the switch's saved value from the default shared
 * preferences to set the lists' enabled state, and shows a warning toast when the switch is on.
 * The switch's change listener flips the lists and shows a toast describing the new mode.
 * onViewCreated turns on the options menu and sets the title on MainActivity's shared action bar.
 */
package inc.trilokia.pubgfxtool.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;

@SuppressWarnings("SameReturnValue")
public class AdvanceFragment extends PreferenceFragmentCompat {
    public SwitchPreferenceCompat zerolagSwitch;
    public ListPreference graphProfilePref;
    public ListPreference zeroProfilePref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.advance_preferences, rootKey);

        // These fields stay null until onCreatePreferences inflates the layout; the listeners
        // below read them later.
        zerolagSwitch = findPreference(getString(R.string.kZerolag));
        graphProfilePref = findPreference(getString(R.string.kGraphprof));
        zeroProfilePref = findPreference(getString(R.string.kZeroProf));
        // Captured as final so the anonymous listener can re-read the switch's saved value on each
        // toggle.
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());


        // The false default means that, with no saved value, both profile lists start disabled and
        // no warning appears.
        if (defaultPrefs.getBoolean(getString(R.string.kZerolag), false)) {
            graphProfilePref.setEnabled(true);
            zeroProfilePref.setEnabled(true);
            Toast.makeText(MyApplication.appContext, getString(R.string.zerolagwarning), Toast.LENGTH_LONG).show();
        } else {
            graphProfilePref.setEnabled(false);
            zeroProfilePref.setEnabled(false);
        }

        graphProfilePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object Value) {
                // Accepting every value lets the framework persist any graphics profile choice
                // unchanged.
                return true;
            }
        });

        zerolagSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p1, Object o2) {
                Toast t;
                // The stored value is still the one before this change
                if (!defaultPrefs.getBoolean(getString(R.string.kZerolag), false)) {
                    graphProfilePref.setEnabled(true);
                    zeroProfilePref.setEnabled(true);
                    // The message is zerolag1msg, maker, model, the RAM label in parentheses
                    // followed by "RAM", then zerolag2msg; e.g. maker "Acme", model "X1" and label
                    // "4 GB" give "... Acme X1(4 GB RAM) ...".
                    t = Toast.makeText(MyApplication.appContext,
                            getString(R.string.zerolag1msg) + " " + Build.MANUFACTURER + " " + Build.MODEL + "(" + HeaderFragment.getTotalRamLabel() + " RAM) " + getString(R.string.zerolag2msg),
                            Toast.LENGTH_LONG);
                } else {
                    graphProfilePref.setEnabled(false);
                    zeroProfilePref.setEnabled(false);
                    t = Toast.makeText(MyApplication.appContext, getString(R.string.manualmsg), Toast.LENGTH_SHORT);
                }
                t.show();
                // Returning true lets the new switch value be saved, so the next toggle reads it
                // as the old value.
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Unlike the About screen, the menu is left as the superclass prepares it.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
        MainActivity.actionBar.setTitle(R.string.advance_settings);
    }
}
