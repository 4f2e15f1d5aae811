/*
 * Shows the miscellaneous settings screen, where two switches each enable or disable a dependent
 * list preference. On creation, each list's enabled state is set from the stored value of its
 * switch, with false as the default. Each switch's change listener then flips its list whenever
 * the user toggles it. The title and up button are set through MainActivity's static actionBar.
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

public class MiscellaneousFragment extends PreferenceFragmentCompat {

	public SwitchPreferenceCompat detailModeSwitch;
	public ListPreference detailModeList;
	public SwitchPreferenceCompat lightModeSwitch;
	public ListPreference lightLevelList;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.miscellaneous_preferences, rootKey);

		//config
		detailModeSwitch = findPreference(getString(R.string.kdetailmode));
		detailModeList = findPreference(getString(R.string.kdetailmodep));

		lightModeSwitch = findPreference(getString(R.string.kLightMode));
		lightLevelList = findPreference(getString(R.string.kLightLevel));


		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		//enable the dependent lists according to the saved switches
		boolean detailMode = sharedPreferences.getBoolean(getString(R.string.kdetailmode), false);
		boolean lightMode = sharedPreferences.getBoolean(getString(R.string.kLightMode), false);

		// With nothing stored, both lists start disabled because the default is false.
		if (detailMode) {
			detailModeList.setEnabled(true);
		} else {
			detailModeList.setEnabled(false);
		}
		if (lightMode) {
			lightLevelList.setEnabled(true);
		} else {
			lightLevelList.setEnabled(false);
		}

		detailModeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// This runs before the new value is saved, so it reads the previous state; the
				// list is enabled when the switch was off and is being turned on.
				boolean detailModeWasOn = sharedPreferences.getBoolean(getString(R.string.kdetailmode), false);

				// For example, a stored false means the switch is being turned on, so the
				// detail-mode list becomes enabled.
				if (!detailModeWasOn) {
					detailModeList.setEnabled(true);
				} else {
					detailModeList.setEnabled(false);
				}
				return true;
			}
		});

		lightModeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean lightModeWasOn = sharedPreferences.getBoolean(getString(R.string.kLightMode), false);

				// Same inversion as for detail mode: an old value of false enables the light-level
				// list.
				if (!lightModeWasOn) {
					lightLevelList.setEnabled(true);
				} else {
					lightLevelList.setEnabled(false);
				}
				return true;
			}
		});

	}


	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Depends on MainActivity.actionBar already being set by MainActivity.onCreate.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// enable action bar and set title
		MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
		MainActivity.actionBar.setTitle(R.string.miscellaneous_settings);

	}


}
