package inc.trilokia.pubgfxtool.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Preference screen that turns stored setting codes into labels, config lines and package names,
 * and builds the game's storage paths.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    //global methods and vars
    public Locale locale;
    public String[] configLines;
    public Preference infoPreference, boostPreference, aboutPreference;
    public ListPreference graphicsListPreference;
    /**
     * These paths are static, so every instance shares them, and they stay null until assigned.
     * The path getters append them directly.
     */
    public static String configPath;
    public static String activePath;
    public static String backupFilePath;
    public static String backupFolderSuffix;
    public static long availableMemoryMb;
    public ImageView previewImage;
    public String tempFolder = "temp";
    public String dataFolderName = "data";
    /**
     * The four patterns are identical except for their final byte, which runs 04, 05, 06, 07.
     */
    public String expectedBytesA = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 04";
    public String expectedBytesB = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 05";
    public String expectedBytesC = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 06";
    public String defaultPattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 07";
    public final Set<Uri> pendingUris = new HashSet<>();
    public boolean busy = false;
    public boolean instructionShown = false;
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
  * No separator is inserted, so backupFilePath must start with "/". If it is unassigned, Java
  * string concatenation appends the text "null".
  */
 public String getGameFolderPath() {

        // Get the external storage directory
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Construct the folder path
        return externalStorageDirectory.getPath() + backupFilePath;
    }
    /**
     * The same rule applies to activePath. Being static, this works without a fragment instance.
     */
    public static String getGameRootPath() {

        // Get the external storage directory
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Construct the folder path
        return externalStorageDirectory.getPath() + activePath;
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
        String res = sharedPreferences.getString(getString(R.string.kResolution), "1");
        switch (res) {
            case "1":
            // Code "7" is an alias for the same 960x540 label as "1".
            case "7":
                res = "960x540";
                break;
            case "2":
                res = "1280x720";
                break;
            case "3":
                res = "1600x900";
                break;
            case "4":
                res = "1920x1080";
                break;
            case "5":
                res = "2560x1440";
                break;
            case "6":
                res = "1440x810";
                break;
            case "10":
                res = "640X480";
                break;
            case "11":
                res = "768×480";
                break;
            case "12":
                res = "800x600";
                break;
            case "13":
                res = "1024x576";
                break;
            case "14":
                res = "1366x768";
                break;
            case "15":
                res = "Default (Auto)";
                break;
            case "16":
                res = "3840x2160";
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
        String shadlvl = sharedPreferences.getString(getString(R.string.kShadowlvl), "1");
        switch (shadlvl) {
            case "1":
                shadlvl = "Low";
                break;
            case "2":
                shadlvl = "Medium";
                break;
            case "3":
                shadlvl = "High";
                break;

        }
        String shadowres = sharedPreferences.getString(getString(R.string.kShadowres), "4");
        switch (shadowres) {
            case "1":
                shadowres = "128";
                break;
            case "2":
                shadowres = "256";
                break;
            case "3":
                shadowres = "512";
                break;
            case "4":
                shadowres = "1024";
                break;
            case "5":
                shadowres = "2048";
                break;
        }
        String sdd = sharedPreferences.getString(getString(R.string.key_ShadDis), "1");
        switch (sdd) {
            case "1":
                sdd = "Low";
                break;
            case "2":
                sdd = "Medium";
                break;
            case "3":
                sdd = "High";
                break;
        }
        String dynshad = sharedPreferences.getBoolean(getString(R.string.kDynamicshad), false) ? "Enabled" : "Disabled";
        String msaa = sharedPreferences.getBoolean(getString(R.string.kMsaa), false) ? "Enabled" : "Disabled";
        String msaall = sharedPreferences.getString(getString(R.string.kMsaalvl), "1");
        switch (msaall) {
            case "1":
                msaall = "1x";
                break;
            case "2":
                msaall = "2x";
                break;
            case "3":
                // Codes map to powers of two, so "3" is 4x and not 3x. The anisotropy mapping
                // below continues the same way up to 8x.
                msaall = "4x";
                break;
        }
        String fxaall = sharedPreferences.getString(getString(R.string.kfxaalvl), "1");
        if (fxaall != null) {
            switch (fxaall) {
                case "1":
                    fxaall = "1x";
                    break;
                case "2":
                    fxaall = "2x";
                    break;
                case "3":
                    // Unlike MSAA, FXAA code "3" is labeled 3x.
                    fxaall = "3x";
                    break;
            }
        }
        String anisall = sharedPreferences.getString(getString(R.string.kAflvl), "1");
        switch (anisall) {
            case "1":
                anisall = "1x";
                break;
            case "2":
                anisall = "2x";
                break;
            case "3":
                anisall = "4x";
                break;
            case "4":
                anisall = "8x";
                break;
        }
        String grenderlvl = sharedPreferences.getString(getString(R.string.kGraphren), "2");
        switch (grenderlvl) {
            case "1":
                grenderlvl = "Low";
                break;
            case "2":
                grenderlvl = "Medium";
                break;
            case "3":
                grenderlvl = "High";
                break;

        }
        String ol = sharedPreferences.getString(getString(R.string.kObjload), "1");
        switch (ol) {
            case "1":
                ol = "Low";
                break;
            case "2":
                ol = "Medium";
                break;
            case "3":
                ol = "High";
                break;

        }
        String ml = sharedPreferences.getString(getString(R.string.kMateriallod), "1");
        switch (ml) {
            case "1":
                ml = "Low";
                break;
            case "2":
                ml = "Medium";
                break;
            case "3":
                ml = "High";
                break;

        }
        String cformat = sharedPreferences.getString(getString(R.string.kColorformat), "2");
        switch (cformat) {
            case "1":
                cformat = "Default";
                break;
            case "2":
                cformat = "32 Bit";
                break;
            case "3":
                cformat = "64 Bit";
                break;

        }
        String light = sharedPreferences.getBoolean(getString(R.string.kLightMode), false) ? "Enabled" : "Disabled";
        String lightlvl = sharedPreferences.getString(getString(R.string.kLightLevel), "2");
        switch (lightlvl) {
            case "1":
                lightlvl = "Low";
                break;
            case "2":
                lightlvl = "Medium";
                break;
            case "3":
                lightlvl = "High";
                break;
        }
        String snd = sharedPreferences.getString(getString(R.string.ksound), "2");
        switch (snd) {
            case "1":
                snd = "Low";
                break;
            case "2":
                snd = "Medium";
                break;
            case "3":
                snd = "High";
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
        String ulvict = sharedPreferences.getBoolean(getString(R.string.kldr), false) ? "Enabled" : "Disabled";
        String dmod = sharedPreferences.getBoolean(getString(R.string.kdetailmode), false) ? "Enabled" : "Disabled";
        String dmodu = sharedPreferences.getString(getString(R.string.kdetailmodep), "1");
        // Only "1" and "2" are mapped, and any other stored code is shown as is.
        if (dmodu.equals("1")) {
            dmodu = "1x";
        } else if (dmodu.equals("2")) {
            dmodu = "2x";
        }

        String fpsb = sharedPreferences.getBoolean(getString(R.string.kZerolag), false) ? "Enabled" : "Disabled";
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
        String opGraphics = sharedPreferences.getString(getString(R.string.kGraphprof), "13");
        switch (opGraphics) {
            case "13":
                opGraphics = "Smooth";
                break;

            case "14":
                opGraphics = "Balanced";
                break;
            case "15":
                opGraphics = "HD";
                break;
            case "16":
                opGraphics = "HDR";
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
        String gpusetting = sharedPreferences.getString(getString(R.string.kGpu), "1");
        // Anything other than "1" or "7" is labeled Custom GL, including unexpected values.
        if (gpusetting.equals("1")) {
            gpusetting = "Default";
        } else if (gpusetting.equals("7")) {
            gpusetting = "Apply All";
        } else {
            gpusetting = "Custom GL";
        }
        String hwa = sharedPreferences.getBoolean(getString(R.string.kBoost), false) ? "Enabled" : "Disabled";
        String fpssavesof = sharedPreferences.getBoolean(getString(R.string.key_fFPS), true) ? "Enabled" : "Disabled";
        String experimental = sharedPreferences.getBoolean(getString(R.string.kexp), true) ? "Enabled" : "Disabled";
        String ffpo = sharedPreferences.getBoolean(getString(R.string.kfpotato), true) ? "Enabled" : "Disabled";
        String ffoplvl = sharedPreferences.getString(getString(R.string.kfpotatolvl), "1");
        switch (ffoplvl) {
            case "1":
                ffoplvl = "Normal";
                break;
            case "2":
                ffoplvl = "Max";
                break;
            case "3":
                ffoplvl = "Ultra";
                break;

        }
        String x90 = sharedPreferences.getBoolean(getString(R.string.kf90), true) ? "Enabled" : "Disabled";
        String ssmooth = sharedPreferences.getBoolean(getString(R.string.kfssmooth), true) ? "Enabled" : "Disabled";

        // "Rejected" covers every result other than PERMISSION_GRANTED.
        String wrexternal = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? "Rejected" : "Allowed";
        // The non-short-circuit & means hasSafPermission() is called on every API level, though it
        // only affects the result above API 29 (Android 11 and later). Below that, the label is
        // always Rejected.
        String gudsaf = (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.hasSafPermission()) ? "Allowed" : "Rejected";

        return "\n====Current Settings===== \n Game variant: " + variant +
                "\n Resolution: " + res +
                "\n Graphics: " + graphics +
                "\n FPS: " + fps +
                "\n Style: " + style +
                "\n Shadow: " + shadow +
                "\n Shadow Quality: " + shadlvl +
                "\n Shadow Resolution: " + shadowres +
                "\n Shadow Distance: " + sdd +
                "\n Dynamic Shadow: " + dynshad +
                "\n MSAA: " + msaa +
                "\n MSAA Level: " + msaall +
                "\n FXAA Level: " + fxaall +
                "\n Anisotropy Level: " + anisall +
                "\n Color Format: " + cformat +
                "\n Object LOD Distance: " + ol +
                "\n Material LOD Distance: " + ml +
                "\n Graphics Rendering Level: " + grenderlvl +
                "\n Detail Mode: " + dmod +
                "\n Detail Mode Profile: " + dmodu +
                "\n Light Effects: " + light +
                "\n Light Effects Profile: " + lightlvl +
                "\n Memory Boost: " + hwa +
                "\n Zero Lag Mode: " + fpsb +
                "\n Zero Lag Profile: " + zeroLagProfile +
                "\n Optimized Graphics Type: " + opGraphics +
                "\n Hardware-Acclerated: " + graphicsApi +
                "\n GPU Optimization: " + gpusetting +
                "\n Potato mode: " + potato +
                "\n Save sensitivity setting: " + fpssavesof +
                "\n Enhance sound quality: " + snd +
                "\n Experimental Settings: " + experimental +
                "\n Enhance 90 FPS " + x90 +
                "\n Force Potato Graphics: " + ffpo +
                "\n Potato Graphics Level: " + ffoplvl +
                "\n Force Super Smooth: " + ssmooth +
                "\n Simple shader: " + swift +
                "\n Large display resolution: " + ulvict +
                "\n High-dynamic-range support: " + hdr +
                "\n Storage Permission: " + wrexternal +
                "\n SAF Permission: " + gudsaf +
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

}
