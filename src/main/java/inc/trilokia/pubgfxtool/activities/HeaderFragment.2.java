package inc.trilokia.pubgfxtool.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import androidx.core.view.MenuProvider;
import androidx.preference.PreferenceFragmentCompat;
import app.headerfragment.helpers.ResourceSplitter;

import com.ybvizual.rjfi.R;
import java.util.List;
import java.util.Locale;

/**
 * Preference screen whose methods turn stored preference values into config entries, asset copies
 * and actions on the selected region's package. Most methods call requireActivity(), so they must
 * run only while the fragment is attached, or they throw IllegalStateException.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    public String[] configLines;
    public Locale locale;
    /**
     * Static, so every instance of this fragment shares one value.
     */
    public static String configPath;
    public String tempFolder = "temp";
    public String dataFolderName = "data";
    public ImageView previewImage;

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
                copyAssetToUri(getString(R.string.b01),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
            case "14":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcmb, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblbd, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zlb, "\n");}

                copyAssetToUri(getString(R.string.b011),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
            case "15":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcmh, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblhd, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zlhd, "\n");}
                copyAssetToUri(getString(R.string.b0111),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
                break;
            case "16":
                if (kVersion != null && kVersion.equals("2") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.xkcmuh, "\n");
                } else if (kVersion != null && kVersion.equals("10") ) {
                    configLines = ResourceSplitter.splitResourceString(this,R.string.gblh2d, "\n");
                } else {configLines = ResourceSplitter.splitResourceString(this,R.string.zlhdr, "\n");
                }
                copyAssetToUri(getString(R.string.b01111),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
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
                copyAssetToUri(getString(R.string.a000000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else if (kZeroProf != null && kZeroProf.equals("3")) {  // 60 FPS
                setCVar("r.PUBGDeviceFPSLow=", "60");
                setCVar("r.PUBGDeviceFPSMid=", "60");
                setCVar("r.PUBGDeviceFPSHigh=", "60");
                setCVar("r.PUBGDeviceFPSHDR=", "60");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else { // 30 FPS
                setCVar("r.PUBGDeviceFPSLow=", "30");
                setCVar("r.PUBGDeviceFPSMid=", "30");
                setCVar("r.PUBGDeviceFPSHigh=","30");
                setCVar("r.PUBGDeviceFPSHDR=","30");
            if (enableFPS) {
                return;
            }
            copyAssetToUri(getString(R.string.a000000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));}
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
                copyAssetToUri(getString(R.string.a0000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else if (kZeroProf != null && kZeroProf.equals("3")) {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else if (kZeroProf != null && kZeroProf.equals("4")) {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
            } else {
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                if (enableFPS) {
                    return;
                }
                copyAssetToUri(getString(R.string.a000),buildDataUri(getBaseFpsPath(),getString(R.string.activeSave)));
            }
        }
    }
}
