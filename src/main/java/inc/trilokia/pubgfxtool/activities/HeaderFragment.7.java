package inc.trilokia.pubgfxtool.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ybvizual.app.R;

import app.headerfragment.helpers.HeaderPreferenceClickListener;
import app.util.DeviceUtils;
import inc.trilokia.pubgfxtool.other.MyApplication;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Top-level settings screen. It sets theme and language when created, builds the options menu from
 * the installer check, and records storage folder access granted through the system picker.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {

    public static String backupFilePath;
    public final Set<Uri> pendingUris = new HashSet<>();


    public static long availableMemoryMb;
    public ListPreference graphicsListPreference;
    public Preference aboutPreference;
    public Preference infoPreference;
    public Preference boostPreference;
    public ImageView previewImage;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only the result for request code 42 is handled, and only when the user confirmed. Every
        // other result goes straight to super.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            // A confirmed result with no tree URI returns here, so super.onActivityResult is not
            // reached on this path.
            if (treeUri == null) {
                return;
            }
            // Taking the read and write grant as persistable keeps access to the chosen tree
            // across restarts. It also makes the tree appear in getPersistedUriPermissions below.
            requireActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            MainActivity.prefs.editor.putBoolean("STORAGE_PATH_FLAG", true);
            MainActivity.prefs.editor.apply();
            PreferenceManager.getDefaultSharedPreferences(requireActivity());
            SharedPreferences.Editor prefs = requireActivity().getSharedPreferences("inc.trilokia.pubgfxtool_preferences", Context.MODE_PRIVATE).edit();
            // pendingUris is rebuilt to mirror every persisted grant the app holds, including
            // grants from earlier picks, not just treeUri.
            pendingUris.clear();
            for (UriPermission persistedUri : requireActivity().getContentResolver().getPersistedUriPermissions()) {
                pendingUris.add(persistedUri.getUri());
                // A grant whose URI contains the variant package name is stored under that name as
                // the key, so each variant keeps its own tree URI.
                if (persistedUri.getUri().toString().contains(getVariantPackageName())) {
                    prefs.putString(getVariantPackageName(), persistedUri.getUri().toString());
                    prefs.apply();

                }
                // BASEURI is overwritten on every pass, so it ends up holding the last grant in
                // iteration order. That need not be the tree just picked.
                String baseUri = persistedUri.getUri().toString();
                MainActivity.prefs.editor.putString("BASEURI", baseUri);
                MainActivity.prefs.editor.apply();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The menu is built through setHasOptionsMenu and onCreateOptionsMenu, so this MenuProvider
     * callback adds nothing.
     */
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // This is static, so the value is shared by all instances and recomputed each time the
        // fragment is created.
        availableMemoryMb = getAvailableMemoryMb();
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // A missing KTheme value defaults to true, which selects the dark branch.
        boolean theme = preferences.getBoolean(getString(R.string.KTheme), true);

        if (!theme) {

            try {
                DeviceUtils.setLightStatusBar(requireActivity().getWindow().getDecorView(), requireActivity());
                // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, so the flag and bar
                // colour are only set on O and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().getWindow().getDecorView().setSystemUiVisibility(Integer.MIN_VALUE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireActivity(), R.string.colorWhite));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().getWindow().getDecorView().setSystemUiVisibility(Integer.MIN_VALUE);
                    requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireActivity(), R.string.colorBlack));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // The device locale is checked only on the first run. After that, the stored language name
        // is applied.
        if (!MainActivity.prefs.preferences.getBoolean("IS_FIRST_TIME_LANG", true)) {

            setLanguage(MainActivity.prefs.getLanguageName());
        } else {
            String language1 = null;
            try {
                language1 = Locale.getDefault().getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (language1 != null) {

                // The language indices stored below cover 0 to 12, each used exactly once. For
                // example en is 0, es is 1 and uk is 12.
                switch (language1) {
                    case "ar": {
                        setLanguage("ar");
                        MainActivity.prefs.editor.putString("LANGUAGE", "\u0639\u0631\u0628\u0649");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "ar");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(11);
                        MainActivity.prefs.setFirstTimeLanguage(false);
                        // This case clears the first-run flag itself and returns. The effect is
                        // the same as the shared call after the switch.
                        return;
                    }
                    case "en": {
                        setLanguage("en");
                        MainActivity.prefs.editor.putString("LANGUAGE", "English (Default)");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "en");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(0);
                        break;
                    }
                    // Java's Locale reports Indonesian with the legacy code "in" rather than "id",
                    // so "in" is the key that matches here.
                    case "in": {
                        setLanguage("in");
                        MainActivity.prefs.editor.putString("LANGUAGE", "Indonesia");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "in");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(2);
                        break;
                    }
                    case "es": {
                        setLanguage("es");
                        MainActivity.prefs.editor.putString("LANGUAGE", "Espa\u00f1ol");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "es");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(1);
                        break;
                    }
                    case "tr": {
                        setLanguage("tr");
                        MainActivity.prefs.editor.putString("LANGUAGE", "T\u00fcrk\u00e7e");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "tr");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(8);
                        break;
                    }

                    case "vi": {
                        setLanguage("vi");
                        MainActivity.prefs.editor.putString("LANGUAGE", "Ti\u1ebfng Vi\u1ec7t");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "vi");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(9);
                        break;
                    }
                    case "zh": {
                        setLanguage("zh");
                        MainActivity.prefs.editor.putString("LANGUAGE", "\u6c49\u8bed");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "zh");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(10);
                        break;
                    }
                    case "ko": {
                        setLanguage("ko");
                        MainActivity.prefs.editor.putString("LANGUAGE", "\ud55c\uad6d\uc5b4");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "ko");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(3);
                        break;
                    }
                    case "pt": {
                        setLanguage("pt");
                        MainActivity.prefs.editor.putString("LANGUAGE", "Portugu\u00eas");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "pt");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(5);
                        break;
                    }
                    case "ru": {
                        setLanguage("ru");
                        MainActivity.prefs.editor.putString("LANGUAGE", "P\u0443\u0441\u0441\u043a\u0438\u0439a");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "ru");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(6);
                        break;
                    }
                    case "th": {
                        setLanguage("th");
                        MainActivity.prefs.editor.putString("LANGUAGE", "\u0e44\u0e17\u0e22");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "th");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(7);
                        break;
                    }
                    case "uk": {
                        setLanguage("uk");
                        MainActivity.prefs.editor.putString("LANGUAGE", "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "uk");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(12);
                        break;
                    }
                    case "ms": {
                        setLanguage("ms");
                        MainActivity.prefs.editor.putString("LANGUAGE", "Malay");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.editor.putString("LANG_NAME", "ms");
                        MainActivity.prefs.editor.apply();
                        MainActivity.prefs.setLanguageValue(4);
                        break;
                    }

                    // Any other device language falls back to the stored language name. The
                    // first-run flag is still cleared below, so the locale is not checked again.
                    default:
                        MainActivity.prefs.getLanguageName();
                        setLanguage(MainActivity.prefs.getLanguageName());
                        break;
                }
                MainActivity.prefs.setFirstTimeLanguage(false);
            }
        }

    }


    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Returning false leaves the item unconsumed, so selection is handled elsewhere.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.main_menu, menu);
        // Menu item ids are looked up through integer resources. preview and toggle_gfx_bar are
        // the same item, so hiding toggle_gfx_bar also hides the preview.
        MenuItem preview = menu.findItem(R.integer.pro);

        preview.setActionView(previewImage);
        MenuItem toggle_faux_apply = menu.findItem(R.integer.fapply);
        MenuItem showPopup = menu.findItem(R.integer.share);
        MenuItem toggle_gfx_bar = menu.findItem(R.integer.pro);
        MenuItem inst = menu.findItem(R.integer.help);

        // On API 33 and later the faux-apply item is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            toggle_faux_apply.setVisible(false);
        }
        MenuItem apply_btn = menu.findItem(R.integer.apply);
        MenuItem reinstall_menu = menu.findItem(R.integer.reinstall);
        // Without installer permission only the reinstall item is shown, and the apply, share,
        // help, preview and faux-apply items are hidden.
        if (!DeviceUtils.isInstallerAllowed(MyApplication.appContext)) {

            toggle_faux_apply.setVisible(false);
            apply_btn.setVisible(false);
            reinstall_menu.setVisible(true);
            showPopup.setVisible(false);
            toggle_gfx_bar.setVisible(false);
            inst.setVisible(false);

        }
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {


        setPreferencesFromResource(R.xml.main_preferences, rootKey);
        infoPreference = findPreference(getString(R.string.kfzero));
        aboutPreference = findPreference(getString(R.string.kexp));
        graphicsListPreference = (ListPreference) findPreference(getString(R.string.kVersion));
        boostPreference = findPreference(getString(R.string.kdev));


        // This listener always returns true, so every new value is accepted and persisted.
        graphicsListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                return true;

            }

        });

        SharedPreferences defaultPrefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both flags default to false, so the info and about entries stay hidden until their
        // stored booleans are set.
        boolean isPlus = defaultPrefs.getBoolean(getString(R.string.kZerolag), false);
        // kexp is the key of aboutPreference itself, so the entry's visibility follows its own
        // stored value.
        boolean showAboutPreference = defaultPrefs.getBoolean(getString(R.string.kexp), false);

        if (isPlus) {
            infoPreference.setVisible(true);
        } else {
            infoPreference.setVisible(false);
        }
        // The boost entry is only forced visible here. When the installer is allowed, its
        // visibility stays as set in the XML.
        if (!DeviceUtils.isInstallerAllowed(requireContext())) {
            boostPreference.setVisible(true);
        }
        // Each entry gets a distinct int (boost 0, info 1, about 2) on the shared listener type.
        boostPreference.setOnPreferenceClickListener(new HeaderPreferenceClickListener(this, 0));
        if (showAboutPreference) {
            aboutPreference.setVisible(true);
        } else {
            aboutPreference.setVisible(false);
        }
        infoPreference.setOnPreferenceClickListener(new HeaderPreferenceClickListener(this, 1));
        aboutPreference.setOnPreferenceClickListener(new HeaderPreferenceClickListener(this, 2));

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
