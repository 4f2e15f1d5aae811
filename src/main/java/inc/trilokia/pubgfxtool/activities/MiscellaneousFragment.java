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

/**
 * Holds two switch and list pairs. Each list is enabled only while its switch is on.
 */
public class MiscellaneousFragment extends PreferenceFragmentCompat {

	public SwitchPreferenceCompat prefLModesMoe;
	public ListPreference CPrefView;
	public SwitchPreferenceCompat prefCostumeMode;
	public ListPreference AntiAlias;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.miscellaneous_preferences, rootKey);

		//config
		prefLModesMoe = findPreference(getString(R.string.kdetailmode));
		CPrefView = findPreference(getString(R.string.kdetailmodep));

		prefCostumeMode = findPreference(getString(R.string.kLightMode));
		AntiAlias = findPreference(getString(R.string.kLightLevel));


		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		//enable the dependent lists according to the saved switches
		boolean config1 = sharedPreferences.getBoolean(getString(R.string.kdetailmode), false);
		boolean config2 = sharedPreferences.getBoolean(getString(R.string.kLightMode), false);

		// The initial enabled state comes from the saved switches. A missing key reads false, so
		// the list starts disabled.
		if (config1) {
			CPrefView.setEnabled(true);
		} else {
			CPrefView.setEnabled(false);
		}
		if (config2) {
			AntiAlias.setEnabled(true);
		} else {
			AntiAlias.setEnabled(false);
		}

		// This runs before the new value is saved, so the old value is read and inverted. For
		// example, stored false means the switch is turning on, and the list is enabled.
		prefLModesMoe.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean check = sharedPreferences.getBoolean(getString(R.string.kdetailmode), false);

				if (!check) {
					CPrefView.setEnabled(true);
				} else {
					CPrefView.setEnabled(false);
				}
				return true;
			}
		});

		// Same inversion as above, for the second switch and its list.
		prefCostumeMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean check2 = sharedPreferences.getBoolean(getString(R.string.kLightMode), false);

				if (!check2) {
					AntiAlias.setEnabled(true);
				} else {
					AntiAlias.setEnabled(false);
				}
				return true;
			}
		});

	}


	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// enable action bar and set title
		MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
		MainActivity.actionBar.setTitle(R.string.miscellaneous_settings);

	}


}
