package inc.trilokia.pubgfxtool.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import app.headerfragment.helpers.CancelClickListener;
import app.headerfragment.helpers.DismissClickListener;
import app.headerfragment.helpers.FileSearchAndCopy;
import app.headerfragment.helpers.HeaderPreferenceClickListener;
import app.headerfragment.helpers.MoveDataClickListener;
import app.headerfragment.helpers.ResourceSplitter;
import app.headerfragment.helpers.ReviewClickListener;
import app.headerfragment.helpers.StringAppender;
import app.headerfragment.helpers.TripleStringAppender;
import app.headerfragment.helpers.TripleStringWriter;
import app.headerfragment.helpers.VideoClickListener;
import app.util.DeviceUtils;
import com.ybvizual.rjfi.R;
import helpers.BugReportClickListener;
import app.headerfragment.helpers.NoOpNegativeListener;
import helpers.OtherFeedbackClickListener;
import inc.trilokia.pubgfxtool.other.MyApplication;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.RoundingMode;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Preference screen that turns stored setting codes into labels, config lines and package names,
 * and builds the game's storage paths.
 * <p>
 * Top-level settings screen. It sets theme and language when created, builds the options menu from
 * the installer check, and records storage folder access granted through the system picker.
 * <p>
 * Preference screen that also provides the toolbar menu. Each menu id is tested in its own if, and
 * the method always ends by returning the superclass result, even when one of these branches has
 * handled the tap.
 * <p>
 * Preference screen whose methods turn stored preference values into config entries, asset copies
 * and actions on the selected region's package. Most methods call requireActivity(), so they must
 * run only while the fragment is attached, or they throw IllegalStateException.
 * <p>
 * Preference screen that also applies the chosen graphics and FPS settings by patching config
 * files under tempFolder and dataFolderName.
 * <p>
 * Preference screen that turns the stored graphics choices into key/value pairs passed to setCVar,
 * and copies config assets into the active save location built by getDocumentUri. Each apply method
 * reads its own preference keys, so the methods can run in any order.
 * <p>
 * Settings screen whose apply methods rewrite entries of configLines in memory from the stored
 * preferences, and whose copy methods write assets straight into the game's folders.
 * <p>
 * Applies the stored FPS and graphics choices by setting keyed values and patching files whose
 * paths are built from string resources. Both methods read SharedPreferences and need an attached
 * activity.
 * <p>
 * Main settings screen. It tracks launches for a rating prompt and applies style and colour
 * settings by writing cvars and patching files. It also checks that the selected game variant is
 * installed.
 * <p>
 * Preference screen that resolves per-version game paths and writes setting values. The path
 * fields are static, so every instance shares whatever loadVersionPaths last stored.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    //global methods and vars
    public Locale locale;
    public String[] configLines;
    public Preference infoPreference, boostPreference, aboutPreference;
    public ListPreference versionPreference;
    /**
     * These paths are static, so every instance shares them, and they stay null until assigned.
     * The path getters append them directly.
     */
    // path of the user settings file below external storage
    public static String configPath;
    public static String activePath;
    /**
     * This field is static, so every instance of the fragment shares one value.
     */
    public static String backupFilePath;
    // path of the log file below external storage
    public static String backupFolderSuffix;
    /**
     * Static, so these values are shared by every instance in the process and outlive any single
     * fragment.
     */
    public static long availableMemoryMb;
    public ImageView previewImage;
    /**
     * These fields are public and not final, so code outside can change them. Each patch call
     * reads their current values.
     */
    public String tempFolder = "temp";
    public String dataFolderName = "data";
    /**
     * The four patterns are identical except for their final byte, which runs 04, 05, 06, 07.
     */
    public String expectedBytesA = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 04";
    public String expectedBytesB = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 05";
    public String expectedBytesC = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 06";
    /**
     * Hex bytes in the exact format fileContainsPattern builds: uppercase pairs separated by
     * single spaces.
     */
    public String defaultPattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 07";
    /**
     * A set, so adding the same Uri twice keeps only one entry.
     */
    public final Set<Uri> pendingUris = new HashSet<>();
    /**
     * Quick apply writes settings only while this is true or the version is "10". Both apply paths
     * reset it to false before writing, so each write needs a fresh go-ahead.
     */
    public boolean busy = false;
    /**
     * Quick apply shows its instruction dialog only while this is false. Both apply paths reset
     * it, so the dialog can appear again after a write.
     */
    public boolean instructionShown = false;
    public String[] settings;
    public ImageView img;
    @NonNull
    public String fileTree = "temp";
    @NonNull
    public String folder2Tree = "data";

    public static String location;
    public static String savedLocation;
    public ImageView imageView;
    /**
     * hexPattern and hexReplacement are both 39 space-separated bytes and differ only in the final
     * byte, 05 against 06. Edit them together so that they keep the same length and the same
     * prefix.
     */
    public String hexPattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 05";
    public String hexReplacement = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 06";
    public Preference preference;
    // Byte patterns looked for in the active save file
    public String firstSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 04";
    /**
     * The four patterns differ only in their last byte. Frame-rate choices "1" to "3" check the
     * first, "4" the second, "5" the third, and "6" to "8" the fourth.
     */
    public String secondSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 05";
    public String thirdSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 06";
    public String fourthSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 07";
    /**
     * Baseline in MB that boostMemory subtracts from the current available memory to report how
     * much was freed.
     */
    public static long baseMemoryMb;
    /**
     * Stays null until loadVersionPaths runs; the same applies to the three path fields below.
     */
    public static String activeSavePath;
    public static String userCustomPath;
    public static String logPath;
    public static String uiSavePath;
    public final Set<Uri> uriSet = new HashSet<>();
    public String tempValue = "temp";
    /**
     * Static so it can run without an attached fragment, which is why it reads through
     * MyApplication.context. The default "4" has no case, and neither does any other unmatched
     * code, so such a code comes back unchanged, e.g. "4" rather than a variant name.
     */
    public static String getVariantName() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        String key = MyApplication.context.getString(R.string.kVersion);
        String value = sharedPreferences.getString(key, "4");
        if (value != null) {
            switch (value) {
                case "2":
                    value = "China variant";
                    break;
                case "5":
                    value = "Global beta";
                    break;
                case "6":
                    value = "Global  variant";
                    break;
                case "7":
                    value = "Korean  variant";
                    break;
                case "8":
                    value = "Vietnam  variant";
                    break;
                case "9":
                    value = "Tawian  variant";
                    break;
                case "10":
                    value = "Lite  variant";
                    break;
                case "11":
                    value = "India variant";
                    break;

            }

        }
        return value;

    }
    /**
     * Unlike getVariantName, the default code here is "6", and any unmatched code keeps the global
     * backup package. So this method never returns a raw code.
     */
    public String getBackupPackageName() {

        String defaultValue = getString(R.string.globalPackagebak);
        SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String value = sharedPreferences.getString(getString(R.string.kVersion), "6");
        if (value != null) {
            switch (value) {

                case "2":
                    defaultValue = getString(R.string.chinaPackagebak);
                    break;
                case "5":
                    defaultValue = getString(R.string.globalbetaPackagebak);
                    break;
                case "6":
                    defaultValue = getString(R.string.globalPackagebak);
                    break;
                case "7":
                    defaultValue = getString(R.string.koreanPackagebak);
                    break;
                case "8":
                    defaultValue = getString(R.string.vnPackagebak);
                    break;
                case "9":
                    defaultValue = getString(R.string.tawianPackagebak);
                    break;
                case "10":
                    // Code "10" maps to the globallPackagebak resource, which is distinct from
                    // globalPackagebak.
                    defaultValue = getString(R.string.globallPackagebak);
                    break;
                case "11":
                    defaultValue = getString(R.string.indiaPackagebak);
                    break;
            }
        }
        return defaultValue;
    }
    /**
     * This mirrors getBackupPackageName with the non-backup resources. Default code "6" and
     * unknown codes both resolve to the global package.
     */
    public String getVariantPackageName() {

        String defaultValue = getString(R.string.globalPackage);
        SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String value = sharedPreferences.getString(getString(R.string.kVersion), "6");
        if (value != null) {
            switch (value) {

                case "2":
                    defaultValue = getString(R.string.chinaPackage);
                    break;
                case "5":
                    defaultValue = getString(R.string.globalbetaPackage);
                    break;
                case "6":
                    defaultValue = getString(R.string.globalPackage);
                    break;
                case "7":
                    defaultValue = getString(R.string.koreanPackage);
                    break;
                case "8":
                    defaultValue = getString(R.string.vnPackage);
                    break;
                case "9":
                    defaultValue = getString(R.string.tawianPackage);
                    break;
                case "10":
                    defaultValue = getString(R.string.globallPackage);
                    break;
                case "11":
                    defaultValue = getString(R.string.indiaPackage);
                    break;
            }
        }
        return defaultValue;
    }
 /**
  * No separator is inserted, so userCustomPath must start with "/". If it is unassigned, Java
  * string concatenation appends the text "null".
  */
 public String getGameFolderPath() {

        // Get the external storage directory
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Construct the folder path
        return externalStorageDirectory.getPath() + userCustomPath;
    }
    /**
     * The same rule applies to activeSavePath. Being static, this works without a fragment instance.
     */
    public static String getGameRootPath() {

        // Get the external storage directory
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Construct the folder path
        return externalStorageDirectory.getPath() + activeSavePath;
    }
    /**
     * Throws nothing. Any failure yields 0, including requireActivity() throwing when the fragment
     * is detached. So 0 means either unknown or none.
     */
    public final long getAvailableMemoryMb() {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // Integer division from bytes to whole MiB, e.g. 3,221,225,472 bytes gives 3072.
            return memoryInfo.availMem / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, the MemTotal line in kB. It builds a
     * "floor-ceiling" label from it, e.g. 5,857,484 kB is about 5.59 GB and gives "5-6 GB", while
     * an exact 4 GB gives "4-4 GB". Returns "" if an IOException occurs.
     */
    public static String getTotalRamLabel() {
        String returnValue = "";
        DecimalFormat mb = new DecimalFormat("#");
        DecimalFormat gb = new DecimalFormat("#");
        // FLOOR for the lower bound and CEILING for the upper bound, so the two numbers bracket
        // the real size.
        mb.setRoundingMode(RoundingMode.FLOOR);
        gb.setRoundingMode(RoundingMode.CEILING);
        RandomAccessFile reader = null;
        String load = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);

            String value = "";
            // Keeps the last digit run on the line, so a label containing digits cannot be taken
            // for the value.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            double totRam = Double.parseDouble(value);
            // Input is in kB, so 1024 gives MB, 1024² gives GB and 1024³ gives TB.
            double mbRam = totRam / 1024;
            double gbRam = totRam / 1048576;
            double tbRam = totRam / 1073741824;

            // The comparisons are strict, so a value of exactly 1 in a unit drops to the next
            // smaller unit, e.g. exactly 1 GB is shown as "1024-1024 MB".
            if (tbRam > 1) {
                returnValue = mb.format(tbRam) + "-" + gb.format(tbRam).concat(" TB");
            } else if (gbRam > 1) {
                returnValue = mb.format(gbRam) + "-" + gb.format(gbRam).concat(" GB");
            } else if (mbRam > 1) {
                returnValue = mb.format(mbRam) + "-" + gb.format(mbRam).concat(" MB");
            } else {
                returnValue = mb.format(totRam) + "-" + gb.format(totRam).concat(" KB");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return returnValue;
    }



    /**
     * Requires configLines to be set first, normally by loadGraphicsLines. Every line is followed
     * by "\n", including the last, and an empty array gives "".
     */
    public String joinDisplayLines() {
        String returnMessage = "";
        for (int i = 0; i < configLines.length; i++) {
            returnMessage = returnMessage + configLines[i] + "\n";
        }
        return returnMessage;
    }
    /**
     * Builds the multi-line report of all stored settings. Any code without a case is shown raw,
     * and that includes the variant default "4". Keys read as strings must have been stored as
     * strings.
     */
    public String buildSettingsSummary() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        String variant = sharedPreferences.getString(getString(R.string.kVersion), "4");
        switch (variant) {
            case "2":
                variant = "China";
                break;
            case "5":
                variant = "Global beta";
                break;
            case "6":
                variant = "Global";
                break;
            case "7":
                variant = "Korean";
                break;
            case "8":
                variant = "Vietnam";
                break;
            case "9":
                variant = "Taiwan";
                break;
            case "10":
                variant = "Lite";
                break;
            case "11":
                variant = "India/BGMI";
                break;

        }
        String resolution = sharedPreferences.getString(getString(R.string.kResolution), "1");
        switch (resolution) {
            case "1":
            // Code "7" is an alias for the same 960x540 label as "1".
            case "7":
                resolution = "960x540";
                break;
            case "2":
                resolution = "1280x720";
                break;
            case "3":
                resolution = "1600x900";
                break;
            case "4":
                resolution = "1920x1080";
                break;
            case "5":
                resolution = "2560x1440";
                break;
            case "6":
                resolution = "1440x810";
                break;
            case "10":
                resolution = "640X480";
                break;
            case "11":
                resolution = "768×480";
                break;
            case "12":
                resolution = "800x600";
                break;
            case "13":
                resolution = "1024x576";
                break;
            case "14":
                resolution = "1366x768";
                break;
            case "15":
                resolution = "Default (Auto)";
                break;
            case "16":
                resolution = "3840x2160";
                break;
        }
        String graphics = sharedPreferences.getString(getString(R.string.kGraphics), "1");
        switch (graphics) {
            case "1":
                graphics = "Smooth";
                break;
            case "2":
                graphics = "Balanced";
                break;
            case "3":
                graphics = "HD";
                break;
            case "4":
                graphics = "HDR";
                break;
            case "5":
                graphics = "Ultra HD";
                break;
            case "6":
                graphics = "Super Smooth";
                break;
        }
        String style = sharedPreferences.getString(getString(R.string.kStyle), "1");
        switch (style) {
            case "1":
                style = "Classic";
                break;
            case "2":
                style = "Colorful";
                break;
            case "3":
                style = "Realistic";
                break;
            case "4":
                style = "Soft";
                break;
            case "5":
                style = "Movie";
                break;
        }
        String fps = sharedPreferences.getString(getString(R.string.kFps), "1");
        switch (fps) {
            case "1":
                fps = "Low";
                break;
            case "2":
                fps = "Medium";
                break;
            case "3":
                fps = "High";
                break;
            case "4":
                fps = "Ultra";
                break;
            case "5":
                fps = "Extreme ";
                break;
            case "6":
                fps = "90 Experimental";
                break;
            case "7":
                fps = "120 Experimental";
                break;
            case "8":
                fps = "90 FPS(If Supported)";
                break;
        }
        // Boolean settings are each shown as Enabled or Disabled. Their defaults differ: some
        // default to true, others to false.
        String shadow = sharedPreferences.getBoolean(getString(R.string.kShadow), true) ? "Enabled" : "Disabled";
        String shadowLevel = sharedPreferences.getString(getString(R.string.kShadowlvl), "1");
        switch (shadowLevel) {
            case "1":
                shadowLevel = "Low";
                break;
            case "2":
                shadowLevel = "Medium";
                break;
            case "3":
                shadowLevel = "High";
                break;

        }
        String shadowResolution = sharedPreferences.getString(getString(R.string.kShadowres), "4");
        switch (shadowResolution) {
            case "1":
                shadowResolution = "128";
                break;
            case "2":
                shadowResolution = "256";
                break;
            case "3":
                shadowResolution = "512";
                break;
            case "4":
                shadowResolution = "1024";
                break;
            case "5":
                shadowResolution = "2048";
                break;
        }
        String shadowDistance = sharedPreferences.getString(getString(R.string.key_ShadDis), "1");
        switch (shadowDistance) {
            case "1":
                shadowDistance = "Low";
                break;
            case "2":
                shadowDistance = "Medium";
                break;
            case "3":
                shadowDistance = "High";
                break;
        }
        String dynamicShadow = sharedPreferences.getBoolean(getString(R.string.kDynamicshad), false) ? "Enabled" : "Disabled";
        String msaa = sharedPreferences.getBoolean(getString(R.string.kMsaa), false) ? "Enabled" : "Disabled";
        String msaaLevel = sharedPreferences.getString(getString(R.string.kMsaalvl), "1");
        switch (msaaLevel) {
            case "1":
                msaaLevel = "1x";
                break;
            case "2":
                msaaLevel = "2x";
                break;
            case "3":
                // Codes map to powers of two, so "3" is 4x and not 3x. The anisotropy mapping
                // below continues the same way up to 8x.
                msaaLevel = "4x";
                break;
        }
        String fxaaLevel = sharedPreferences.getString(getString(R.string.kfxaalvl), "1");
        if (fxaaLevel != null) {
            switch (fxaaLevel) {
                case "1":
                    fxaaLevel = "1x";
                    break;
                case "2":
                    fxaaLevel = "2x";
                    break;
                case "3":
                    // Unlike MSAA, FXAA code "3" is labeled 3x.
                    fxaaLevel = "3x";
                    break;
            }
        }
        String anisotropyLevel = sharedPreferences.getString(getString(R.string.kAflvl), "1");
        switch (anisotropyLevel) {
            case "1":
                anisotropyLevel = "1x";
                break;
            case "2":
                anisotropyLevel = "2x";
                break;
            case "3":
                anisotropyLevel = "4x";
                break;
            case "4":
                anisotropyLevel = "8x";
                break;
        }
        String renderLevel = sharedPreferences.getString(getString(R.string.kGraphren), "2");
        switch (renderLevel) {
            case "1":
                renderLevel = "Low";
                break;
            case "2":
                renderLevel = "Medium";
                break;
            case "3":
                renderLevel = "High";
                break;

        }
        String objectLod = sharedPreferences.getString(getString(R.string.kObjload), "1");
        switch (objectLod) {
            case "1":
                objectLod = "Low";
                break;
            case "2":
                objectLod = "Medium";
                break;
            case "3":
                objectLod = "High";
                break;

        }
        String materialLod = sharedPreferences.getString(getString(R.string.kMateriallod), "1");
        switch (materialLod) {
            case "1":
                materialLod = "Low";
                break;
            case "2":
                materialLod = "Medium";
                break;
            case "3":
                materialLod = "High";
                break;

        }
        String colorFormat = sharedPreferences.getString(getString(R.string.kColorformat), "2");
        switch (colorFormat) {
            case "1":
                colorFormat = "Default";
                break;
            case "2":
                colorFormat = "32 Bit";
                break;
            case "3":
                colorFormat = "64 Bit";
                break;

        }
        String light = sharedPreferences.getBoolean(getString(R.string.kLightMode), false) ? "Enabled" : "Disabled";
        String lightLevel = sharedPreferences.getString(getString(R.string.kLightLevel), "2");
        switch (lightLevel) {
            case "1":
                lightLevel = "Low";
                break;
            case "2":
                lightLevel = "Medium";
                break;
            case "3":
                lightLevel = "High";
                break;
        }
        String soundQuality = sharedPreferences.getString(getString(R.string.ksound), "2");
        switch (soundQuality) {
            case "1":
                soundQuality = "Low";
                break;
            case "2":
                soundQuality = "Medium";
                break;
            case "3":
                soundQuality = "High";
                break;
        }

        String swift = sharedPreferences.getBoolean(getString(R.string.kswift), false) ? "Enabled" : "Disabled";
        String hdr = sharedPreferences.getString(getString(R.string.kHdr), "1");
        switch (hdr) {
            case "1":
                hdr = "sRGB (LDR) (default)";
                break;
            case "2":
                hdr = "Rec709 (LDR)";
                break;
            case "3":
                hdr = "Explit gamma mapping (LDR)";
                break;
            case "4":
                hdr = "ACES 1000-nit ST-2084 (Dolby PQ)(HDR)";
                break;
            case "5":
                hdr = "ACES 2000-nit ST-2084 (Dolby PQ)(HDR)";
                break;
            case "6":
                hdr = "ACES 1000-nit ScRBG (HDR)";
                break;
            case "7":
                hdr = "ACES 2000-nit ScRBG (HDR)";
                break;
        }
        String largeResolution = sharedPreferences.getBoolean(getString(R.string.kldr), false) ? "Enabled" : "Disabled";
        String detailMode = sharedPreferences.getBoolean(getString(R.string.kdetailmode), false) ? "Enabled" : "Disabled";
        String detailModeProfile = sharedPreferences.getString(getString(R.string.kdetailmodep), "1");
        // Only "1" and "2" are mapped, and any other stored code is shown as is.
        if (detailModeProfile.equals("1")) {
            detailModeProfile = "1x";
        } else if (detailModeProfile.equals("2")) {
            detailModeProfile = "2x";
        }

        String zeroLag = sharedPreferences.getBoolean(getString(R.string.kZerolag), false) ? "Enabled" : "Disabled";
        String zeroLagProfile = sharedPreferences.getString(getString(R.string.kZeroProf), "1");
        switch (zeroLagProfile) {
            case "1":
                zeroLagProfile = "Battery Saver";
                break;
            case "2":
                zeroLagProfile = "Balanced";
                break;
            case "3":
                zeroLagProfile = "Performance";
                break;
            case "4":
                zeroLagProfile = "Ultra Performance";
                break;
        }
        // Graphics profile codes start at 13, so the codes 1 to 6 used by kGraphics do not apply
        // here.
        String optimizedGraphics = sharedPreferences.getString(getString(R.string.kGraphprof), "13");
        switch (optimizedGraphics) {
            case "13":
                optimizedGraphics = "Smooth";
                break;

            case "14":
                optimizedGraphics = "Balanced";
                break;
            case "15":
                optimizedGraphics = "HD";
                break;
            case "16":
                optimizedGraphics = "HDR";
                break;

        }
        String potato = sharedPreferences.getBoolean(getString(R.string.kPotato), false) ? "Enabled" : "Disabled";
        String graphicsApi = sharedPreferences.getString(getString(R.string.kApi), "1");
        switch (graphicsApi) {
            case "1":
                graphicsApi = "OpenGL 2.0";
                break;
            case "2":
                graphicsApi = "OpenGL 3.1+";
                break;
            case "3":
                graphicsApi = "Vulkan";
                break;
        }
        String gpuSetting = sharedPreferences.getString(getString(R.string.kGpu), "1");
        // Anything other than "1" or "7" is labeled Custom GL, including unexpected values.
        if (gpuSetting.equals("1")) {
            gpuSetting = "Default";
        } else if (gpuSetting.equals("7")) {
            gpuSetting = "Apply All";
        } else {
            gpuSetting = "Custom GL";
        }
        String memoryBoost = sharedPreferences.getBoolean(getString(R.string.kBoost), false) ? "Enabled" : "Disabled";
        String saveSensitivity = sharedPreferences.getBoolean(getString(R.string.key_fFPS), true) ? "Enabled" : "Disabled";
        String experimental = sharedPreferences.getBoolean(getString(R.string.kexp), true) ? "Enabled" : "Disabled";
        String forcePotato = sharedPreferences.getBoolean(getString(R.string.kfpotato), true) ? "Enabled" : "Disabled";
        String potatoLevel = sharedPreferences.getString(getString(R.string.kfpotatolvl), "1");
        switch (potatoLevel) {
            case "1":
                potatoLevel = "Normal";
                break;
            case "2":
                potatoLevel = "Max";
                break;
            case "3":
                potatoLevel = "Ultra";
                break;

        }
        String enhance90Fps = sharedPreferences.getBoolean(getString(R.string.kf90), true) ? "Enabled" : "Disabled";
        String superSmooth = sharedPreferences.getBoolean(getString(R.string.kfssmooth), true) ? "Enabled" : "Disabled";

        // "Rejected" covers every result other than PERMISSION_GRANTED.
        String storagePermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? "Rejected" : "Allowed";
        // The non-short-circuit & means isStoragePathEnabled() is called on every API level, though it
        // only affects the result above API 29 (Android 11 and later). Below that, the label is
        // always Rejected.
        String safPermission = (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.isStoragePathEnabled()) ? "Allowed" : "Rejected";

        return "\n====Current Settings===== \n Game variant: " + variant +
                "\n Resolution: " + resolution +
                "\n Graphics: " + graphics +
                "\n FPS: " + fps +
                "\n Style: " + style +
                "\n Shadow: " + shadow +
                "\n Shadow Quality: " + shadowLevel +
                "\n Shadow Resolution: " + shadowResolution +
                "\n Shadow Distance: " + shadowDistance +
                "\n Dynamic Shadow: " + dynamicShadow +
                "\n MSAA: " + msaa +
                "\n MSAA Level: " + msaaLevel +
                "\n FXAA Level: " + fxaaLevel +
                "\n Anisotropy Level: " + anisotropyLevel +
                "\n Color Format: " + colorFormat +
                "\n Object LOD Distance: " + objectLod +
                "\n Material LOD Distance: " + materialLod +
                "\n Graphics Rendering Level: " + renderLevel +
                "\n Detail Mode: " + detailMode +
                "\n Detail Mode Profile: " + detailModeProfile +
                "\n Light Effects: " + light +
                "\n Light Effects Profile: " + lightLevel +
                "\n Memory Boost: " + memoryBoost +
                "\n Zero Lag Mode: " + zeroLag +
                "\n Zero Lag Profile: " + zeroLagProfile +
                "\n Optimized Graphics Type: " + optimizedGraphics +
                "\n Hardware-Acclerated: " + graphicsApi +
                "\n GPU Optimization: " + gpuSetting +
                "\n Potato mode: " + potato +
                "\n Save sensitivity setting: " + saveSensitivity +
                "\n Enhance sound quality: " + soundQuality +
                "\n Experimental Settings: " + experimental +
                "\n Enhance 90 FPS " + enhance90Fps +
                "\n Force Potato Graphics: " + forcePotato +
                "\n Potato Graphics Level: " + potatoLevel +
                "\n Force Super Smooth: " + superSmooth +
                "\n Simple shader: " + swift +
                "\n Large display resolution: " + largeResolution +
                "\n High-dynamic-range support: " + hdr +
                "\n Storage Permission: " + storagePermission +
                "\n SAF Permission: " + safPermission +
                "\n------------END---------------\n";
    }
    /**
     * Fills configLines from the resource for the selected graphics code. Codes 4 and 5 share one
     * resource. Code "6" and any unknown code leave configLines untouched, so it keeps its
     * previous value or stays null.
     */
    public void loadGraphicsLines() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String graphics = sp.getString(getString(R.string.kGraphics), "1");
        if (graphics != null) {
            switch (graphics) {
                case "1":
                    // Smooth
                    configLines = getString(R.string.gblsd).split("\n");
                    break;
                case "2":
                    // Balanced
                    configLines = getString(R.string.gblbd).split("\n");
                    break;
                case "3":
                    // HD
                    configLines = getString(R.string.gblhd).split("\n");
                    break;
                case "4":
                case "5":
                    // HDR / Ultra HD
                    configLines = getString(R.string.gblh2d).split("\n");
                    break;
            }
        }
    }

    /**
     * Low is the catch-all, so any code other than "2" or "3" is treated like "1". setCVar is only
     * called when a value was read.
     */
    public void applyRenderLevel() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String renderLevel = sp.getString(getString(R.string.kGraphren), "2");
        String val;

        if (renderLevel != null) {
            switch (renderLevel) {
                // The hex-style values "48", "4B" and "49" are passed unchanged.
                case "2":
                    // Medium
                    val = "48";
                    break;
                case "3":
                    // High
                    val = "4B";
                    break;
                default:
                    // Low (1)
                    val = "49";
                    break;
            }

            setCVar("0B5734180D1C0B101815280C1815100D00351C0F1C1544", val);
        }
    }

    /**
     * Reads the same kGraphren key as applyRenderLevel, so material quality always follows the
     * render level setting. Codes shift down by one, "2" to "1" and "3" to "2", and every other
     * code becomes "0".
     */
    public void applyMaterialQuality() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String materialQuality = sp.getString(getString(R.string.kGraphren), "2");
        String status;
        if (materialQuality != null) {
            switch (materialQuality) {
                case "2":
                    // Medium
                    status = "1";
                    break;
                case "3":
                    // High
                    status = "2";
                    break;
                default:
                    // Low (1)
                    status = "0";
                    break;
            }
            // This key is passed with its trailing "=" included, unlike the key used in
            // applyRenderLevel.
            setCVar("r.MaterialQualityLevel=", status);
        }
    }


    //*************************************KILL ACTIVE REGION PROCESS
    public final void killRegionProcesses() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        String versionPackage = "";
        // The default "4" and any unlisted code, "6" included, fall to the default branch and
        // target the global package.
        String kVersion = prefs.getString(getString(R.string.kVersion), "4");
        if (kVersion != null) {
            switch (kVersion) {
                case "2":
                    versionPackage = getString(R.string.chinaPackage);
                    break;
                case "10":
                    versionPackage = getString(R.string.globallPackage);
                    break;
                case "8":
                    versionPackage = getString(R.string.vnPackage);
                    break;
                case "9":
                    versionPackage = getString(R.string.tawianPackage);
                    break;
                case "5":
                    versionPackage = getString(R.string.globalbetaPackage);
                    break;
                case "7":
                    versionPackage = getString(R.string.koreanPackage);
                    break;
                case "11":
                    versionPackage = getString(R.string.indiaPackage);
                    break;
                default:
                    versionPackage = getString(R.string.globalPackage);
                    break;
            }
        }

        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = requireActivity().getPackageManager();
        packages = pm.getInstalledApplications(0);
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        String myPackage = requireActivity().getPackageName();
        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is bit 0, so the masked value is either 0 or 1 and the comparison with 1
            // holds exactly for system apps.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            // Skipping our own package keeps the tool from killing itself even if a region string
            // resolved to it.
            if (packageInfo.packageName.equals(myPackage)) continue;
            // Only the one package picked by kVersion is killed; every other installed app is just
            // passed over. killBackgroundProcesses affects background processes only, not an app
            // in the foreground.
            if (packageInfo.packageName.equals(versionPackage)) {
                am.killBackgroundProcesses(packageInfo.packageName);
            }
        }
    }

    /**
     * Only the listed codes start anything; null or any other value, including the preference
     * default "4", returns without launching. A null launch intent, meaning the package is not
     * installed or has no launcher entry, is skipped silently.
     */
    public void launchRegionApp(String kVersion) {
        if (kVersion != null) {
            Intent launchIntent;
            switch (kVersion) {
                case "2":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.chinaPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "10":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.globallPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "8":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.vnPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "9":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.tawianPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "5":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.globalbetaPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "6":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.globalPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "7":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.koreanPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                case "11":
                    launchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.indiaPackage));
                    if (launchIntent != null) startActivity(launchIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the Locale from a language code alone, with no country, and changes this Resources
     * object's configuration in place.
     */
    public void setLanguage(String languageCode) {
        locale = new Locale(languageCode);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public void applyMaterialDetail() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String selectedLod = sharedPreferences.getString(getString(R.string.kMateriallod), "1");
        if (selectedLod != null) {
            String value;
            switch (selectedLod) {
                case "2":
                    value = "495741";
                    break;
                case "3":
                    value = "485749";
                    break;
                default:
                    value = "49574F";
                    break;
            }
            setCVar("1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44", value);
        }
    }

    public void applyFoliageLod() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // This reads the same kMateriallod preference as applyMaterialDetail, so one setting
        // drives both: "1" or unknown gives 0.6, "2" gives 0.8, "3" gives 1.0.
        String selectedLod = sharedPreferences.getString(getString(R.string.kMateriallod), "1");

        if (selectedLod != null) {
            String foliageLodValue;
            switch (selectedLod) {
                case "2":
                    foliageLodValue = "0.8";
                    break;
                case "3":
                    foliageLodValue = "1.0";
                    break;
                default:
                    foliageLodValue = "0.6";
                    break;
            }
            // The key is passed with its trailing "=" attached.
            setCVar("foliage.LODDistanceScale=", foliageLodValue);
        }
    }

    public void applyObjectLod() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // kObjload also drives applyStaticMeshLod, so both entries change together.
        String selectedObjLod = prefs.getString(getString(R.string.kObjload), "1");
        if (selectedObjLod != null) {
            String objectLodValue;
            switch (selectedObjLod) {
                case "2":
                    objectLodValue = "485749";
                    break;
                case "3":
                    objectLodValue = "495741";
                    break;
                default:
                    objectLodValue = "48574A";
                    break;
            }
            setCVar("0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44", objectLodValue);
        }
    }

    public void applyStaticMeshLod() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // The scale moves against the level number here: "1" or unknown gives 1.3, "2" gives 1.0,
        // "3" gives 0.8.
        String selectedLod = sharedPreferences.getString(getString(R.string.kObjload), "1");

        if (selectedLod != null) {
            String lodDistanceValue;
            switch (selectedLod) {
                case "2":
                    lodDistanceValue = "1.0";
                    break;
                case "3":
                    lodDistanceValue = "0.8";
                    break;
                default:
                    lodDistanceValue = "1.3";
                    break;
            }
            setCVar("r.StaticMeshLODDistanceScale=", lodDistanceValue);
        }
    }

    public void applyGraphicsProfile() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // The default "1" matches no case below, so the profile step is skipped and configLines
        // keeps whatever it held before; the FPS step still runs.
        String kGraphprof = prefs.getString(getString(R.string.kGraphprof), "1");
        String kVersion = prefs.getString(getString(R.string.kVersion), "4");
        String kZeroProf = prefs.getString(getString(R.string.kZeroProf), "2");
        boolean enableFPS = prefs.getBoolean(getString(R.string.key_fFPS), true);

        if (kGraphprof == null) kGraphprof = "";
        // For profiles 13 to 16, kVersion "2" and "10" each get their own line set, and every
        // other region shares a third. The lines are split on "\n" and kept in configLines.
        switch (kGraphprof) {
            case "13":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcms, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblsd, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zls, "\n");}

                // Every profile copy targets the same destination, activeSave under
                // getBaseFpsPath(), that the FPS copies below also use.
                copyAssetToUri(getString(R.string.b01),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
            case "14":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcmb, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblbd, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zlb, "\n");}

                copyAssetToUri(getString(R.string.b011),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
            case "15":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcmh, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblhd, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zlhd, "\n");}
                copyAssetToUri(getString(R.string.b0111),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
            case "16":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcmuh, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblh2d, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zlhdr, "\n");
                }
                copyAssetToUri(getString(R.string.b01111),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
        }
        // With the fFPS preference on, no extra file is copied after the FPS values are set
        if (kVersion != null && kVersion.equals("10")) {
            // The preference default "2" picks this 40 branch; "3" picks 60, and anything else
            // falls to 30.
            if (kZeroProf != null && kZeroProf.equals("2")) {   // 40 FPS
                setCVar("r.PUBGDeviceFPSLow=", "40");
                setCVar("r.PUBGDeviceFPSMid=", "40");
                setCVar("r.PUBGDeviceFPSHigh=", "40");
                setCVar("r.PUBGDeviceFPSHDR=", "40");
                // This return leaves the whole method, not just the branch, so any step added
                // after the FPS block would be skipped whenever fFPS is on, which is its default.
                if (enableFPS) {
                    return;
                }
                // With fFPS off, this copy runs after the profile copy and goes to the same
                // destination.
                copyAssetToUri(getString(R.string.a000000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else if (kZeroProf != null && kZeroProf.equals("3")) {  // 60 FPS
                setCVar("r.PUBGDeviceFPSLow=", "60");
                setCVar("r.PUBGDeviceFPSMid=", "60");
                setCVar("r.PUBGDeviceFPSHigh=", "60");
                setCVar("r.PUBGDeviceFPSHDR=", "60");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else { // 30 FPS
                setCVar("r.PUBGDeviceFPSLow=", "30");
                setCVar("r.PUBGDeviceFPSMid=", "30");
                setCVar("r.PUBGDeviceFPSHigh=","30");
                setCVar("r.PUBGDeviceFPSHDR=","30");
            if (enableFPS) {
                return;
            }
            copyAssetToUri(getString(R.string.a000000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));}
        } else {
            // Outside region "10", the asset copied depends on the branch: "2" uses a0000, "3" and
            // "4" use a000000, and anything else uses a000.
            if (kZeroProf != null && kZeroProf.equals("2")) {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a0000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else if (kZeroProf != null && kZeroProf.equals("3")) {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else if (kZeroProf != null && kZeroProf.equals("4")) {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000),getDocumentUri(getBaseFpsPath(),getString(R.string.activeSave)));
            }
        }
    }

    /**
     * Reads three preferences. It patches two profile files only when the profile is "13" to "16",
     * and always patches three FPS files afterwards.
     */
    public void applyZeroLagProfile() {
        // Get the current preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Retrieve preference values with explicit default values
        String graphProfile = pref.getString(getString(R.string.kGraphprof), "1");
        String renderVersion = pref.getString(getString(R.string.kVersion), "4");
        String zeroProf = pref.getString(getString(R.string.kZeroProf), "2");
        // A switch on a null String throws NullPointerException. An empty string instead falls to
        // default, so no profile file is patched.
        if (graphProfile == null) {
            graphProfile = "";
        }

        // Pick the config lines for the selected graphics profile; 0 means no profile matched
        int profileMode = 0;
        // Profiles "13" to "16" map to modes 1 to 4. Render version "2" or "10" selects its own
        // resource set; any other version, including null, gets the third set.
        switch (graphProfile) {
            case "13":
                profileMode = 1;
                if (renderVersion != null && renderVersion.equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcms, "\n");
                } else if (renderVersion != null && renderVersion.equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblsd, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zls, "\n");
                }
                break;
            case "14":
                profileMode = 2;
                if (renderVersion != null && renderVersion.equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcmb, "\n");
                } else if (renderVersion != null && renderVersion.equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblbd, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zlb, "\n");
                }
                break;
            case "15":
                profileMode = 3;
                if (renderVersion != null && renderVersion.equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcmh, "\n");
                } else if (renderVersion != null && renderVersion.equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblhd, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zlhd, "\n");
                }
                break;
            case "16":
                profileMode = 4;
                if (renderVersion != null && renderVersion.equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcmuh, "\n");
                } else if (renderVersion != null && renderVersion.equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblh2d, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zlhdr, "\n");
                }
                break;
            default:
                break;
        }
        // With profileMode 0, configLines keeps whatever it held before and neither profile file
        // is written.
        if (profileMode != 0) {
            // Every call appends to the same builder, so reordering the calls changes the
            // resulting path.
            StringBuilder firstPath = new StringBuilder();
            TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstPath, R.string.as, R.string.ts);
            TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstPath, R.string.ls, R.string.es);
            TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstPath, R.string.es, R.string.ns);
            TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstPath, R.string.es, R.string.rs);
            TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstPath, R.string.us, R.string.as);
            TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstPath, R.string.is, R.string.ts);
            patchConfigFile(tempFolder, dataFolderName, firstPath.append(getString(R.string.ys)).toString(), profileMode);
            StringBuilder secondPath = new StringBuilder();
            TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondPath, R.string.os, R.string.bs);
            TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondPath, R.string.ys, R.string.rc);
            TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondPath, R.string.ns, R.string.ds);
            TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondPath, R.string.rs, R.string.qc);
            TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondPath, R.string.as, R.string.ls);
            patchConfigFile(tempFolder, dataFolderName,
                    TripleStringAppender.appendThreeStrings(this, R.string.is, secondPath, R.string.ts, R.string.ys), profileMode);
        }

        // FPS files are patched even when no graphics profile matched.
        String fpsValue;
        int fpsMode;
        int lastFpsMode;
        // Version "10" writes readable "r.PUBGDeviceFPS*" keys with decimal values. Every other
        // version writes the hex-string keys and values below.
        if (renderVersion != null && renderVersion.equals("10")) {
            // For version "10", "2" gives 40 and mode 5, "3" gives 60 and mode 6, and anything
            // else gives 30 and mode 4. Value "4" is not handled here, so it gets 30.
            if (zeroProf != null && zeroProf.equals("2")) {
                fpsValue = "40";
                fpsMode = 5;
            } else if (zeroProf != null && zeroProf.equals("3")) {
                fpsValue = "60";
                fpsMode = 6;
            } else {
                fpsValue = "30";
                fpsMode = 4;
            }
            lastFpsMode = fpsMode;
            setCVar("r.PUBGDeviceFPSLow=", fpsValue);
            setCVar("r.PUBGDeviceFPSMid=", fpsValue);
            setCVar("r.PUBGDeviceFPSHigh=", fpsValue);
            setCVar("r.PUBGDeviceFPSHDR=", fpsValue);
        } else {
            if (zeroProf != null && zeroProf.equals("2")) {
                fpsValue = "4D49";
                fpsMode = 5;
                lastFpsMode = 5;
            } else if (zeroProf != null && zeroProf.equals("3")) {
                fpsValue = "4F49";
                fpsMode = 6;
                lastFpsMode = 6;
            } else if (zeroProf != null && zeroProf.equals("4")) {
                fpsValue = "4049";
                fpsMode = 6;
                lastFpsMode = 7;
            } else {
                fpsValue = "4A49";
                fpsMode = 4;
                lastFpsMode = 4;
            }
            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", fpsValue);
            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", fpsValue);
            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", fpsValue);
            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", fpsValue);
        }

        // Both profile patching and FPS patching read and write the same tempFolder and
        // dataFolderName, so later patches run after the profile patches.
        StringBuilder firstFpsPath = new StringBuilder();
        TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstFpsPath, R.string.as, R.string.ts);
        TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstFpsPath, R.string.ls, R.string.es);
        patchConfigFile(tempFolder, dataFolderName,
                TripleStringAppender.appendThreeStrings(this, R.string.fc, firstFpsPath, R.string.pc, R.string.sc), fpsMode);
        StringBuilder secondFpsPath = new StringBuilder();
        TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondFpsPath, R.string.os, R.string.bs);
        TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondFpsPath, R.string.ys, R.string.fc);
        patchConfigFile(tempFolder, dataFolderName,
                StringAppender.appendTwoStrings(this, R.string.pc, secondFpsPath, R.string.sc), fpsMode);
        StringBuilder thirdFpsPath = new StringBuilder();
        TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdFpsPath, R.string.pc, R.string.sc);
        TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdFpsPath, R.string.es, R.string.vs);
        // The third file uses lastFpsMode rather than fpsMode. The two differ only when the
        // version is not "10" and zeroProf is "4".
        patchConfigFile(tempFolder, dataFolderName,
                StringAppender.appendTwoStrings(this, R.string.es, thirdFpsPath, R.string.ls), lastFpsMode);
    }

    public void applyFrameRateSettings() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String graphprof = sharedPref.getString(getString(R.string.kGraphprof), "1");
        String version = sharedPref.getString(getString(R.string.kVersion), "4");
        String zeroprof = sharedPref.getString(getString(R.string.kZeroProf), "2");
        boolean pubgFPS = sharedPref.getBoolean(getString(R.string.key_fFPS), true);
        // Switching on a null String throws NullPointerException, so a missing value becomes "",
        // which matches no case.
        if (graphprof == null)
            graphprof = "";
        if (zeroprof == null)
            zeroprof = "";
        // Only profiles "13" to "16" load a settings list and copy an asset. Any other value
        // leaves settings unchanged and copies nothing here.
        switch (graphprof) {
            case "16":
                if (version != null && version
                        .equals("2")) {
                    // The list depends on version: "2" and "10" have their own resources, and
                    // every other version, null included, takes the last branch. Lines are split
                    // on "\n".
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcmuh, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblh2d, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zlhdr, "\n");
                }
                String ultraHD2 = getString(R.string.b01111);
                copyAssetToUri(ultraHD2, getDocumentUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
            case "15":
                if (version != null && version
                        .equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcmh, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblhd, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zlhd, "\n");
                }
                String HDr = getString(R.string.b0111);
                copyAssetToUri(HDr, getDocumentUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
            case "14":
                if (version != null && version
                        .equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcmb, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblbd, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zlb, "\n");
                }
                String Balanced = getString(R.string.b011);
                copyAssetToUri(Balanced, getDocumentUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
            case "13":
                if (version != null && version
                        .equals("2")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.xkcms, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.gblsd, "\n");
                } else {
                    configLines = ResourceSplitter.splitResourceString(this, R.string.zls, "\n");
                }
                String Smooth = getString(R.string.b01);
                copyAssetToUri(Smooth, getDocumentUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
        }
        String fpsrange;
        // Version "10" uses readable key names and plain numbers. Every other version uses the
        // hex-form keys and values, so the two branches must be changed together.
        if (version != null && version.equals("10")) {
            switch (zeroprof) {
                case "2":
                    setCVar("r.PUBGDeviceFPSLow=", "40");
                    setCVar("r.PUBGDeviceFPSMid=", "40");
                    setCVar("r.PUBGDeviceFPSHigh=", "40");
                    setCVar("r.PUBGDeviceFPSHDR=", "40");
                    // When pubgFPS is true the method returns here, after the cvars are set but
                    // before the asset copy at the end. The same applies in every case below.
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000000);
                    break;
                case "3":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000000);
                    break;
                case "4":
                    setCVar("r.PUBGDeviceFPSLow=", "30");
                    setCVar("r.PUBGDeviceFPSMid=", "30");
                    setCVar("r.PUBGDeviceFPSHigh=", "30");
                    setCVar("r.PUBGDeviceFPSHDR=", "30");
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000000);
                    break;
                default:
                    setCVar("r.PUBGDeviceFPSLow=", "30");
                    setCVar("r.PUBGDeviceFPSMid=", "30");
                    setCVar("r.PUBGDeviceFPSHigh=", "30");
                    setCVar("r.PUBGDeviceFPSHDR=", "30");
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000000);
            }
        } else {
            switch (zeroprof) {
                case "2":
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                    if (pubgFPS)
                        return;
                    // In this branch case "2" copies a0000, default copies a000 and the others
                    // copy a000000, unlike the version "10" branch where all cases share one
                    // asset.
                    fpsrange = getString(R.string.a0000);
                    break;
                case "3":
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000000);
                    break;
                case "4":
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000000);
                    break;
                default:
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                    if (pubgFPS)
                        return;
                    fpsrange = getString(R.string.a000);
                    break;
            }
        }
        // Reached only when pubgFPS is false. Every case that gets here has assigned fpsrange,
        // which the compiler requires. This writes to the same target as the profile copy above,
        // and later than it.
        copyAssetToUri(fpsrange, getDocumentUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
    }
    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must pick a button.
     * Cancel only closes it.
     */
    public final void showErrorDialog(@NonNull Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.attention));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.sError1));
        builder.setPositiveButton(getString(R.string.reinstall),
                (dialog, id) -> {
                    try {
                        String url = "market://details?id=" + context.getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // If no app handles the store link, the ActivityNotFoundException is
                        // caught and a toast is shown instead.
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(context, getString(R.string.nogoole), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, id) -> {
                    // DoNothing...
                });

        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * Maps a resolution level to a value for a single key. Levels with no case (6, 8, 9 and
     * anything else) return without writing, and null writes nothing. Levels "2" and "15" give the
     * same value.
     */
    public void applyResolutionSettings() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String resolution = sharedPref.getString(getString(R.string.kResolution), "1");
        String value = "";
        if (resolution != null) {
            switch (resolution) {
                case "1":
                    value = "49574E4C";
                    break;
                case "2":
                    value = "485749";
                    break;
                case "3":
                    value = "48574A4C";
                    break;
                case "4":
                    value = "48574D49";
                    break;
                case "5":
                    value = "48574D40";
                    break;
                case "7":
                    value = "48574A49";
                    break;
                case "10":
                    value = "49574F49";
                    break;
                case "11":
                    value = "49574F4C";
                    break;
                case "12":
                    value = "49574E49";
                    break;
                case "13":
                    value = "49574149";
                    break;
                case "14":
                    value = "4857484C";
                    break;
                case "15":
                    value = "485749";
                    break;
                case "16":
                    value = "48574B4F";
                    break;
                case "17":
                    value = "48574D4D";
                    break;
                default:
                    return;
            }
            setCVar("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", value);
        }
    }

    /**
     * Uses the same preference key and levels as applyResolutionSettings, so a new level needs a
     * case in both. For example, "3" gives a scale of 1.35. Unlisted levels return without
     * writing.
     */
    public void applyContentScale() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String resolution = sharedPref.getString(getString(R.string.kResolution), "1");
        String value = "";
        if (resolution != null) {
            switch (resolution) {
                case "1":
                    value = "0.75";
                    break;
                case "2":
                    value = "1.0";
                    break;
                case "3":
                    value = "1.35";
                    break;
                case "4":
                    value = "1.40";
                    break;
                case "5":
                    value = "1.49";
                    break;
                case "7":
                    value = "1.30";
                    break;
                case "10":
                    value = "0.75";
                    break;
                case "11":
                    value = "0.75";
                    break;
                case "12":
                    value = "0.75";
                    break;
                case "13":
                    value = "0.80";
                    break;
                case "14":
                    value = "1.15";
                    break;
                case "15":
                    value = "1.0";
                    break;
                case "16":
                    value = "1.26";
                    break;
                case "17":
                    value = "1.44";
                    break;
                default:
                    return;
            }
            setCVar("r.MobileContentScaleFactor=", value);
        }
    }

    /**
     * Runs in three phases that share files in the app's files directory: stage the game config as
     * config1, write a patched copy as config2, then copy config2 back to the game location. A
     * failed phase ends the call; after the SAF warning the later phases still run, using whatever
     * config1 already holds.
     */
    public void patchConfigFile(String config1, String config2, String prop, int val) {
        // Copy Default Config file from Game folder to AppFiles folder
        Context context = requireActivity();
        Uri gameIniUri = getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave));
        // The single & does not short-circuit, so isStoragePathEnabled() is called on every Android
        // version. MainActivity.prefs must be set before this runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & MainActivity.prefs.isStoragePathEnabled()) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor =
                        contentResolver.openFileDescriptor(gameIniUri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                FileInputStream inputStream = new FileInputStream(fileDescriptor);
                File pubgIni = new File(context.getFilesDir(), config1);
                ParcelFileDescriptor output =
                        ParcelFileDescriptor.open(pubgIni, ParcelFileDescriptor.MODE_WRITE_ONLY |
                                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                FileDescriptor fileDescriptor2 = output.getFileDescriptor();
                FileOutputStream outputStream = new FileOutputStream(fileDescriptor2);
                // available() is taken as the file size, and a single read of up to that many
                // bytes is the whole copy.
                int size = inputStream.available();
                // Read all available bytes
                byte[] rawData = new byte[size];
                int length = inputStream.read(rawData);
                if (length != -1) {
                    outputStream.write(rawData, 0, length);
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();
                output.close();
                parcelFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & !MainActivity.prefs.isStoragePathEnabled()) {
            Toast.makeText(context, context.getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();
        } else {
            try {
                String pubgIniDefPath = getGameRootPath();
                FileInputStream inputStream = new FileInputStream(pubgIniDefPath);
                File pubgIni = new File(context.getFilesDir(), config1);
                FileOutputStream outputStream = new FileOutputStream(pubgIni);
                FileSearchAndCopy.copyStream(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Write a patched copy of the config file
        Context mcontext = requireActivity();
        try {
            File outfile = new File(mcontext.getFilesDir(), config2);
            FileOutputStream fileOutPutStream = new FileOutputStream(outfile);
            File stagedFile = new File(mcontext.getFilesDir(), config1);
            FileInputStream fileDefStream = new FileInputStream(stagedFile);
            // findPatternOffset returns the position of prop in config1. Any result at or past the
            // end of the file means the property is not there and must be inserted.
            int offset = FileSearchAndCopy.findPatternOffset(prop, config1);
            int stagedLength = fileDefStream.available();
            // The new property goes 34 bytes before the "FPSLevel" match. For example, a match at
            // 500 copies bytes 0–465, writes the new record, then copies the rest.
            if (offset >= stagedLength) {
                int fpsLevelOffset = FileSearchAndCopy.findPatternOffset("FPSLevel", config1);
                int m = 34;
                offset = fpsLevelOffset - m;
                byte[] ofp = new byte[fileDefStream.available()];
                int importbytes = fileDefStream.read(ofp, 0, offset);
                fileOutPutStream.write(ofp, 0, importbytes);
                // addition of custom property
                fileOutPutStream.write((prop +
                        ".....IntProperty..................").getBytes());
                // The rest of the file is copied in chunks of at most offset bytes until read
                // returns -1.
                while ((importbytes = fileDefStream.read(ofp, 0, offset)) > 0) {
                    fileOutPutStream.write(ofp, 0, importbytes);
                }
            } else {
                //  Write the input bytes to the output file until <property> offset.
                byte[] inputbyte = new byte[fileDefStream.available()];
                // Copies everything before the property position unchanged.
                int defbytes = fileDefStream.read(inputbyte, 0, offset);
                fileOutPutStream.write(inputbyte, 0, defbytes);
                //  Skip one input byte and write the new value in its place.
                fileDefStream.skip(1);
                // write(int) writes only the low 8 bits, so val must be 0–255 to land as given.
                // For example, 300 would be written as 44.
                fileOutPutStream.write(val);
                while ((defbytes = fileDefStream.read(inputbyte, 0, offset)) > 0) {
                    fileOutPutStream.write(inputbyte, 0, defbytes);
                }
            }
            fileOutPutStream.close();
            fileDefStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //  Copy the written config file to Android Data directory
        context = requireActivity();
        Uri pubgConfUri = getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave));
        // Same single & as in the staging phase, so isStoragePathEnabled() is again evaluated on every
        // version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & MainActivity.prefs.isStoragePathEnabled()) {
            try {
                File pubgIni = new File(context.getFilesDir(), config2);
                FileInputStream inputStream1 = new FileInputStream(pubgIni);
                ContentResolver contentResolver = context.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor =
                        contentResolver.openFileDescriptor(pubgConfUri, context.getString(R.string.w) + context.getString(R.string.t));
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                FileOutputStream outputStream1 = new FileOutputStream(fileDescriptor);
                int size = inputStream1.available();
                // Read all available bytes
                byte[] rawData = new byte[size];
                int length = inputStream1.read(rawData);
                if (length != -1) {
                    outputStream1.write(rawData, 0, length);
                }
                outputStream1.flush();
                inputStream1.close();
                outputStream1.close();
                parcelFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & !MainActivity.prefs.isStoragePathEnabled()) {
            Toast.makeText(context, context.getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();
        } else {
            try {
                File pubgIni = new File(context.getFilesDir(), config2);
                FileInputStream inputStream1 = new FileInputStream(pubgIni);
                String pubgConfDefPath = getGameRootPath();
                // Writes back to the same path that the staging phase read from, replacing the
                // game's file with the patched copy.
                FileOutputStream outputStream1 = new FileOutputStream(pubgConfDefPath);
                FileSearchAndCopy.copyStream(inputStream1, outputStream1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does anything only below API 33. It moves the game folders named folderName to the name from
     * getVariantPackageName().
     */
    public void migrateOldFiles(String folderName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean hasStoragePermission;
            // Direct file access is used only on API 29 or lower with WRITE_EXTERNAL_STORAGE
            // granted. API 30–32 goes through the SAF tree instead, and only if access was
            // granted.
            hasStoragePermission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q;
            try {
                boolean hasStoragePermissionGranted =
                        ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED;
                hasStoragePermission = hasStoragePermission & hasStoragePermissionGranted;
                if (hasStoragePermission) {
                    String currentFolder = folderName;
                    File dataFile =
                            new File(Environment.getExternalStorageDirectory() + "/Android/data/",
                                    currentFolder);
                    File obbFile =
                            new File(Environment.getExternalStorageDirectory() + "/Android/obb/",
                                    currentFolder);

                    File newDataFile =
                            new File(Environment.getExternalStorageDirectory() + "/Android/data/", getVariantPackageName());
                    File newObbFile =
                            new File(Environment.getExternalStorageDirectory() + "/Android/obb/", getVariantPackageName());

                    if (dataFile.exists()) {
                        // The boolean from renameTo is ignored. If the rename fails, the old
                        // folder stays where it is and no error is reported.
                        dataFile.renameTo(newDataFile);
                    }
                    if (obbFile.exists()) {
                        obbFile.renameTo(newObbFile);
                    }
                } else {
                    boolean needObbRestructure = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
                    needObbRestructure = needObbRestructure & MainActivity.prefs.isStoragePathEnabled();
                    if (needObbRestructure) {
                        String basePath = MainActivity.prefs.getBaseUri();
                        // The tree URI is built by appending string resources to the stored base
                        // URI. Changing any of those resources changes which folder is renamed.
                        String obbPathShort = basePath + MyApplication.appContext.getString(R.string.slash) + MyApplication.appContext.getString(R.string.doc) + MyApplication.appContext.getString(R.string.slash) +
                                MyApplication.appContext.getString(R.string.primy) + MyApplication.appContext.getString(R.string.per) +
                                MyApplication.appContext.getString(R.string.a) + MyApplication.appContext.getString(R.string.Adroid) + MyApplication.appContext.getString(R.string.per) + MyApplication.appContext.getString(R.string.f)
                                + MyApplication.appContext.getString(R.string.dta) + MyApplication.appContext.getString(R.string.per) + MyApplication.appContext.getString(R.string.f) + folderName;
                        Uri uri = Uri.parse(obbPathShort);
                        DocumentFile dir = DocumentFile.fromTreeUri(
                                MyApplication.appContext, uri);
                        if (dir.exists()) {
                            dir.renameTo(getVariantPackageName());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * With shadows enabled and all three values present, this sets level, resolution and distance
     * in that order. Otherwise the same value "49" is written to two keys.
     */
    public void applyShadowSettings() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        boolean shadowenable = sharedPref.getBoolean(getString(R.string.kShadow), true);
        String shadowlvl = sharedPref.getString(getString(R.string.kShadowlvl), "2");
        String shadowres = sharedPref.getString(getString(R.string.kShadowres), "1");
        String shadowdis = sharedPref.getString("Shadowdis", "1");

        if (shadowenable && shadowlvl != null && shadowres != null && shadowdis != null) {
            String shadow = "";
            String shadowresval = "";
            String shadowdisval = "";

            // An unknown level falls back to "48", so a level value is always written.
            switch (shadowlvl) {
                case "2":
                    shadow = "4B";
                    break;
                case "3":
                    shadow = "4A";
                    break;
                default:
                    shadow = "48";
                    break;
            }
            setCVar("0B572A11181D160E280C1815100D0044", shadow);

            switch (shadowres) {
                case "1":
                    shadowresval = "484B41";
                    break;
                case "4":
                    shadowresval = "48494B4D";
                    break;
                case "5":
                    shadowresval = "4B494D41";
                    break;
                case "2":
                    shadowresval = "4B4C4F";
                    break;
                case "3":
                    shadowresval = "4C484B";
                    break;
            }
            // Unknown resolution levels leave the current value untouched
            if (!shadowresval.isEmpty()) {
                setCVar("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", shadowresval);
            }

            // An unknown distance returns here, after the level and resolution have already been
            // written.
            switch (shadowdis) {
                case "1":
                    shadowdisval = "49574F";
                    break;
                case "2":
                    shadowdisval = "48574B";
                    break;
                case "3":
                    shadowdisval = "485741";
                    break;
                default:
                    return;
            }

            setCVar("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", shadowdisval);
        } else {
            String defaultVal = "49";
            setCVar("0B572C0A1C0B2A11181D160E2A0E100D1A1144", defaultVal);
            setCVar("0B572A11181D160E280C1815100D0044", defaultVal);
        }
    }

    /**
     * When MSAA is enabled and all levels are present, the mode is always set to "48" and the
     * level values below are applied. Otherwise four keys are reset to fixed defaults.
     */
    public void applyMsaaSettings() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        boolean msaaenable = sharedPref.getBoolean(getString(R.string.kMsaa), false);
        String msaalvl = sharedPref.getString(getString(R.string.kMsaalvl), "1");
        String aflvl = sharedPref.getString(getString(R.string.kAflvl), "1");
        String fxaalvl = sharedPref.getString(getString(R.string.kfxaalvl), "1");
        if (msaaenable && msaalvl != null && fxaalvl != null && aflvl != null) {
            String msaamode = "";
            String msaahighreg = "";
            String msaares = "";
            String msaalows = "";
            String afmode = "48";

            msaamode = "48";
            setCVar("0B572C0A1C0B342A38382A1C0D0D10171E44", msaamode);

            // An unknown MSAA level is treated like "1". Both keys always get the same value.
            switch (msaalvl) {
                case "2":
                    msaahighreg = "4B5749";
                    msaares = "4B5749";
                    break;
                case "3":
                    msaahighreg = "4D5749";
                    msaares = "4D5749";
                    break;
                case "1":
                default:
                    msaahighreg = "485749";
                    msaares = "485749";
                    break;
            }
            setCVar("0B5734161B10151C342A383844", msaahighreg);
            setCVar("0B57342A38383A160C170D44", msaares);

            // An unknown FXAA level is treated like "3".
            switch (fxaalvl) {
                case "1":
                    msaalows = "485749";
                    break;
                case "2":
                    msaalows = "4B5749";
                    break;
                case "3":
                default:
                    msaalows = "4A5749";
                    break;
            }
            setCVar("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", msaalows);

            // An unknown anisotropic level keeps the initial "48".
            switch (aflvl) {
                case "2":
                    afmode = "4B";
                    break;
                case "3":
                    afmode = "4D";
                    break;
                case "4":
                    afmode = "41";
                    break;
            }

            setCVar("0B573418013817100A160D0B16090044", afmode);
        } else {
            String defaultVal = "49";
            String defaultVal1 = "495749";
            setCVar("0B572C0A1C0B342A38382A1C0D0D10171E44", defaultVal);
            setCVar("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", defaultVal1);
            setCVar("0B5734161B10151C342A383844", defaultVal1);
            setCVar("0B57342A38383A160C170D44", defaultVal1);
        }
    }



    public void applyLiteShadowSettings() {
        boolean shadow;
        String shadowl, shadowRes, shadowDis;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        shadow = preferences.getBoolean(getString(R.string.kShadow), true);
        shadowl = preferences.getString(getString(R.string.kShadowlvl), "2");
        shadowRes = preferences.getString(getString(R.string.kShadowres), "1");
        shadowDis = preferences.getString("Shadowdis", "1");


        // A null from any of the four preferences takes the else branch and turns shadows off;
        // that branch leaves the resolution and distance lines as they were.
        if (shadow && shadowl != null && shadowRes != null && shadowDis != null) {
           // Level "2" or "3" is kept; any other value, including an unknown one, falls back to
           // quality 1.
           switch (shadowl){
               case "2":
                   setCVar("r.ShadowQuality=", "2");
                   break;
               case "3":
                   setCVar("r.ShadowQuality=", "3");
                   break;
               default:
                   setCVar("r.ShadowQuality=", "1");


           }
            // The resolution doubles per step, from 128 at "1" up to 2048 at "5"; any other value
            // leaves the line unchanged.
            switch (shadowRes){
                case "1":
                    setCVar("r.Shadow.MaxCSMResolution=", "128");
                    break;
                case "2":
                    setCVar("r.Shadow.MaxCSMResolution=", "256");
                    break;
                case "3":
                    setCVar("r.Shadow.MaxCSMResolution=", "512");
                    break;
                case "4":
                    setCVar("r.Shadow.MaxCSMResolution=", "1024");
                    break;
                case "5":
                    setCVar("r.Shadow.MaxCSMResolution=", "2048");
                    break;
            }


            // Only "1", "2" and "3" map to a scale of 0.6, 1.2 and 1.8; any other value leaves the
            // line unchanged.
            switch (shadowDis){
                case "2":
                    setCVar("r.Shadow.DistanceScale=", "1.2");
                    break;
                case "3":
                    setCVar("r.Shadow.DistanceScale=", "1.8");
                    break;
                case "1":
                    setCVar("r.Shadow.DistanceScale=", "0.6");
                    break;




            }


        } else {
            setCVar("r.ShadowQuality=", "0");
        }
    }


    public void applyLiteMsaaSettings() {
        boolean msaa;
        String msaal,fxaa,af;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        msaa = preferences.getBoolean(getString(R.string.kMsaa), false);
        msaal = preferences.getString(getString(R.string.kMsaalvl), "1");
        af= preferences.getString(getString(R.string.kAflvl), "1");
        fxaa = preferences.getString(getString(R.string.kfxaalvl), "1");

        if (msaa && msaal != null && fxaa != null && af != null) {

            setCVar("r.UserMSAASetting=", "1");
            // Both MSAA keys always get the same value, 1.0, 2.0 or 4.0.
            switch (msaal){
                case "2":
                    setCVar("r.MobileMSAA=", "2.0");
                    setCVar("r.MSAACount=", "2.0");
                    break;
                case "3":
                    setCVar("r.MobileMSAA=", "4.0");
                    setCVar("r.MSAACount=", "4.0");
                    break;
                default:
                    setCVar("r.MobileMSAA=", "1.0");
                    setCVar("r.MSAACount=", "1.0");

            }


            switch (fxaa){
                case "1":
                    setCVar("r.DefaultFeature.AntiAliasing=", "1.0");
                    break;
                case "2":
                    setCVar("r.DefaultFeature.AntiAliasing=", "2.0");
                    break;
                default:
                    setCVar("r.DefaultFeature.AntiAliasing=", "3.0");

            }

            // The step doubles the anisotropy: "2" gives 2, "3" gives 4, "4" gives 8, and anything
            // else gives 1.
            switch (af){
                case "2":
                    setCVar("r.MaxAnisotropy=", "2");
                    break;
                case "3":
                    setCVar("r.MaxAnisotropy=", "4");
                    break;
                case "4":
                    setCVar("r.MaxAnisotropy=", "8");
                    break;
                default:
                    setCVar("r.MaxAnisotropy=", "1");


            }

            setCVar("r.PUBGMSAASupport=", "1");


        } else {
            // The disabled branch writes fixed values and leaves the anisotropy line as it was.
            setCVar("r.UserMSAASetting=", "0");
            setCVar("r.DefaultFeature.AntiAliasing=", "0.0");

            setCVar("r.MobileMSAA=", "1.0");
            setCVar("r.MSAACount=", "4.0");
            setCVar("r.PUBGMSAASupport=", "0");



        }
    }


    public void applyStyle() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String value= preferences.getString(getString(R.string.kStyle), "1");

        if (value != null) {
            // Each style writes the same value to both keys; a style outside "1" to "5" leaves
            // both lines unchanged.
            switch (value) {
                case "1":
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "48");
                    setCVar("0B57383A3C2A2A0D00151C44","48");


                    break;
                case "2":
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4B");
                    setCVar("0B57383A3C2A2A0D00151C44","4B");


                    break;
                case "3":
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4A");
                    setCVar("0B57383A3C2A2A0D00151C44","4A");


                    break;
                case "4":
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4D");
                    setCVar("0B57383A3C2A2A0D00151C44","4D");


                    break;
                case "5":
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4F");
                    setCVar("0B57383A3C2A2A0D00151C44","4F");


                    break;
            }
        }
    }


    public void applySound() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        String value = preferences.getString(getString(R.string.ksound), "2");
        if (value != null) {
            // "1" maps to al and "3" to au; every other value, including the default "2", maps to
            // ah.
            String assetName = value.equals("1") ? getString(R.string.al) : value.equals("3") ? getString(R.string.au) : getString(R.string.ah);
            // This replaces the whole user settings file with the asset instead of editing
            // configLines.
            copyAssetToSettings(assetName);

        }



    }

    public void applySwiftMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        boolean flag = preferences.getBoolean(getString(R.string.kswift), false);

        // The flag picks one of two fixed values for the same key, and the line must already
        // exist.
        setCVar("0B5734161B10151C2A101409151C2A11181D1C0B44", flag ? "49" : "48");
    }



    //add or replace config value
    public void addOrReplaceEntry(String entry) {
        boolean isFound = false;
        int count = 0;


            while (count < configLines.length) {
                // The whole entry, key and value together, must appear in the line; a line with
                // the same key but another value is not matched, and the entry is appended as a
                // new line.
                if (configLines[count].contains(entry)) {
                    configLines[count] = entry;
                    isFound = true;
                }
                count++;
            }

            if (!isFound) {
                // Grows the array by one and keeps the existing order, so the new entry always
                // ends up last.
                String[] newArray = new String[configLines.length + 1];

                int index = 0;
                while (index < configLines.length) {
                    newArray[index] = configLines[index];
                    index++;
                }

                newArray[configLines.length] = entry;
                configLines = new String[newArray.length];

                configLines = newArray;

            }


    }


    public void applyLiteFpsSettings() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String value = preferences.getString(getString(R.string.kFps), "1");
        boolean fps = preferences.getBoolean(getString(R.string.key_fFPS), true);

        // A value outside "1" to "8" changes no line and copies no asset.
        if (value != null) {

            switch (value) {
                case "1":
                    setCVar("r.PUBGDeviceFPSLow=", "20");
                    setCVar("r.PUBGDeviceFPSMid=", "20");
                    setCVar("r.PUBGDeviceFPSHigh=", "20");
                    setCVar("r.PUBGDeviceFPSHDR=", "20");
                    // The asset is copied into activeSave only when the key_fFPS preference is
                    // off; it defaults to on.
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }


                    break;
                case "2":
                    setCVar("r.PUBGDeviceFPSLow=", "25");
                    setCVar("r.PUBGDeviceFPSMid=", "25");
                    setCVar("r.PUBGDeviceFPSHigh=", "25");
                    setCVar("r.PUBGDeviceFPSHDR=", "25");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                case "3":
                    setCVar("r.PUBGDeviceFPSLow=", "30");
                    setCVar("r.PUBGDeviceFPSMid=", "30");
                    setCVar("r.PUBGDeviceFPSHigh=", "30");
                    setCVar("r.PUBGDeviceFPSHDR=", "30");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                case "4":
                    setCVar("r.PUBGDeviceFPSLow=", "40");
                    setCVar("r.PUBGDeviceFPSMid=", "40");
                    setCVar("r.PUBGDeviceFPSHigh=", "40");
                    setCVar("r.PUBGDeviceFPSHDR=", "40");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                case "5":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                // Values "5" to "8" all set the same cap of 60 as "5".
                case "6":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }
                    break;
                case "7":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }
                    break;
                case "8":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                    }

                    break;
            }

        }

    }


    public void copyAssetToUri(String assetName, Uri destinationUri) {
        // The single & evaluates both sides, so MainActivity.prefs must be non-null even on SDK 29
        // and below, where the second operand is not needed.
        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.isStoragePathEnabled() ) {
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);
                ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                        openFileDescriptor(destinationUri, getString(R.string.w) + getString(R.string.t));
                FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());

                byte[] buffer = new byte[6 * 1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();

                inputStream.close();
                outputStream.close();
                pfd.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.isStoragePathEnabled()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            // This branch writes to getGameRootPath() and does not use destinationUri.
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);
                FileOutputStream outputStream = new FileOutputStream(getGameRootPath());


                byte[] buffer = new byte[6 * 1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();

                inputStream.close();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }


    /**
     * Only lines that already contain the index are rewritten; a key with no line is never added,
     * so these writes do nothing when configLines lacks it. Matching is by substring, so every
     * line holding the index is rewritten, including a key that merely ends with it. For example,
     * "+CVars=r.ShadowQuality=1" becomes "+CVars=r.ShadowQuality=2" after
     * setCVar("r.ShadowQuality=", "2").
     */
    public void setCVar(String index, String content) {
            int i = 0;
            while (i < configLines.length) {
                if (configLines[i].contains(index)) {
                    configLines[i] = "+CVars=" + index + content;

                }
                i++;
            }
    }


    public String getBaseFpsPath() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // "4" and any value not listed below select globalPackage; a null value leaves the prefix
        // empty, so only the path suffix is returned.
        String value = preferences.getString(getString(R.string.kVersion), "4");

        String returnValue="";

        if (value != null) {
            switch (value){
                case "2":
                    returnValue= getString(R.string.chinaPackage);
                    break;
                case "5":
                    returnValue= getString(R.string.globalbetaPackage);
                    break;
                case "7":
                    returnValue= getString(R.string.koreanPackage);
                    break;
                case "8":
                    returnValue= getString(R.string.vnPackage);
                    break;
                case "9":
                    returnValue= getString(R.string.tawianPackage);
                    break;
                case "10":
                    returnValue= getString(R.string.globallPackage);
                    break;
                case "11":
                    returnValue= getString(R.string.indiaPackage);
                    break;



                default:
                    returnValue= getString(R.string.globalPackage);

            }
        }
        return returnValue+getResources().getString(R.string.baseFPSPath);

    }



    /**
     * Uses the same version-to-package mapping as getBaseFpsPath and getBaseLogPath, and the three
     * must stay in step.
     */
    public String getBaseGfxPath() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String value = preferences.getString(getString(R.string.kVersion), "4");

        String returnValue="";

        if (value != null) {
            switch (value){
                case "2":
                    returnValue= getString(R.string.chinaPackage);
                    break;
                case "5":
                    returnValue= getString(R.string.globalbetaPackage);
                    break;
                case "7":
                    returnValue= getString(R.string.koreanPackage);
                    break;
                case "8":
                    returnValue= getString(R.string.vnPackage);
                    break;
                case "9":
                    returnValue= getString(R.string.tawianPackage);
                    break;
                case "10":
                    returnValue= getString(R.string.globallPackage);
                    break;
                case "11":
                    returnValue= getString(R.string.indiaPackage);
                    break;

                default:
                    returnValue= getString(R.string.globalPackage);

            }
        }
        return returnValue+getResources().getString(R.string.baseGFXPath);

    }
    
    
    
    public String getBaseLogPath() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String value = preferences.getString(getString(R.string.kVersion), "4");

        String returnValue="";

        if (value != null) {
            switch (value){
                case "2":
                    returnValue= getString(R.string.chinaPackage);
                    break;
                case "5":
                    returnValue= getString(R.string.globalbetaPackage);
                    break;
                case "7":
                    returnValue= getString(R.string.koreanPackage);
                    break;
                case "8":
                    returnValue= getString(R.string.vnPackage);
                    break;
                case "9":
                    returnValue= getString(R.string.tawianPackage);
                    break;
                case "10":
                    returnValue= getString(R.string.globallPackage);
                    break;
                case "11":
                    returnValue= getString(R.string.indiaPackage);
                    break;

                default:
                    returnValue= getString(R.string.globalPackage);

            }
        }
        return returnValue+getResources().getString(R.string.baseLogPath);

    }




    public void copyTemplateLog() {
        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.isStoragePathEnabled() ) {
            try {
                InputStream inputStream = requireActivity().getAssets().open(getString(R.string.atemplog));
                String assetName = getString(R.string.atemplog);

                // This branch writes to the ShadowTrackerExtra entry under the log path, while the
                // old-SDK branch writes to external storage plus logPath.
                ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                        openFileDescriptor(getDocumentUri(getBaseLogPath(), getString(R.string.ShadowTrackerExtra)), getString(R.string.w) + getString(R.string.t));
                FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());


                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();

                inputStream.close();
                outputStream.close();
                pfd.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.isStoragePathEnabled()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            try {
                InputStream inputStream = requireActivity().getAssets().open(getString(R.string.atemplog));
                String assetName = getString(R.string.atemplog);
                FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + logPath);




                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();

                inputStream.close();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }




    public void copyAssetToSettings(String assetName) {
        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.isStoragePathEnabled() ) {
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);
                ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                        openFileDescriptor(getDocumentUri(getBaseGfxPath(), getString(R.string.userSettings)), getString(R.string.w) + getString(R.string.t));
                FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());

                // The buffer is sized from available() instead of a fixed 4096 bytes as in the
                // other branch.
                byte[] buffer = new byte[inputStream.available()];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();

                inputStream.close();
                outputStream.close();
                pfd.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.isStoragePathEnabled()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);

                // Below SDK 30 the settings file is opened directly under external storage through
                // uiSavePath.
                FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + uiSavePath);


                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();

                inputStream.close();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }




    //restore backup; the config lines are cleared unless the file was written
    public void restoreBackup(Uri destinationUri, String config) {
        // Stays empty when reading fails, and then neither write branch runs.
        String settings = "";

        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.isStoragePathEnabled() ) {
            try {
                InputStream inputStream = requireActivity().getContentResolver().openInputStream(destinationUri);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder builder = new StringBuilder();

                String line;
                // readLine strips line ends and each line gets "\n" back, so the text always ends
                // in a newline when the file is not empty.
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }

                inputStream.close();
                reader.close();

                settings = builder.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A file starting with a backup section keeps the text before the last
                // UserCustom label, followed by the new config.
                if (settings.startsWith("[BackUp")) {
                    if (settings.contains("+CVars")) {
                        // If the label is absent, lastIndexOf gives -1 and substring throws; the
                        // catch below swallows it, nothing is written and configLines is cleared.
                        int startLabel = settings.lastIndexOf("[UserCustom DeviceProfile]");
                        String labels = settings.substring(0, startLabel);



                        ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                                openFileDescriptor(destinationUri, getString(R.string.w) + getString(R.string.t));
                        FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());


                        outputStream.write((labels + "\n" + config).getBytes());
                        outputStream.flush();
                        outputStream.close();
                        pfd.close();
                        return;




                    }
                } else {
                    if (settings.contains("+CVars")) {
                        //new config first, backup section after it
                        int endLabel = settings.indexOf("[BackUp DeviceProfile]");
                        // A file without a backup section gets the new config alone.
                        String labels = endLabel < 0 ? "" : settings.substring(endLabel);


                        ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                                openFileDescriptor(destinationUri, getString(R.string.w) + getString(R.string.t));
                        FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());


                        outputStream.write((config + "\n" + labels).getBytes());
                        outputStream.flush();
                        outputStream.close();
                        pfd.close();
                        return;





                    }
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.isStoragePathEnabled()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            try {
                FileInputStream inputStream = new FileInputStream(getGameFolderPath());

                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);

                settings = new String(buffer);
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();


            }

            try {
                if (settings.startsWith("[BackUp")) {
                    if (settings.contains("+CVars")) {
                        int startLabel = settings.lastIndexOf("[UserCustom DeviceProfile]");
                        String labels = settings.substring(0, startLabel);



                        FileOutputStream outputStream = new FileOutputStream(getGameFolderPath());
                        // Only this branch trims; the other write branches keep any leading or
                        // trailing whitespace.
                        outputStream.write((labels + "\n" + config).trim().getBytes());
                        outputStream.flush();
                        outputStream.close();
                        return;




                    }
                } else {
                    if (settings.contains("+CVars")) {
                        //new config first, backup section after it
                        int endLabel = settings.indexOf("[BackUp DeviceProfile]");
                        String labels = endLabel < 0 ? "" : settings.substring(endLabel);


                        FileOutputStream outputStream = new FileOutputStream(getGameFolderPath());
                        outputStream.write((config  + "\n" + labels).getBytes());
                        outputStream.flush();
                        outputStream.close();
                        return;



                    }
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        }



        // configLines becomes an empty array rather than null, so setCVar finds nothing to
        // replace, and addOrReplaceEntry starts again from one entry. This also runs after the
        // no-access toast and after a failed read, where settings is still empty.
        int count = 0;
        configLines = new String[count];
    }


    // Reads the FPS preference and writes the matching values; unknown values do nothing

    public void applyFpsSetting() {
        // requireActivity throws IllegalStateException when the fragment is not attached. Call
        // this only while the fragment is attached, since getString below has the same need.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // A missing preference defaults to "1", so a fresh install applies the first level. The
        // switch matches strings exactly, so "01" or " 1" does nothing.
        String fpsSetting = defaultSharedPreferences.getString(getString(R.string.kFps), "1");
        // getString returns the supplied default "1" when the key is absent. It returns null only
        // if null was stored explicitly, and then nothing is written.
        if (fpsSetting != null) {
            switch (fpsSetting) {
                case "1": {
                    // All six keys receive the same value within one level. A new level needs all
                    // six lines, or the keys will hold mixed levels.
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2A0C091C0B35160E44", "4B49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E1144", "4B49");

                    // The folder names are read from the instance fields on every block. Changing
                    // tempFolder or dataFolderName before the call redirects all three writes of a
                    // level.
                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    // The target path is assembled piece by piece from string resources. The order
                    // of the append calls is the path itself, so reordering or swapping any
                    // resource id changes which file gets patched.
                    StringBuilder firstBuilder = new StringBuilder();
                    // The first builder's final three pieces are fc, pc and sc, added by
                    // TripleStringAppender.appendThreeStrings. The third builder starts with those same three
                    // pieces.
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    // The trailing int follows the FPS setting plus one for "1" to "4": 2, 3, 4,
                    // 5. "8" passes 7. Keep this mapping in step with the case labels when adding
                    // or renumbering levels.
                    patchConfigFile(firstFolder, firstData, TripleStringAppender.appendThreeStrings(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 2);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    // The second builder is fresh. Reusing firstBuilder would prefix its text onto
                    // this path.
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    // The second path ends with pc and sc through appendTwoStrings, not the
                    // three-piece writer used for the first path.
                    patchConfigFile(secondFolder, secondData, StringAppender.appendTwoStrings(this, R.string.pc, secondBuilder, R.string.sc), 2);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    // The third path ends with es then ls. Each FPS level patches three separate
                    // targets in this fixed order.
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendTwoStrings(this, R.string.es, thirdBuilder, R.string.ls), 2);
                    break;
                }
                case "2": {
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2A0C091C0B35160E44", "4B4C");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E1144", "4B4C");

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringAppender.appendThreeStrings(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 3);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendTwoStrings(this, R.string.pc, secondBuilder, R.string.sc), 3);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendTwoStrings(this, R.string.es, thirdBuilder, R.string.ls), 3);
                    break;
                }
                case "3": {
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2A0C091C0B35160E44", "4A49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E1144", "4A49");

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringAppender.appendThreeStrings(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 4);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendTwoStrings(this, R.string.pc, secondBuilder, R.string.sc), 4);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendTwoStrings(this, R.string.es, thirdBuilder, R.string.ls), 4);
                    break;
                }
                case "4": {
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2A0C091C0B35160E44", "4D49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E1144", "4D49");

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringAppender.appendThreeStrings(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 5);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendTwoStrings(this, R.string.pc, secondBuilder, R.string.sc), 5);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendTwoStrings(this, R.string.es, thirdBuilder, R.string.ls), 5);
                    break;
                }
                // "5", "6" and "7" fall through to one branch. Choosing any of them writes exactly
                // the same values and numbers as the others.
                case "5":
                case "6":
                case "7": {
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2A0C091C0B35160E44", "4F49");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E1144", "4F49");

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringAppender.appendThreeStrings(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 6);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendTwoStrings(this, R.string.pc, secondBuilder, R.string.sc), 6);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    // In this shared branch the third file gets 7, while the first two calls above
                    // get 6. Settings "5", "6" and "7" all reach this one branch, so they produce
                    // identical writes.
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendTwoStrings(this, R.string.es, thirdBuilder, R.string.ls), 7);
                    break;
                }
                case "8": {
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2A0C091C0B35160E44", "4049");
                    setCVar("0B57292C3B3E3D1C0F101A1C3F292A2C150D0B181531101E1144", "4049");

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringAppender.appendThreeStrings(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 7);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendTwoStrings(this, R.string.pc, secondBuilder, R.string.sc), 7);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendTwoStrings(this, R.string.es, thirdBuilder, R.string.ls), 7);
                    break;
                }
            }
        }
    }

    /**
     * Selects the config line set from the graphics and version preferences, then patches two
     * resource-built paths with the graphics level. Values outside "1" to "6" do nothing.
     */
    public void applyGraphicsSetting() {
        // The same attachment rule applies here: requireActivity and getString both need an
        // attached fragment.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // A missing graphics preference defaults to "1" and a missing version defaults to "4".
        // Together they select the gx resource set and the first graphics level.
        String graphicsSetting = defaultSharedPreferences.getString(getString(R.string.kGraphics), "1");
        String versionSetting = defaultSharedPreferences.getString(getString(R.string.kVersion), "4");
        // When the graphics preference is stored as null, nothing is selected or written, and
        // configLines keeps its earlier value.
        if (graphicsSetting != null) {
            switch (graphicsSetting) {
                case "1": {
                    // Only a version value of exactly "2" picks the kc resource set. The default
                    // "4", any other value and null all fall to the gx set.
                    if (versionSetting != null && versionSetting.equals("2")) {
                        // configLines is a field, not a local. It is replaced here before either
                        // patch call and keeps this selection after the method returns. An
                        // unmatched graphics value leaves the previous lines in place.
                        configLines = ResourceSplitter.splitResourceString(this, R.string.kcs, "\n");
                    } else {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.gxs, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    // The two graphics paths use the same pieces in different groupings. The first
                    // ends by appending ys directly, and the second ends through
                    // TripleStringAppender.appendThreeStrings.
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    // The graphics trailing int equals the setting number, 1 to 6. This differs
                    // from the FPS method, where it is offset by one for the lower levels.
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 1);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringAppender.appendThreeStrings(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 1);
                    break;
                }
                case "2": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        // Each graphics level has its own kc and gx resource pair, except that the
                        // kc set for "5" and "6" repeats kcs.
                        configLines = ResourceSplitter.splitResourceString(this, R.string.kcb, "\n");
                    } else {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.gxb, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 2);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringAppender.appendThreeStrings(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 2);
                    break;
                }
                case "3": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.kch, "\n");
                    } else {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.gxhd, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 3);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringAppender.appendThreeStrings(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 3);
                    break;
                }
                case "4": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.kcuh, "\n");
                    } else {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.gxhdr, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 4);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringAppender.appendThreeStrings(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 4);
                    break;
                }

                // With version "2", graphics "5" and "6" both reuse kcs, the same resource that
                // "1" uses. Only their trailing int, 5 or 6, tells them apart from "1".
                case "5": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.kcs, "\n");
                    } else {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.gxuhd, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 5);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringAppender.appendThreeStrings(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 5);
                    break;
                }
                case "6": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.kcs, "\n");
                    } else {
                        configLines = ResourceSplitter.splitResourceString(this, R.string.gxsss, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 6);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringAppender.appendThreeStrings(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 6);
                    break;
                }
            }
        }
    }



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
            }
            // BASEURI is the tree just picked, whichever grant comes last.
            String baseUri = treeUri.toString();
            MainActivity.prefs.editor.putString("BASEURI", baseUri);
            MainActivity.prefs.editor.apply();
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
        baseMemoryMb = getAvailableMemoryMb();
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
                    requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireActivity().getWindow().getDecorView().setSystemUiVisibility(Integer.MIN_VALUE);
                    requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireActivity(), R.color.colorBlack));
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
                        MainActivity.prefs.editor.putString("LANGUAGE", "P\u0443\u0441\u0441\u043a\u0438\u0439");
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
        MenuItem preview = menu.findItem(R.id.pro);

        preview.setActionView(previewImage);
        MenuItem toggle_faux_apply = menu.findItem(R.id.fapply);
        MenuItem showPopup = menu.findItem(R.id.share);
        MenuItem toggle_gfx_bar = menu.findItem(R.id.pro);
        MenuItem inst = menu.findItem(R.id.help);

        // On API 33 and later the faux-apply item is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            toggle_faux_apply.setVisible(false);
        }
        MenuItem apply_btn = menu.findItem(R.id.apply);
        MenuItem reinstall_menu = menu.findItem(R.id.reinstall);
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
        versionPreference = findPreference(getString(R.string.kVersion));
        boostPreference = findPreference(getString(R.string.kdev));


        // This listener always returns true, so every new value is accepted and persisted.
        versionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                return true;

            }

        });

        SharedPreferences defaultPrefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both flags default to false, so the info and about entries stay hidden until their
        // stored booleans are set.
        boolean zeroLagEnabled = defaultPrefs.getBoolean(getString(R.string.kZerolag), false);
        // kexp is the key of aboutPreference itself, so the entry's visibility follows its own
        // stored value.
        boolean showAboutPreference = defaultPrefs.getBoolean(getString(R.string.kexp), false);

        if (zeroLagEnabled) {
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

    // Handles the toolbar actions: apply, quick apply, help, share, reinstall, rate, market and feedback.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Defaults to false. Quick apply also reads key_fFPS, which defaults to true, so the two
        // modes start out different.
        boolean zerolag = sharedPreferences.getBoolean(getString(R.string.kZerolag), false);
        // Defaults to "4" and decides whether the version "10" steps run. The API 33+ check below
        // reads the same key with a default of "6", so an unset key is treated differently in the
        // two places.
        String versionValue = sharedPreferences.getString(getString(R.string.kVersion), "4");

        // Full apply needs isVersionPackageInstalled. Otherwise this tap does nothing here and
        // falls through to the checks below.
        if (id == R.id.apply && isVersionPackageInstalled()) {
            // True only above API 29 (Q). On API 29 and lower it is false, and the
            // WRITE_EXTERNAL_STORAGE branches below decide instead.
            boolean aboveAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
            String selectedVersion = androidx.preference.PreferenceManager
                    .getDefaultSharedPreferences(requireActivity())
                    .getString(getString(R.string.kVersion), "6");

            boolean isPackageInstalled;

            // Check if Android version is below Android 13 (API level < 33)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Below API 33, storage access alone is enough.
                isPackageInstalled = MainActivity.prefs.isStoragePathEnabled();
            } else {
                // For Android 13 and above, check the stored entry of the selected version's package
                isPackageInstalled = false;
                // On API 33+, the stored entry for the selected version must contain that
                // version's package string, and storage access must also be granted. A null or
                // unlisted version gives false, which leads to the permission dialog on these
                // devices.
                if (selectedVersion != null) {
                    switch (selectedVersion) {
                        case "2":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.tmgp.pubgmhd", "")
                                    .contains(getString(R.string.chinaPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "5":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.igce", "")
                                    .contains(getString(R.string.globalbetaPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "6":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.ig", "")
                                    .contains(getString(R.string.globalPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "7":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.pubg.krmobile", "")
                                    .contains(getString(R.string.koreanPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "8":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.vng.pubgmobile", "")
                                    .contains(getString(R.string.vnPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "9":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.rekoo.pubgm", "")
                                    .contains(getString(R.string.tawianPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "10":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.iglite", "")
                                    .contains(getString(R.string.globallPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        case "11":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.pubg.imobile", "")
                                    .contains(getString(R.string.indiaPackage)) & MainActivity.prefs.isStoragePathEnabled();
                            break;
                        default:
                            isPackageInstalled = false;
                            break;
                    }
                }
            }

            // The order matters. Above API 29 without access, the dialog is shown. At API 29 or
            // lower without write permission, the permission is requested. The third test repeats
            // the granted cases, so nothing is written unless one of them holds.
            if (aboveAndroid10 & (!isPackageInstalled)) {
                requestDataFolderAccess(); // Android 11 and above
            } else if ((ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) & (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)) {
                requestStoragePermission();
            } else if ((aboveAndroid10 & (MainActivity.prefs.isStoragePathEnabled())) || (((ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) & (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q))) {

                // Old files are moved before anything is written, but only below API 33. Quick
                // apply migrates on every API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // Migrate old files before proceeding
                    String packageName = getBackupPackageName();
                    migrateOldFiles(packageName);
                }

                // Clearing both flags makes the next quick apply show its instruction dialog and
                // wait for busy again.
                busy = false;
                instructionShown = false;
                // Runs before any apply step or any path lookup below.
                killRegionProcesses();
                loadVersionPaths();

                // Version "10" has its own step set, which writes only content scale and the
                // Lite shadow and MSAA steps. Every other version uses the general set.
                if (versionValue != null && versionValue.equals("10")) {
                    // In zerolag mode a single graphics step replaces the per-setting steps.
                    if (zerolag) {
                        applyZeroLagProfile();
                        applyContentScale();
                    } else {
                        loadGraphicsLines();
                        applyContentScale();
                        applyLiteShadowSettings();
                        applyLiteFpsSettings();
                        applyLiteMsaaSettings();
                        applyMaterialQuality();
                        applyStaticMeshLod();
                        applyFoliageLod();
                    }
                    // Every branch ends the same way: after all of its apply steps, it writes the
                    // joined display lines to the user custom file under the gfx path, then copies
                    // the template log.
                    Uri destinationUri = getDocumentUri(getBaseGfxPath(), getString(R.string.userCustom));
                    restoreBackup(destinationUri, joinDisplayLines());
                    copyTemplateLog();
                } else {
                    if (zerolag) {
                        applyZeroLagProfile();
                        applyResolutionSettings();
                        applyStylePreference();
                        applySound();

                        Uri destinationUri = getDocumentUri(getBaseGfxPath(), getString(R.string.userCustom));
                        restoreBackup(destinationUri, joinDisplayLines());
                        copyTemplateLog();

                    } else {
                        applyGraphicsSetting();
                        applyResolutionSettings();
                        applyFpsSetting();
                        applyStylePreference();
                        applyShadowSettings();
                        applyDynamicShadow();
                        applyMsaaSettings();
                        applyDetailMode();
                        applyRenderLevel();
                        applyMaterialDetail();
                        applyObjectLod();
                        applyColorFormat();
                        applySwiftMode();
                        // kApi defaults to "1". Values "1" and "2" set the same value, "3" sets
                        // another, and any other value leaves this setting untouched.
                        String api = PreferenceManager
                                .getDefaultSharedPreferences(requireActivity())
                                .getString(getString(R.string.kApi), "1");
                        if (api != null) {
                            switch (api) {
                                case "1":
                                case "2":
                                    setCVar("0B572C0A1C0B2F0C151218172A1C0D0D10171E44", "49");
                                    break;
                                case "3":
                                    setCVar("0B572C0A1C0B2F0C151218172A1C0D0D10171E44", "48");
                                    break;
                            }
                        }

                        String gpu = PreferenceManager
                                .getDefaultSharedPreferences(requireActivity())
                                .getString(getString(R.string.kGpu), "1");
                        if (gpu != null) {
                            switch (gpu) {
                                // kGpu defaults to "1", which matches no case, so no entry is
                                // added. Cases "5" to "7" each pass two lines in one call.
                                case "2":
                                    addOrReplaceEntry(
                                            "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526382B34260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11261D1C090D11260A0D1C171A1015");
                                    break;
                                case "3":
                                    addOrReplaceEntry(
                                            "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261D1C090D11260D1C010D0C0B1C");
                                    break;
                                case "4":
                                    addOrReplaceEntry(
                                            "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11");
                                    break;
                                case "5":
                                    addOrReplaceEntry(
                                            """
                                                    +CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C
                                                    +CVars=3E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C""");
                                    break;
                                case "6":
                                    addOrReplaceEntry(
                                            """
                                                    +CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A
                                                    +CVars=3E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A""");
                                    break;
                                case "7":
                                    addOrReplaceEntry(
                                            """
                                                    +CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48
                                                    +CVars=3E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48""");
                                    break;
                                case "8":
                                    addOrReplaceEntry(
                                            "+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D160E260A181409151C0B0A");
                                    break;
                                case "9":
                                    addOrReplaceEntry("+CVars=3E352638343D261A1614090B1C0A0A1C1D26382D3A260D1C010D0C0B1C");
                                    break;
                                case "10":
                                    addOrReplaceEntry("+CVars=3E352638343D26090B161E0B1814261B1017180B00");
                                    break;
                                case "11":
                                    addOrReplaceEntry(
                                            "+CVars=3E352638343D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A");
                                    break;
                                // "13" adds, one by one, every entry that cases "2" to "11" add,
                                // then continues into "12".
                                case "13":
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526382B34260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11261D1C090D11260A0D1C171A1015");
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261D1C090D11260D1C010D0C0B1C");
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D1C0B261F0B18141C1B0C1F1F1C0B261F1C0D1A11");
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C");
                                    addOrReplaceEntry("+CVars=3E3526363C2A261A1614090B1C0A0A1C1D263C2D3A48262B3E3B41260D1C010D0C0B1C");
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A");
                                    addOrReplaceEntry("+CVars=3E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A");
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48");
                                    addOrReplaceEntry("+CVars=3E35263C212D260D1C010D0C0B1C261A1614090B1C0A0A101617261D010D48");
                                    addOrReplaceEntry("+CVars=0B5736091C173E35572A0D0B10093C010D1C170A1016170A443E35263C212D260A11181D160E260A181409151C0B0A");
                                    addOrReplaceEntry("+CVars=3E352638343D261A1614090B1C0A0A1C1D26382D3A260D1C010D0C0B1C");
                                    addOrReplaceEntry("+CVars=3E352638343D26090B161E0B1814261B1017180B00");
                                    addOrReplaceEntry("+CVars=3E352638343D260D1C010D0C0B1C261A1614090B1C0A0A101617260A4A0D1A");
                                    // falls through: "13" also gets the "12" entry
                                case "12":
                                    addOrReplaceEntry("+CVars=3E3526372F261D1C090D11261716171510171C180B");
                                    break;
                            }
                        }
                        // Sound is applied after the GPU entries and before the write, so the
                        // write comes last.
                        applySound();
                        Uri destinationUri = getDocumentUri(getBaseGfxPath(), getString(R.string.userCustom));
                        restoreBackup(destinationUri, joinDisplayLines());
                        copyTemplateLog();
                    }
                }

                // Not cancelable, so the user must choose Run or Cancel. The settings are already
                // written whichever is chosen.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
                alertDialogBuilder.setTitle(R.string.tapply);
                alertDialogBuilder.setCancelable(false);

                // The zerolag message adds the device manufacturer, the model and the total RAM
                // label.
                if (zerolag) {
                    alertDialogBuilder.setMessage(
                            getString(R.string.zerolagwarning)
                                    + "\n\n" +
                                    getString(R.string.zerolag1msg)
                                    + " " +
                                    Build.MANUFACTURER
                                    + " " +
                                    Build.MODEL
                                    + "("
                                    + getTotalRamLabel()
                                    + " RAM) "
                                    + getString(R.string.zerolag2msg));
                } else {
                    alertDialogBuilder.setMessage(R.string.gamerGltool);
                }
                alertDialogBuilder.setPositiveButton(
                        R.string.run,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // Read when Run is tapped, not when the dialog was built, so
                                // changes made in between take effect. Memory boost, if enabled,
                                // runs before the launch.
                                boolean enabled = sharedPreferences.getBoolean(getString(R.string.kBoost), false);
                                if (enabled) {
                                    boostMemory();
                                }
                                // The launch target comes from kVersion as it is at tap time, with
                                // a default of "4".
                                String key = sharedPreferences.getString(getString(R.string.kVersion), "4");
                                launchRegionApp(key);
                            }
                        });
                alertDialogBuilder.setNegativeButton(
                        getText(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog. Nothing written above is undone.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Skips showing the dialog while the activity is closing.
                if (!requireActivity().isFinishing()) {
                    alertDialog.show();
                }
            }
        }
        // Quick apply follows the same permission ladder as full apply. Above API 29 it checks
        // storage access directly, not the per-version stored entry.
        if (id == R.id.fapply) {
            String versions = sharedPreferences.getString(getString(R.string.kVersion), "4");
            // Defaults to true, unlike zerolag. It chooses between preference-driven steps and a
            // loaded preset.
            boolean keepSaveFile = sharedPreferences.getBoolean(getString(R.string.key_fFPS), true);

            // Check if app is installed
            if (isVersionPackageInstalled()) {
                // Handle storage permissions first
                boolean aboveAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;

                if (aboveAndroid10 & !MainActivity.prefs.isStoragePathEnabled()) {
                    requestDataFolderAccess();
                } else if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) & (ContextCompat.checkSelfPermission(requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestStoragePermission();
                } else if ((aboveAndroid10 & MainActivity.prefs.isStoragePathEnabled()) ||
                        ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) & (ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {

                    // Show instruction dialog if not already shown (except for version 10)
                    if (!versions.equals("10") && !instructionShown) {
                        // The Proceed button receives the variant package name.
                        String variantPackage = getVariantPackageName();

                        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                        builder.setTitle(getString(R.string.t_instruction));
                        builder.setMessage(getString(R.string.d_instruction));
                        builder.setPositiveButton(getString(R.string.proceed), new MoveDataClickListener(this, variantPackage));
                        builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));
                        builder.setNeutralButton(R.string.tut, new VideoClickListener(this));
                        // show() returns at once, so the code below runs while the dialog is still
                        // open. While busy is false and the version is not "10", the write block
                        // is skipped.
                        builder.show();
                    }

                    // Migrate old files
                    String packageName = getBackupPackageName();
                    // Runs on every quick apply that reaches this point, even when the write block
                    // below is skipped.
                    migrateOldFiles(packageName);

                    // Check if we should proceed with applying settings
                    if (busy || versions.equals("10")) {
                        // Reset states
                        busy = false;
                        instructionShown = false;

                        // Kill processes and reload paths
                        killRegionProcesses();
                        loadVersionPaths();

                        // Uses versionValue, read at the start of the method. The outer test uses
                        // versions. Both come from kVersion with a default of "4".
                        if (versionValue != null && versionValue.equals("10")) {
                            if (zerolag) {
                                // Quick apply calls applyGraphicsProfile here, where full apply
                                // calls applyZeroLagProfile.
                                applyGraphicsProfile();
                                applyContentScale();
                            } else {
                                loadGraphicsLines();
                                applyContentScale();
                                applyLiteShadowSettings();
                                applyLiteFpsSettings();
                                applyLiteMsaaSettings();
                                applyMaterialQuality();
                                applyStaticMeshLod();
                                applyFoliageLod();
                            }

                            // The version "10" path writes without applying sound.
                            Uri destinationUri = getDocumentUri(getBaseGfxPath(), getString(R.string.userCustom));
                            restoreBackup(destinationUri, joinDisplayLines());
                        } else if (!zerolag) {
                            if (keepSaveFile) {
                                applyGraphicsSetting();
                                applyResolutionSettings();
                                applyFpsSetting();
                                applyStylePreference();
                            } else {
                                // kGraphics picks a preset resource. With version "2" the
                                // k-prefixed resource is used, otherwise the gx-prefixed one. A
                                // value outside "1" to "6", or null, leaves configLines as it was.
                                SharedPreferences graphicsPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                                String graphics = graphicsPreferences.getString(getString(R.string.kGraphics), "1");
                                String graphicsVersion = graphicsPreferences.getString(getString(R.string.kVersion), "4");
                                if (graphics != null) {
                                    switch (graphics) {
                                        case "1":
                                            if (graphicsVersion != null && graphicsVersion.equals("2")) {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.kcs, "\n");
                                            } else {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.gxs, "\n");
                                            }
                                            break;
                                        case "2":
                                            if (graphicsVersion != null && graphicsVersion.equals("2")) {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.kcb, "\n");
                                            } else {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.gxb, "\n");
                                            }
                                            break;
                                        case "3":
                                            if (graphicsVersion != null && graphicsVersion.equals("2")) {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.kch, "\n");
                                            } else {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.gxhd, "\n");
                                            }
                                            break;
                                        case "4":
                                            if (graphicsVersion != null && graphicsVersion.equals("2")) {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.kcuh, "\n");
                                            } else {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.gxhdr, "\n");
                                            }
                                            break;
                                        case "5":
                                            if (graphicsVersion != null && graphicsVersion.equals("2")) {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.kcs, "\n");
                                            } else {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.gxuhd, "\n");
                                            }
                                            break;
                                        case "6":
                                            if (graphicsVersion != null && graphicsVersion.equals("2")) {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.kcs, "\n");
                                            } else {
                                                configLines = ResourceSplitter.splitResourceString(this, R.string.gxsss, "\n");
                                            }
                                            break;
                                    }
                                }
                                applyResolutionSettings();
                                SharedPreferences fpsPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                                // kFps defaults to "1". Each choice sets the same four settings to
                                // one shared value. Choices "6", "7" and "8" share a case.
                                String frameRate = fpsPreferences.getString(getString(R.string.kFps), "1");
                                boolean isUserChoice = fpsPreferences.getBoolean(getString(R.string.key_fFPS), true);
                                if (frameRate != null) {
                                    // The save asset is only copied when the active save lacks the matching pattern
                                    switch (frameRate) {
                                        case "1":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B49");
                                            // The break skips the copy when the active save
                                            // already holds the matching pattern. Otherwise the
                                            // asset overwrites the active save.
                                            if (isUserChoice && fileContainsPattern(getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)), firstSavePattern)) {
                                                break;
                                            }
                                            // Choices "1" to "3" copy the same asset and check the
                                            // same pattern.
                                            copyAssetToUri(getString(R.string.a000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "2":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                                            if (isUserChoice && fileContainsPattern(getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)), firstSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "3":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                                            if (isUserChoice && fileContainsPattern(getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)), firstSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "4":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                                            if (isUserChoice && fileContainsPattern(getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)), secondSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a0000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "5":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                                            if (isUserChoice && fileContainsPattern(getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)), thirdSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "6":
                                        case "7":
                                        case "8":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");
                                            if (isUserChoice && fileContainsPattern(getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)), fourthSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000000000), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        // An unlisted frame rate sets nothing and copies nothing.
                                        default:
                                            break;
                                    }
                                }
                                applyStyle();
                            }
                            // These steps run after either branch above, so both the preset path
                            // and the preference path get the same shadow, MSAA, detail, render,
                            // material, quality, color and mode steps.
                            applyShadowSettings();
                            applyDynamicShadow();
                            applyMsaaSettings();
                            applyDetailMode();
                            applyRenderLevel();
                            applyMaterialDetail();
                            applyObjectLod();
                            applyColorFormat();
                            applySwiftMode();
                            // Writes to the same active save as the frame-rate step and runs after
                            // it.
                            if (PreferenceManager.getDefaultSharedPreferences(requireActivity())
                                    .getBoolean(getString(R.string.kldr), false)) {
                                copyAssetToUri(getString(R.string.a00), getDocumentUri(getBaseFpsPath(), getString(R.string.activeSave)));
                            }
                            Uri destinationUri = getDocumentUri(getBaseGfxPath(), getString(R.string.userCustom));
                            restoreBackup(destinationUri, joinDisplayLines());
                            // In this branch sound is applied after the write, while the other
                            // branches apply it first.
                            applySound();
                        } else {
                            // Zerolag mode. key_fFPS chooses between the graphics-settings steps
                            // and the frame-rate steps. Both then apply sound before writing.
                            if (keepSaveFile) {
                                applyZeroLagProfile();
                                applyResolutionSettings();
                                applyStylePreference();
                            } else {
                                applyFrameRateSettings();
                                applyResolutionSettings();
                                applyStyle();
                            }
                            applySound();
                            Uri destinationUri = getDocumentUri(getBaseGfxPath(), getString(R.string.userCustom));
                            restoreBackup(destinationUri, joinDisplayLines());
                        }

                        // Always run template log copy
                        copyTemplateLog();

                        // Show configuration completion messages
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
                        alertDialogBuilder.setTitle(R.string.tapply);
                        alertDialogBuilder.setCancelable(false);

                        // Set message based on configuration mode
                        if (zerolag) {
                            alertDialogBuilder.setMessage(getString(R.string.zerolagwarning) + "\n\n" +
                                    getString(R.string.zerolag1msg) + " " + Build.MANUFACTURER + " " + Build.MODEL +
                                    "(" + getTotalRamLabel() + " RAM) " + getString(R.string.zerolag2msg));
                        } else {
                            alertDialogBuilder.setMessage(R.string.gamerGltool);
                        }

                        // Add run button
                        alertDialogBuilder.setPositiveButton(R.string.run, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Preferences are read at tap time, as in full apply.
                                if (sharedPreferences.getBoolean(getString(R.string.kBoost), false)) {
                                    boostMemory();
                                }
                                String key = sharedPreferences.getString(getString(R.string.kVersion), "4");
                                launchRegionApp(key);
                            }
                        });
                        alertDialogBuilder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        if (!requireActivity().isFinishing()) {
                            alertDialog.show();
                        }
                    }
                }
            }
        }
        if (id == R.id.help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Tips");
            builder.setCancelable(true);
            builder.setMessage(R.string.mainhelp);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new NoOpNegativeListener(this));
            AlertDialog dialog = builder.create();
            // Skips showing the dialog while the activity is closing.
            if (!requireActivity().isFinishing()) {
                dialog.show();
            }
        }

        if (id == R.id.share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tWebsite));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            // The chooser lets the user pick the app that receives the share text.
            startActivity(Intent.createChooser(intent, getString(R.string.choose_s)));
        }
        if (id == R.id.reinstall) {
            showErrorDialog(getContext());
        }

        if (id == R.id.rate) {
            final String appPackageName = "inc.trilokia.pubgfxtool";
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
            // The toast is shown after the store page is started.
            Toast.makeText(requireActivity(), R.string.review, Toast.LENGTH_LONG).show();
        }
        if (id == R.id.market) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(
                                    "market://search?q=pub:Example Apps Studio")));

        }
        if (id == R.id.feedback) {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            builder.setTitle(getString(R.string.attention));
            // Not cancelable. Only the bug and other buttons close it, and each hands off to its
            // own listener.
            builder.setCancelable(false);
            builder.setMessage(R.string.reason);

            builder.setNegativeButton(
                    R.string.bug,
                    new BugReportClickListener(this));

            builder.setNeutralButton(
                    R.string.other,
                    new OtherFeedbackClickListener(this));

            Dialog dialog = builder.create();
            if (!requireActivity().isFinishing()) {
                dialog.show();
            }
        }

        // Returned for every id, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Preferences are reloaded on every resume so the visibility checks below see changes made
        // on other screens.
        MainActivity.prefs.refresh();
        MainActivity.actionBar.setDisplayHomeAsUpEnabled(false);
        MainActivity.actionBar.setTitle(R.string.app_name);
        // busy set means work was started earlier in this fragment's life. instructionShown
        // records that the relaunch hint has been shown.
        if (busy) {
            instructionShown = true;
            Toast.makeText(requireActivity(), getString(R.string.relaunch), Toast.LENGTH_SHORT).show();
        }
        SharedPreferences ss = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        final boolean kZerolag = ss.getBoolean(getString(R.string.kZerolag), false);
        final boolean kexp = ss.getBoolean(getString(R.string.kexp), false);
        // infoPreference and aboutPreference are dereferenced unconditionally, so they must be
        // assigned before the first resume.
        if (kZerolag) {
            infoPreference.setVisible(true);
        } else {
            infoPreference.setVisible(false);
        }
        if (kexp) {
            aboutPreference.setVisible(true);
        } else {
            aboutPreference.setVisible(false);
        }
        // super.onResume() runs last, after all visibility changes are in place.
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = requireActivity();
        // The rating prompt appears once at least this many days have passed since the stored
        // first-launch time and the launch count is reached.
        final int daysUntilPrompt = 2;
        final int launchesUntilPrompt = 1;
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.gkey_apprater), 0);
        SharedPreferences.Editor editor = prefs.edit();
        // This counts every view creation, not only cold starts, because it runs in onViewCreated.
        long launchCount = prefs.getLong(context.getString(R.string.gkey_launch_count), 0) + 1;
        editor.putLong(context.getString(R.string.gkey_launch_count), launchCount);
        Long dateFirstLaunch = prefs.getLong(context.getString(R.string.gkey_date_firstlaunch), 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong(context.getString(R.string.gkey_date_firstlaunch), dateFirstLaunch);
        }
        // With launchesUntilPrompt at 1 this always passes, because launchCount is at least 1
        // after the increment above.
        if (launchCount >= launchesUntilPrompt) {
            // The day count is multiplied as int before it is added to the long. 2 days is
            // 2*86,400,000 = 172,800,000 ms, which fits. Anything above 24 days overflows int.
            if (System.currentTimeMillis() >= dateFirstLaunch + (daysUntilPrompt * 24 * 60 * 60 * 1000)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.rate_it));
                builder.setMessage(R.string.like1);
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.ok),
                        new ReviewClickListener(this));
                builder.setNegativeButton(getString(R.string.cancel), DismissClickListener.INSTANCE);
                AlertDialog rateDialog = builder.create();
                if (!requireActivity().isFinishing()) {
                    rateDialog.show();
                }
                // Zeroing the first-launch time makes the next launch store a fresh timestamp, so
                // the prompt waits another two days. The launch count keeps growing and is never
                // reset here.
                editor.putLong(context.getString(R.string.gkey_date_firstlaunch), (long) 0);
                editor.apply();
            }
        }
        // This commits the launch-count increment and first-launch time even when the prompt
        // branch did not run.
        editor.apply();

        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        previewImage = (ImageView) inflater.inflate(R.layout.iv_plus_version, null);
        Animation animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.icon_wobble);
        // A repeat count of 1 plays the wobble twice in total: the first run plus one repeat.
        animation.setRepeatCount(1);
        previewImage.startAnimation(animation);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the store page through the market: scheme; without an app that
                // handles it the catch skips the toast, as ReviewClickListener does.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.pubgfxtool")));
                    Toast.makeText(requireActivity(), R.string.review, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the saved style preference by setting two cvars and patching the two assembled files
     * with a style-specific number.
     */
    public void applyStylePreference() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String style = sharedPreferences.getString(getString(R.string.kStyle), "1");
        if (style != null) {
            switch (style) {
                case "1": {
                    // Both cvars always receive the same value for a given style. They are set
                    // before the config files are patched.
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "48");
                    setCVar("0B57383A3C2A2A0D00151C44", "48");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    // Two file names are assembled from string resources piece by piece. Every
                    // case builds the same two names, and only the final number differs.
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 1);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 1);
                    break;
                }
                case "2": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4B");
                    setCVar("0B57383A3C2A2A0D00151C44", "4B");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 2);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 2);
                    break;
                }
                case "3": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4A");
                    setCVar("0B57383A3C2A2A0D00151C44", "4A");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 3);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 3);
                    break;
                }
                case "4": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4D");
                    setCVar("0B57383A3C2A2A0D00151C44", "4D");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 4);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 4);
                    break;
                }
                case "5": {
                    setCVar("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4F");
                    setCVar("0B57383A3C2A2A0D00151C44", "4F");
                    StringBuilder builder = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bc, builder, R.string.as, R.string.ts);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder, R.string.ls, R.string.es);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.rc, builder, R.string.es, R.string.ns);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ds, builder, R.string.es, R.string.rs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.sc, builder, R.string.ts, R.string.ys);
                    // Style "5" passes 6, not 5, to patchConfigFile. For "1" through "4" the
                    // number equals the style.
                    patchConfigFile(tempFolder, dataFolderName, StringAppender.appendTwoStrings(this, R.string.ls, builder, R.string.es), 6);
                    StringBuilder builder1 = new StringBuilder();
                    TripleStringWriter.appendThreeStringsTo(this, R.string.lc, builder1, R.string.os, R.string.bs);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.bs, builder1, R.string.ys, R.string.rc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.ns, R.string.ds);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.es, builder1, R.string.rs, R.string.sc);
                    TripleStringWriter.appendThreeStringsTo(this, R.string.ts, builder1, R.string.ys, R.string.ls);
                    patchConfigFile(tempFolder, dataFolderName, builder1.append(getString(R.string.es)).toString(), 6);
                    break;
                }
                // Any style outside "1" to "5" leaves the config untouched. With no stored value
                // the default is "1".
                default:
                    return;
            }
        }
    }

    // Dumps the file as space-separated hex bytes and looks for the given hex pattern.
    public boolean fileContainsPattern(Uri filePath, String pattern) {
        // On API levels above Q the file can only be read through the granted SAF tree. Both
        // operands of the non-short-circuit & are always evaluated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & MainActivity.prefs.isStoragePathEnabled()) {
            boolean result;
            StringBuilder sb = new StringBuilder();
            try {
                InputStream tempInputStream = requireActivity().getContentResolver().openInputStream(filePath);
                int temFileSize = tempInputStream.available();
                byte[] rootBytes = new byte[temFileSize];
                tempInputStream.read(rootBytes);
                // The content stream is first copied to "temp" in the app's files dir so it can be
                // memory-mapped like a plain file. Each call overwrites that copy.
                File file = new File(requireActivity().getFilesDir(), "temp");
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(rootBytes);
                outputStream.close();
                tempInputStream.close();
                File path = new File(requireActivity().getFilesDir(), "temp");
                RandomAccessFile f = new RandomAccessFile(path, "r");
                FileChannel ch = f.getChannel();
                MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, ch.size());
                // mb.get() is a relative read that advances the buffer position, so running the
                // loop to limit() visits every byte once, from offset 0.
                for (int i = 0; i < mb.limit(); i++) {
                    byte b = mb.get();
                    // Each byte becomes exactly three characters: two uppercase hex digits and a
                    // space. A 1 MB file therefore grows to a 3,000,000-character string.
                    sb.append(String.format("%02X ", b));
                }
                // A pattern written the same way (uppercase, two digits per byte, single spaces,
                // like defaultPattern) can only match at byte boundaries. A hit starting mid-byte
                // would need a space where a hex digit sits.
                result = sb.toString().contains(pattern);
                f.close();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                return result;
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & !MainActivity.prefs.isStoragePathEnabled()) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean result;
        StringBuilder sb = new StringBuilder();
        RandomAccessFile f;
        try {
            f = new RandomAccessFile(getGameRootPath(), "r");
            try {
                FileChannel ch = f.getChannel();
                MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, ch.size());
                for (int i = 0; i < mb.limit(); i++) {
                    byte b = mb.get();
                    sb.append(String.format("%02X ", b));
                }
                result = sb.toString().contains(pattern);
            } catch (Throwable t) {
                try {
                    f.close();
                } catch (Throwable ignored) {
                }
                throw t;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // This close runs only on the success path, because the failure path has already closed
        // the file.
        try {
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both branches show the same explanation dialog before requesting, whether or not the system
     * says a rationale is due.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
            alert.setTitle(getString(R.string.tper));
            alert.setMessage(getString(R.string.sper));
            alert.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Request code 100 is the value the activity's permission-result callback
                    // receives for this request.
                    ActivityCompat.requestPermissions(requireActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100
                    );
                }
            });
            alert.setNegativeButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
            alert.setTitle(getString(R.string.tper));
            alert.setMessage(getString(R.string.sper));
            alert.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100
                    );
                }
            });
            alert.setNegativeButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();
        }
    }

    /**
     * Returns false, after a toast, only when the selected variant's package cannot be launched.
     */
    public boolean isVersionPackageInstalled() {
        SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // With no stored value, "6" is used. Values without a case below, such as "1", "3" and
        // "4", skip the check and return true.
        String Version = sharedPreferences.getString(getString(R.string.kVersion), "6");
        boolean result = true;
        if (Version != null) {
            switch (Version) {
                case "2":
                    // A null launch intent means the package is missing or has no launcher entry.
                    // Either way the user is told which variant and package was expected.
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.chinaPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.chinaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "5":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.globalbetaPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.globalbetaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "6":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.globalPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.globalPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "7":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.koreanPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.koreanPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "8":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.vnPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.vnPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "9":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.tawianPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.tawianPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "10":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.globallPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.globallPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
                case "11":
                    if (MyApplication.instance.getPackageManager().getLaunchIntentForPackage(getString(R.string.indiaPackage)) == null) {
                        Toast.makeText(getActivity(), getVariantName() + " (" + getString(R.string.indiaPackage) + ") " + getString(R.string.invalidVersion), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Writes one cvar chosen by the stored colour-format preference and does nothing if the
     * preference string is null.
     */
    public void applyColorFormat() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String colorFormat = sharedPreferences.getString(getString(R.string.kColorformat), "4");
        if (colorFormat != null) {
            // Only "1" and "2" get the first value. Everything else, including the default "4",
            // gets the other.
            if (colorFormat.equals("1") || colorFormat.equals("2"))
                setCVar("0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44", "485749");
            else setCVar("0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44", "495749");
        }
    }

    // Builds the document URI for the given path inside the granted tree of the selected version.
    public Uri getDocumentUri(String path, String suffix) {
        // On API 33 and above the tree URI is stored per selected version, keyed by package name.
        // Below that, one shared tree URI is used.
        if (Build.VERSION.SDK_INT >= 33) {
            var builder = new StringBuilder();
            // An unset key gives "6" here. The other methods default to "4", which their switches
            // send to the same branch as "6", so all three agree. A stored value with no case here
            // leaves the prefix empty, and the URI then starts at the slash.
            String k = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.kVersion), "6");
            String packagee = "";
            if (Build.VERSION.SDK_INT < 33) {
                packagee = MainActivity.prefs.getBaseUri();
            } else if (k != null) {
                switch (k) {
                    case "2":
                        packagee = MainActivity.prefs.preferences.getString("com.tencent.tmgp.pubgmhd", "");
                        break;
                    case "5":
                        packagee = MainActivity.prefs.preferences.getString("com.tencent.igce", "");
                        break;
                    case "6":
                        packagee = MainActivity.prefs.preferences.getString("com.tencent.ig", "");
                        break;
                    case "7":
                        packagee = MainActivity.prefs.preferences.getString("com.pubg.krmobile", "");
                        break;
                    case "8":
                        packagee = MainActivity.prefs.preferences.getString("com.vng.pubgmobile", "");
                        break;
                    case "9":
                        packagee = MainActivity.prefs.preferences.getString("com.rekoo.pubgm", "");
                        break;
                    case "10":
                        packagee = MainActivity.prefs.preferences.getString("com.tencent.iglite", "");
                        break;
                    case "11":
                        packagee = MainActivity.prefs.preferences.getString("com.pubg.imobile", "");
                        break;

                }
            }
            // Each "/" in path becomes the per + f resource pair, the same pair placed between the
            // fixed folder names. This lets a nested path join the document id in the same way.
            // The suffix is appended unchanged.
            return Uri.parse(builder.append(packagee).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per)).append(getString(R.string.f)).append(path.replace("/", getString(R.string.per) + getString(R.string.f))).append(suffix).toString());

        } else {
            var builder = new StringBuilder();
            // Below API 33 the prefix is always the single tree URI, whatever version is selected.
            return Uri.parse(builder.append(MainActivity.prefs.getBaseUri()).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per)).append(getString(R.string.f)).append(path.replace("/", getString(R.string.per) + getString(R.string.f))).append(suffix).toString());

        }
    }

    /**
     * Maps the selected version key to its four path resources. Keys "4", "6" and any unknown
     * value use the g-prefixed set.
     */
    public void loadVersionPaths() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        String version = spref.getString(getString(R.string.kVersion), "4");
        if (version != null) {
            switch (version) {
                case "2":
                    userCustomPath = getString(R.string.cUsercustom);
                    activeSavePath = getString(R.string.cActivesave);
                    logPath = getString(R.string.cLog);
                    uiSavePath = getString(R.string.cUisave);
                    break;

                case "5":
                    userCustomPath = getString(R.string.gbUsercustom);
                    activeSavePath = getString(R.string.gbActivesave);
                    logPath = getString(R.string.gbLog);
                    uiSavePath = getString(R.string.gbUisave);
                    break;

                case "7":
                    userCustomPath = getString(R.string.kUsercustom);
                    activeSavePath = getString(R.string.kActivesave);
                    logPath = getString(R.string.kLog);
                    uiSavePath = getString(R.string.kUisave);
                    break;
                case "8":
                    userCustomPath = getString(R.string.vUsercustom);
                    activeSavePath = getString(R.string.vActivesave);
                    logPath = getString(R.string.vLog);
                    uiSavePath = getString(R.string.vUisave);
                    break;
                case "9":
                    userCustomPath = getString(R.string.tUsercustom);
                    activeSavePath = getString(R.string.tActivesave);
                    logPath = getString(R.string.tLog);
                    uiSavePath = getString(R.string.tUisave);
                    break;

                case "10":
                    userCustomPath = getString(R.string.glUsercustom);
                    activeSavePath = getString(R.string.glActivesave);
                    logPath = getString(R.string.glLog);
                    uiSavePath = getString(R.string.glUisave);
                    break;
                case "11":
                    userCustomPath = getString(R.string.giUsercustom);
                    activeSavePath = getString(R.string.giActivesave);
                    logPath = getString(R.string.giLog);
                    uiSavePath = getString(R.string.giUisave);
                    break;
                case "6":
                default:
                    userCustomPath = getString(R.string.gUsercustom);
                    activeSavePath = getString(R.string.gActivesave);
                    logPath = getString(R.string.gLog);
                    uiSavePath = getString(R.string.gUisave);
                    break;
            }
        }
    }

    /**
     * Writes one of three values to the same key. "48" is for mode "1" and "4B" for mode "2". "49"
     * is written when detail mode is off, or the mode is anything else. An unset switch counts as
     * on, and an unset mode counts as "1".
     */
    public void applyDetailMode() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        boolean enabled = spref.getBoolean(getString(R.string.kdetailmode), true);
        String mode = spref.getString(getString(R.string.kdetailmodep), "1");
        if (enabled && mode != null) {
            if (mode.equals("1")) {
                setCVar("0B573D1C0D18101534161D1C44", "48");
                // Returning here keeps the fallback write below from overwriting the chosen value.
                return;
            }
            if (mode.equals("2")) {
                setCVar("0B573D1C0D18101534161D1C44", "4B");
                return;
            }
        }
        setCVar("0B573D1C0D18101534161D1C44", "49");
    }

    // Asks the user to grant folder access through the system document picker.
    public void requestDataFolderAccess() {
        var builder = new StringBuilder();
        String packagee = "";
        // On API 33 and above the picker opens inside the selected version's own folder. Below
        // that it opens at the parent data folder.
        if (Build.VERSION.SDK_INT >= 33) {
            builder.append(getString(R.string.cont)).append(getString(R.string.hpn)).append(getString(R.string.com)).append(getString(R.string.dot)).append(getString(R.string.adroid)).append(getString(R.string.dot)).append(getString(R.string.extstge)).append(getString(R.string.dot)).append(getString(R.string.docs)).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per));
            String k = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.kVersion), "4");
            if (k != null) {
                switch (k) {
                    case "2":
                        packagee = getString(R.string.chinaPackage);
                        break;
                    case "5":
                        packagee = getString(R.string.globalbetaPackage);
                        break;
                    case "7":
                        packagee = getString(R.string.koreanPackage);
                        break;
                    case "8":
                        packagee = getString(R.string.vnPackage);
                        break;
                    case "9":
                        packagee = getString(R.string.tawianPackage);
                        break;
                    case "10":
                        packagee = getString(R.string.globallPackage);
                        break;
                    case "11":
                        packagee = getString(R.string.indiaPackage);
                        break;
                    case "6":
                    default:
                        packagee = getString(R.string.globalPackage);
                        break;
                }
            }
            // The package name goes after the trailing per separator added above, joined by the f
            // resource.
            builder.append(getString(R.string.f)).append(packagee);
        } else {
            builder.append(getString(R.string.cont)).append(getString(R.string.hpn)).append(getString(R.string.com)).append(getString(R.string.dot)).append(getString(R.string.adroid)).append(getString(R.string.dot)).append(getString(R.string.extstge)).append(getString(R.string.dot)).append(getString(R.string.docs)).append(getString(R.string.slash)).append(getString(R.string.doc)).append(getString(R.string.slash)).append(getString(R.string.primy)).append(getString(R.string.per)).append(getString(R.string.a)).append(getString(R.string.Adroid)).append(getString(R.string.per)).append(getString(R.string.f)).append(getString(R.string.dta)).append(getString(R.string.per)).append(getString(R.string.f));
        }

        var uri = Uri.parse(builder.toString());

        final var builder1 = new AlertDialog.Builder(requireActivity());
        builder1.setTitle(getString(R.string.safpermision));
        builder1.setMessage(getString(R.string.safmessage));
        builder1.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {

                final Intent intent = new Intent(getString(R.string.adroid) + getString(R.string.dot) + getString(R.string.intt) + getString(R.string.dot) + getString(R.string.act) + getString(R.string.dot) + getString(R.string.opn) + getString(R.string.unscr) + getString(R.string.Doc) + getString(R.string.unscr) + getString(R.string.tr));
                intent.putExtra(getString(R.string.adroid) + getString(R.string.dot) + getString(R.string.prov) + getString(R.string.dot) + getString(R.string.xtr) + getString(R.string.dot) + getString(R.string.ini) + getString(R.string.unscr) + getString(R.string.uri), uri);
                // Request code 42 must match the code the result handler checks to keep the
                // granted tree.
                startActivityForResult(intent, 42);
                dialogInterface.cancel();
            }
        });
        builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.cancel();
            }
        });
        builder1.show();
    }

    public void boostMemory() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(requireActivity(), getString(R.string.wait), Toast.LENGTH_LONG).show();
        try {
            final var activityManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ApplicationInfo applicationInfo : requireActivity().getPackageManager().getInstalledApplications(0)) {
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // Without the kill-background-processes permission this throws
                    // SecurityException. The catch below then ends the loop, and no result toast
                    // is shown.
                    activityManager.killBackgroundProcesses(applicationInfo.packageName);
                }
            }
            var m = HeaderFragment.baseMemoryMb;
            var currentMemoryInMb = getAvailableMemoryMb();
            // The reported gain never goes negative. For example, a baseline of 1500 and a current
            // 1800 gives 300 MB, while a current 1400 gives 0.
            if (currentMemoryInMb > m) {
                m = currentMemoryInMb - m;
            } else {
                m = 0;
            }
            final var message = new StringBuilder().append(m).append(" MB memory boosted").toString();
            Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyDynamicShadow() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        var k = false;
        // An unset preference counts as enabled.
        if (spref.getBoolean(getString(R.string.kDynamicshad), true)) {
            k = true;
        }
        // Writes "48" when enabled and "49" otherwise.
        setCVar("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", k ? "48" : "49");
    }

}
