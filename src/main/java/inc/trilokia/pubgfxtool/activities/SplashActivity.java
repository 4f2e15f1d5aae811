/*
 * Applies the saved theme, then forwards to MainActivity and closes itself. A stored false for the
 * theme key selects light mode, and true or no stored value selects dark mode. For light mode it
 * also sets light system bars and a white navigation bar, and for dark mode a black navigation
 * bar, on API 26 and above.
 */
package inc.trilokia.pubgfxtool.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.ybvizual.rjfi.R;

import app.util.DeviceUtils;

public class SplashActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {



		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default true matches HelpFragment, so a fresh install starts in dark mode.
		boolean dark_theme = prefs.getBoolean(getString(R.string.KTheme), true);

		if (!dark_theme)
		{
			try {
				DeviceUtils.setLightStatusBar(getWindow().getDecorView(), this);
				// The light navigation bar flag and the navigation bar colour change are applied
				// only on API 26 (O) and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					getWindow().getDecorView().setSystemUiVisibility(Integer.MIN_VALUE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
					getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			 
			// The night mode is set before super.onCreate, so it is already in place when this
			// activity and MainActivity are created.
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}
		else
		{
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					getWindow().getDecorView().setSystemUiVisibility(Integer.MIN_VALUE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
					getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing here removes the splash screen from the back stack, so Back from MainActivity
		// does not return to it.
		finish();

	}
}
