/*
 * Hosts the settings fragments and checks for app updates. onCreate sets the static actionBar and
 * prefs fields that the fragments read, and it shows HeaderFragment only on a fresh start.
 * onResume compares the installed version code with a stored AVAILABLE_VERSION. If the stored
 * version is newer it shows showUpdateDialog; otherwise it starts a version check task.
 */
package inc.trilokia.pubgfxtool.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ybvizual.rjfi.R;

import app.util.AppPreferences;

import update.CheckRequest;
import update.VersionCheckCallback;
import update.VersionCheckTask;

import protect.runtime.AppProtector;

public class MainActivity extends AppCompatActivity {

	/**
	 * Shared with the fragments so they can set the title and up button; assigned in onCreate.
	 */
	public static ActionBar actionBar;

	/**
	 * Also reassigned by HelpFragment, so whichever instance was created last is the one in use.
	 */
	public static AppPreferences prefs;

	/**
	 * Stays 0 if the package lookup fails, so any stored AVAILABLE_VERSION above 0 would then
	 * trigger the update dialog.
	 */
	public int installedVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppProtector.process(MainActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);

		prefs = new AppPreferences(this);

		// get the installed version
		try {
			installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// on first creation create the first fragment
		// or else, leave it blank because fragments were already existent
		// such as when the user has turned the device horizontally or vertically
		if (savedInstanceState == null) {
			// create the fragment
			HeaderFragment fragment = new HeaderFragment();

			// add the fragment and show it
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.settings, fragment)
					.commit();
		}

		// listen if the backstack has changed
		// and update the title of the toolbar
		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {
					@Override
					public void onBackStackChanged() {
						// When the back stack empties, the title returns to the app name.
						if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
							setTitle(R.string.app_name);
						}
					}
				}
		);


		// initialize actionbar
		actionBar = getSupportActionBar();

		// show/hide back button
		if (actionBar != null && actionBar.getTitle() != null && !actionBar.getTitle().equals(getString(R.string.app_name))) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		} else if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}

		// set default title
		actionBar.setTitle(R.string.app_name);
	}


	@Override
	public void onResume() {
		super.onResume();

		AppPreferences prefs = new AppPreferences(this);

		// For example, installed version 5 and stored version 6 shows the dialog with the stored
		// URL and release note; equal or lower values start a new check instead.
		if (this.installedVersion < prefs.preferences.getInt("AVAILABLE_VERSION", 0)) {
			showUpdateDialog(MainActivity.this, prefs.preferences.getString("UPDATE_URL", ""), prefs.preferences.getString("RELEASE_NOTE", ""));
		} else {

			CheckRequest request = new CheckRequest(this);
			// The key and URL are copied into the request and then passed from it to the task;
			// VersionCheckCallback receives the request.
			int key = 6;
			String url = getString(R.string.url);

			request.key = key;
			request.url = url;
			request.resultListener = new CheckRequest.ResultListener() {};
			new VersionCheckTask(request.context, Boolean.TRUE, request.key, request.url, new VersionCheckCallback(request)).execute(new Void[0]);
		}

	}

	/**
	 * The third parameter is shown as the dialog message, and onResume passes the release note
	 * there. The context must be an Activity because of the cast below.
	 */
	public static void showUpdateDialog(final Context context, final String url, String date) {
		AlertDialog.Builder message = new AlertDialog.Builder(context);

		message.setTitle(R.string.tUpdate);
		message.setCancelable(true);
		message.setMessage(date);
		message.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context, R.string.mUpdate, Toast.LENGTH_LONG).show();

				// Opens the update URL with ACTION_VIEW after the toast; the dialog has no
				// negative button but can be cancelled.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});

		AlertDialog alertDialog = message.create();
		// Avoids showing the dialog on an activity that is finishing.
		if (!((Activity) context).isFinishing()) {
			alertDialog.show();
		}
	}



}
