/*
 * Builds the experimental settings screen from a preference XML and keeps seven dependent options
 * enabled only while the master experimental switch is on. onCreatePreferences looks up each
 * preference by its string key, sets the enabled state from the stored switch value, then installs
 * a change listener that enables or disables the same seven as the user toggles the switch. It
 * also reads the stored game version choice, mapping some values to a package-name string and
 * showing a notice for "10".
 */
package inc.trilokia.pubgfxtool.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;

public class ExperimentalFragment extends PreferenceFragmentCompat {
    /**
     * Filled by findPreference in onCreatePreferences; a field is null if its key is missing from
     * the XML, and the setEnabled calls below would then fail.
     */
    public ListPreference potatoLevel, hdrMode;
    public SwitchPreferenceCompat experimentalSwitch, f90Switch, smoothSwitch, potatoSwitch, swiftSwitch, loaderSwitch;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Requires MainActivity.actionBar to be set before this view is created.
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
        MainActivity.actionBar.setTitle(R.string.experimental_settings);
        setHasOptionsMenu(true);
    }

    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.experimental_preferences, rootKey);
        experimentalSwitch = findPreference(getString(R.string.kexp));
        f90Switch = findPreference(getString(R.string.kf90));
        smoothSwitch = findPreference(getString(R.string.kfssmooth));
        potatoSwitch = findPreference(getString(R.string.kfpotato));
        potatoLevel = findPreference(getString(R.string.kfpotatolvl));
        swiftSwitch = findPreference(getString(R.string.kswift));
        loaderSwitch = findPreference(getString(R.string.kldr));
        hdrMode = findPreference(getString(R.string.kHdr));

        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        String Versions;
        // Defaults to "4" when never saved. That value matches no case below, so it falls through
        // with no effect.
        String version = mPreferences.getString(MyApplication.context.getString(R.string.kVersion), "4");

        if (version != null) {
            switch (version) {
                case "2":
                    Versions = getString(R.string.chinaPackage);
                    break;
                case "5":
                    Versions = getString(R.string.globalbetaPackage);
                    break;
                case "6":
                    Versions = getString(R.string.globalPackage);
                    break;
                case "7":
                    Versions = getString(R.string.koreanPackage);
                    break;
                case "8":
                    Versions = getString(R.string.vnPackage);
                    break;
                case "9":
                    Versions = getString(R.string.tawianPackage);
                    break;
                case "10":
                    // Case "10" only shows a long toast and assigns no package name.
                    Toast.makeText(MyApplication.context, getString(R.string.nolite), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        // The initial enabled state is read from storage because the listener below fires only on
        // later changes, not on the screen's first display.
        boolean isExperimental = mPreferences.getBoolean(MyApplication.context.getString(R.string.kexp), false);
        if (isExperimental) {
            f90Switch.setEnabled(true);
            potatoSwitch.setEnabled(true);
            potatoLevel.setEnabled(true);
            swiftSwitch.setEnabled(true);
            loaderSwitch.setEnabled(true);
            hdrMode.setEnabled(true);
            smoothSwitch.setEnabled(true);
        } else {
            f90Switch.setEnabled(false);
            potatoSwitch.setEnabled(false);
            potatoLevel.setEnabled(false);
            swiftSwitch.setEnabled(false);
            loaderSwitch.setEnabled(false);
            hdrMode.setEnabled(false);
            smoothSwitch.setEnabled(false);
        }
        experimentalSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the Boolean the switch is about to store, so its string form is
                // "true" or "false"; returning true lets the new value be saved.
                if (newValue.toString().equals("true")) {
                    f90Switch.setEnabled(true);
                    potatoSwitch.setEnabled(true);
                    potatoLevel.setEnabled(true);
                    smoothSwitch.setEnabled(true);
                    swiftSwitch.setEnabled(true);
                    loaderSwitch.setEnabled(true);
                    hdrMode.setEnabled(true);
                } else {
                    f90Switch.setEnabled(false);
                    potatoSwitch.setEnabled(false);
                    potatoLevel.setEnabled(false);
                    swiftSwitch.setEnabled(false);
                    loaderSwitch.setEnabled(false);
                    smoothSwitch.setEnabled(false);
                    hdrMode.setEnabled(false);
                }
                return true;
            }
        });
    }
}
