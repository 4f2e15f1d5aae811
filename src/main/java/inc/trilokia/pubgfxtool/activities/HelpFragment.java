/*
 * Provides the help settings screen, built from a preference XML, with a theme switch and a
 * language picker. The theme switch changes AppCompat's default night mode. The language picker
 * opens a single-choice dialog, and the chosen index maps to a locale code and a display name. It
 * applies the locale through applyLocale, which restarts MainActivity, then stores the choice in
 * the shared MainActivity.prefs. The fragment relies on MainActivity having already set its static
 * actionBar and prefs fields.
 */
package inc.trilokia.pubgfxtool.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.ybvizual.rjfi.R;

import app.util.AppPreferences;

import java.util.Locale;

public class HelpFragment extends PreferenceFragmentCompat {

	public SwitchPreferenceCompat themeSwitch;
	public Preference languagePreference;
	/**
	 * Holds the locale built by the last applyLocale call on this fragment; it stays null until a
	 * language is picked.
	 */
	public Locale locale;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.help_preferences, rootKey);

		themeSwitch = findPreference(getString(R.string.KTheme));
		languagePreference = findPreference("Key_lang");

		// Replaces the static preferences object that MainActivity also uses, so later reads and
		// writes through MainActivity.prefs go through this instance.
		MainActivity.prefs = new AppPreferences(requireActivity());
		// Any exception here, for example if "Key_lang" is missing from the XML, is printed and
		// the summary keeps its XML value; with no stored name the summary shows "English
		// (Default)".
		try {
			languagePreference.setSummary(MainActivity.prefs.preferences.getString("LANGUAGE", "English (Default)"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

		themeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The change listener runs before the new value is saved, so this reads the old
				// state; the default true treats an unset key as dark, as SplashActivity does.
				boolean dark_theme = sharedPreferences.getBoolean(getString(R.string.KTheme), true);

				// The old value is inverted, so turning the switch from light (false) to dark
				// gives MODE_NIGHT_YES, and the reverse gives MODE_NIGHT_NO.
				if (!dark_theme) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				} else {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
				}
				return true;
			}
		});

		languagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				// The order of this array must match the case numbers below and the stored
				// LANG_VALUE; for example "Türkçe" is index 8 and maps to "tr".
				final String[] languageList = {"English", "Español", "Indonesia", "한국어", "Malay", "Português", "Pусский", "ไทย", "Türkçe", "Tiếng Việt", "汉语", "عربى", "український"};

				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(R.string.tlang);

				// Pre-checks the stored index, with 0 (English) when none is stored.
				int value = MainActivity.prefs.preferences.getInt("LANG_VALUE", 0);
				builder.setSingleChoiceItems(languageList, value, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0: {
								// applyLocale starts MainActivity in a cleared task, but
								// startActivity returns at once, so the summary and preference
								// writes below still run in this callback.
								applyLocale(HelpFragment.this, "en");
								languagePreference.setSummary("English (Default)");
								MainActivity.prefs.editor.putString("LANGUAGE", "English (Default)");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "en");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(0);
							}
							break;
							case 1: {
								applyLocale(HelpFragment.this, "es");
								languagePreference.setSummary("Español");
								MainActivity.prefs.editor.putString("LANGUAGE", "Español");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "es");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(1);
							}
							break;
							case 2: {
								applyLocale(HelpFragment.this, "in");
								languagePreference.setSummary("Indonesia");
								MainActivity.prefs.editor.putString("LANGUAGE", "Indonesia");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "in");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(2);
							}
							break;
							case 3: {
								applyLocale(HelpFragment.this, "ko");
								languagePreference.setSummary("한국어");
								MainActivity.prefs.editor.putString("LANGUAGE", "한국어");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "ko");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(3);
							}
							break;
							case 4: {
								applyLocale(HelpFragment.this, "ms");
								languagePreference.setSummary("Malay");
								MainActivity.prefs.editor.putString("LANGUAGE", "Malay");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "ms");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(4);
							}
							break;
							case 5: {
								applyLocale(HelpFragment.this, "pt");
								languagePreference.setSummary("Português");
								MainActivity.prefs.editor.putString("LANGUAGE", "Português");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "pt");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(5);
							}
							break;
							case 6: {
								applyLocale(HelpFragment.this, "ru");
								languagePreference.setSummary("Pусский");
								MainActivity.prefs.editor.putString("LANGUAGE", "Pусский");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "ru");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(6);
							}
							break;
							case 7: {
								applyLocale(HelpFragment.this, "th");
								languagePreference.setSummary("ไทย");
								MainActivity.prefs.editor.putString("LANGUAGE", "ไทย");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "th");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(7);
							}
							break;
							case 8: {
								applyLocale(HelpFragment.this, "tr");
								languagePreference.setSummary("Türkçe");
								MainActivity.prefs.editor.putString("LANGUAGE", "Türkçe");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "tr");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(8);
							}
							break;
							case 9: {
								applyLocale(HelpFragment.this, "vi");
								languagePreference.setSummary("Tiếng Việt");
								MainActivity.prefs.editor.putString("LANGUAGE", "Tiếng Việt");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "vi");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(9);
							}
							break;
							case 10: {
								applyLocale(HelpFragment.this, "zh");
								languagePreference.setSummary("汉语");
								MainActivity.prefs.editor.putString("LANGUAGE", "汉语");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "zh");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(10);
							}
							break;
							case 11: {
								applyLocale(HelpFragment.this, "ar");
								languagePreference.setSummary("عربى");
								MainActivity.prefs.editor.putString("LANGUAGE", "عربى");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "ar");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(11);
							}
							break;
							// Same steps as the other cases; the escaped name is stored unchanged
							// under LANGUAGE and shown as the summary.
							case 12: {
								applyLocale(HelpFragment.this, "uk");
								languagePreference.setSummary("\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439");
								MainActivity.prefs.editor.putString("LANGUAGE", "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.editor.putString("LANG_NAME", "uk");
								MainActivity.prefs.editor.apply();
								MainActivity.prefs.setLanguageValue(12);
							}
							break;
						}
						// Closes the dialog after any choice, including re-selecting the language
						// already checked.
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();

				// Skips showing the dialog while the hosting activity is finishing; the cast
				// assumes the fragment's context is an Activity.
				if (!((Activity) getContext()).isFinishing()) {
					dialog.show();
				}

				return true;
			}
		});

	}

	/**
	 * Changes the locale of the fragment's resources, then relaunches MainActivity so the screens
	 * are rebuilt with the new strings.
	 */
	public static void applyLocale(HelpFragment fragment, String localeCode) {
		fragment.locale = new Locale(localeCode);
		Resources resources = fragment.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		config.locale = fragment.locale;
		// Updates the shared Resources object in place, so strings loaded afterwards through these
		// resources use the new locale.
		resources.updateConfiguration(config, metrics);

		Intent intent = new Intent(fragment.getContext(), MainActivity.class);
		intent.putExtra(null, localeCode);
		// NEW_TASK with CLEAR_TASK removes the existing activities, so MainActivity starts fresh
		// with a null savedInstanceState and shows HeaderFragment again.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		fragment.startActivity(intent);
	}


	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Removes every item, so this screen shows no option actions; it runs because
		// setHasOptionsMenu(true) is called in onViewCreated.
		menu.clear();
	}

	/**
	 * Reads the static actionBar, which MainActivity.onCreate sets, so the fragment must be hosted
	 * after that has run.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// enable action bar and set title
		MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
		MainActivity.actionBar.setTitle(R.string.thelp);

		//Enabling options menu
		setHasOptionsMenu(true);
	}

}
