/*
 * Builds the About screen from an XML preference layout and attaches click behaviour to its
 * entries. The license entry opens a one-button notice dialog. The YouTube and Telegram entries
 * open external links, and the credits entry gets a fixed summary plus a view intent that the
 * preference framework starts on tap. onViewCreated turns on the options menu and sets the up
 * arrow and title on MainActivity's shared static action bar. onPrepareOptionsMenu then empties
 * that menu, so this screen shows no items.
 */
package inc.trilokia.pubgfxtool.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.headerfragment.helpers.NoOpDialogListener;

import com.ybvizual.rjfi.R;

@SuppressWarnings({"deprecation", "SameReturnValue"})
public class AboutFragment extends PreferenceFragmentCompat {

    public static final int defaultValue = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.about_preferences, rootKey);
        // The license entry is looked up by a string-resource key and wired only when it is found,
        // so a layout without it still lets the rest of setup run.
        Preference license = findPreference(getString(R.string.kLicense));
        if (license != null) {
            license.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    final FragmentActivity a = getActivity();

                    AlertDialog.Builder alert = new AlertDialog.Builder(a);
                    alert.setTitle(a.getString(R.string.tnotice));
                    alert.setMessage(a.getString(R.string.licensedetail));
                    alert.setPositiveButton(a.getString(R.string.ok), new NoOpDialogListener());
                    final Dialog dialog = alert.create();
                    // Android can fail to show a dialog whose activity is already finishing, so
                    // the dialog is built every time but shown only while the activity is alive.
                    if (!a.isFinishing())
                        dialog.show();
                    // Returning true marks the click as handled, so the preference does not go on
                    // to start an intent of its own.
                    return true;
                }
            });
        }
        Preference yt = findPreference("youtube");
        yt.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Context ctx = requireContext();
                String url = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
                try {
                    // Prefer the YouTube app, fall back to any browser
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // the YouTube app is absent. The catch then sends the same URL with no
                    // package, so any app that handles it, usually a browser, opens it.
                    i.setPackage("com.google.android.youtube");
                    i.setData(Uri.parse(url));
                    ctx.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    ctx.startActivity(i);
                }
                return true;
            }
        });

        Preference tg = findPreference("telegram");
        tg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Context ctx = requireContext();
                // Use the tg:// scheme when a Telegram client is installed, else the web link
                try {
                    // getPackageInfo serves only as an existence test: it throws
                    // NameNotFoundException when the package is missing. That drops to the second
                    // client check and, if that also fails, to the plain http link.
                    ctx.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=example_channel")));
                } catch (PackageManager.NameNotFoundException ignored) {
                    try {
                        ctx.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=example_channel")));
                    } catch (PackageManager.NameNotFoundException ignored1) {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/example_channel")));
                    }
                }
                return true;
            }
        });

        Preference version = findPreference("credits");
        version.setSummary(Html.fromHtml("0.23.4"));
        // No click listener is set on this entry, so a tap starts this attached intent through the
        // preference framework.
        version.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://t.me/example_credits")));

    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing after super removes any items the activity or other fragments added, leaving
        // the About screen with an empty options menu.
        menu.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // This relies on MainActivity's static actionBar being set before this view is created; if
        // it were null these calls would throw.
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(true);
        MainActivity.actionBar.setTitle(R.string.aboutHeader);
    }
}
