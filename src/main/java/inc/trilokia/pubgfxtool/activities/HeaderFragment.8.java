package inc.trilokia.pubgfxtool.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import helpers.BugReportClickListener;
import app.headerfragment.helpers.CancelClickListener;
import helpers.HelpOkClickListener;
import app.headerfragment.helpers.MoveDataClickListener;
import helpers.OtherFeedbackClickListener;
import app.headerfragment.helpers.ResourceSplitter;
import app.headerfragment.helpers.VideoClickListener;

import com.ybvizual.rjfi.R;
import java.util.HashSet;
import java.util.Set;

/**
 * Preference screen that also provides the toolbar menu. Each menu id is tested in its own if, and
 * the method always ends by returning the superclass result, even when one of these branches has
 * handled the tap.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    /**
     * Static, so these values are shared by every instance in the process and outlive any single
     * fragment.
     */
    public static long availableMemoryMb;
    public static String backupFilePath;
    public static String activePath;
    public static String backupFolderSuffix;
    public static String configPath;
    public String[] configLines;
    public ImageView previewImage;
    public Preference preference;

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
    public String tempFolder = "temp";
    public String dataFolderName = "data";
    // Byte patterns looked for in the active save file
    public String firstSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 04";
    /**
     * The four patterns differ only in their last byte. Frame-rate choices "1" to "3" check the
     * first, "4" the second, "5" the third, and "6" to "8" the fourth.
     */
    public String secondSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 05";
    public String thirdSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 06";
    public String fourthSavePattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 07";

    // Handles the toolbar actions: apply, quick apply, help, share, reinstall, rate, market and feedback.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Defaults to false. Quick apply also reads key_fFPS, which defaults to true, so the two
        // modes start out different.
        boolean zerolag = sharedPreferences.getBoolean(getString(R.string.kZerolag), false);
        sharedPreferences.getBoolean(getString(R.string.kexp), false);
        // Defaults to "4" and decides whether the version "10" steps run. The API 33+ check below
        // reads the same key with a default of "6", so an unset key is treated differently in the
        // two places.
        String versionValue = sharedPreferences.getString(getString(R.string.kVersion), "4");

        // Full apply needs isVersionPackageInstalled. Otherwise this tap does nothing here and
        // falls through to the checks below.
        if (id == R.integer.apply && isVersionPackageInstalled()) {
            // True only above API 29 (Q). On API 29 and lower it is false, and the
            // WRITE_EXTERNAL_STORAGE branches below decide instead.
            boolean deviceRunsAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
            String selectedVersion = androidx.preference.PreferenceManager
                    .getDefaultSharedPreferences(requireActivity())
                    .getString(getString(R.string.kVersion), "6");

            boolean isPackageInstalled;

            // Check if Android version is below Android 13 (API level < 33)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Below API 33, storage access alone is enough.
                isPackageInstalled = MainActivity.prefs.hasStorageAccess();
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
                                    .contains(getString(R.string.chinaPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "5":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.igce", "")
                                    .contains(getString(R.string.globalbetaPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "6":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.ig", "")
                                    .contains(getString(R.string.globalPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "7":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.pubg.krmobile", "")
                                    .contains(getString(R.string.koreanPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "8":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.vng.pubgmobile", "")
                                    .contains(getString(R.string.vnPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "9":
                            isPackageInstalled = MainActivity.prefs.preferences.getString(" com.rekoo.pubgm", "")
                                    .contains(getString(R.string.tawianPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "10":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.tencent.iglite", "")
                                    .contains(getString(R.string.globallPackage)) & MainActivity.prefs.hasStorageAccess();
                            break;
                        case "11":
                            isPackageInstalled = MainActivity.prefs.preferences.getString("com.pubg.imobile", "")
                                    .contains(getString(R.string.indiaPackage)) & MainActivity.prefs.hasStorageAccess();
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
            if (deviceRunsAndroid10 & (!isPackageInstalled)) {
                showPermissionDialog(); // Android 11 and above
            } else if ((ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) & (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)) {
                requestStoragePermission();
            } else if ((deviceRunsAndroid10 & (MainActivity.prefs.hasStorageAccess())) || (((ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) & (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q))) {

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
                // "2"-suffixed shadow and MSAA steps. Every other version uses the general set.
                if (versionValue != null && versionValue.equals("10")) {
                    // In zerolag mode a single graphics step replaces the per-setting steps.
                    if (zerolag) {
                        applyGraphicsSettings();
                        applyContentScale();
                    } else {
                        loadGraphicsLines();
                        applyContentScale();
                        applyShadowSettings2();
                        applyFpsSettings();
                        applyMsaaSettings2();
                        applyMaterialQuality();
                        applyStaticMeshLod();
                        applyFoliageLod();
                    }
                    // Every branch ends the same way: after all of its apply steps, it writes the
                    // joined display lines to the user custom file under the gfx path, then copies
                    // the template log.
                    Uri destinationUri = buildDataUri(getBaseGfxPath(), getString(R.string.userCustom));
                    restoreBackup(destinationUri, joinDisplayLines());
                    copyTemplateLog();
                } else {
                    if (zerolag) {
                        applyGraphicsSettings();
                        applyResolutionSettings();
                        applyStylePreference();
                        applySound();

                        Uri destinationUri = buildDataUri(getBaseGfxPath(), getString(R.string.userCustom));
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
                        applyQualityTweaks();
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
                        Uri destinationUri = buildDataUri(getBaseGfxPath(), getString(R.string.userCustom));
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
        if (id == R.integer.fapply) {
            String versions = sharedPreferences.getString(getString(R.string.kVersion), "4");
            // Defaults to true, unlike zerolag. It chooses between preference-driven steps and a
            // loaded preset.
            boolean zerolags = sharedPreferences.getBoolean(getString(R.string.key_fFPS), true);

            // Check if app is installed
            if (isVersionPackageInstalled()) {
                // Handle storage permissions first
                boolean isAndroid10OrHigher = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;

                if (isAndroid10OrHigher & !MainActivity.prefs.hasStorageAccess()) {
                    showPermissionDialog();
                } else if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) & (ContextCompat.checkSelfPermission(requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestStoragePermission();
                } else if ((isAndroid10OrHigher & MainActivity.prefs.hasStorageAccess()) ||
                        ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) & (ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {

                    // Show instruction dialog if not already shown (except for version 10)
                    if (!versions.equals("10") && !instructionShown) {
                        // Shadows the field of the same name. The Proceed button receives the
                        // variant package name.
                        String tempFolder = getVariantPackageName();

                        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                        builder.setTitle(getString(R.string.t_instruction));
                        builder.setMessage(getString(R.string.d_instruction));
                        builder.setPositiveButton(getString(R.string.proceed), new MoveDataClickListener(this, tempFolder));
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
                                // calls applyGraphicsSettings.
                                applyGraphicsProfile();
                                applyContentScale();
                            } else {
                                loadGraphicsLines();
                                applyContentScale();
                                applyShadowSettings2();
                                applyFpsSettings();
                                applyMsaaSettings2();
                                applyMaterialQuality();
                                applyStaticMeshLod();
                                applyFoliageLod();
                            }

                            // The version "10" path writes without applying sound.
                            Uri destinationUri = buildDataUri(getBaseGfxPath(), getString(R.string.userCustom));
                            restoreBackup(destinationUri, joinDisplayLines());
                        } else if (!zerolag) {
                            if (zerolags) {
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
                                fpsPreferences.getString(getString(R.string.kGraphics), "1");
                                fpsPreferences.getString(getString(R.string.kVersion), "6");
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
                                            if (isUserChoice && fileContainsPattern(buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)), firstSavePattern)) {
                                                break;
                                            }
                                            // Choices "1" to "3" copy the same asset and check the
                                            // same pattern.
                                            copyAssetToUri(getString(R.string.a000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "2":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                                            if (isUserChoice && fileContainsPattern(buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)), firstSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "3":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                                            if (isUserChoice && fileContainsPattern(buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)), firstSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "4":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                                            if (isUserChoice && fileContainsPattern(buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)), secondSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a0000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "5":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                                            if (isUserChoice && fileContainsPattern(buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)), thirdSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                                            break;
                                        case "6":
                                        case "7":
                                        case "8":
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4049");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4049");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4049");
                                            setCVar("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4049");
                                            if (isUserChoice && fileContainsPattern(buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)), fourthSavePattern)) {
                                                break;
                                            }
                                            copyAssetToUri(getString(R.string.a000000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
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
                            applyQualityTweaks();
                            applyColorFormat();
                            applySwiftMode();
                            // Writes to the same active save as the frame-rate step and runs after
                            // it.
                            if (PreferenceManager.getDefaultSharedPreferences(requireActivity())
                                    .getBoolean(getString(R.string.kldr), false)) {
                                copyAssetToUri(getString(R.string.a00), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                            }
                            Uri destinationUri = buildDataUri(getBaseGfxPath(), getString(R.string.userCustom));
                            restoreBackup(destinationUri, joinDisplayLines());
                            // In this branch sound is applied after the write, while the other
                            // branches apply it first.
                            applySound();
                        } else {
                            // Zerolag mode. key_fFPS chooses between the graphics-settings steps
                            // and the frame-rate steps. Both then apply sound before writing.
                            if (zerolags) {
                                applyGraphicsSettings();
                                applyResolutionSettings();
                                applyStylePreference();
                            } else {
                                applyFrameRateSettings();
                                applyResolutionSettings();
                                applyStyle();
                            }
                            applySound();
                            Uri destinationUri = buildDataUri(getBaseGfxPath(), getString(R.string.userCustom));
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
        if (id == R.integer.help) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Tips");
            builder.setCancelable(true);
            builder.setMessage(R.string.mainhelp);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new HelpOkClickListener(this));
            AlertDialog dialog = builder.create();
            // Skips showing the dialog while the activity is closing.
            if (!requireActivity().isFinishing()) {
                dialog.show();
            }
        }

        if (id == R.integer.share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tWebsite));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            // The chooser lets the user pick the app that receives the share text.
            startActivity(Intent.createChooser(intent, getString(R.string.choose_s)));
        }
        if (id == R.integer.reinstall) {
            showErrorDialog(getContext());
        }

        if (id == R.integer.rate) {
            final String appPackageName = "inc.trilokia.pubgfxtool";
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
            // The toast is shown after the store page is started.
            Toast.makeText(requireActivity(), R.string.review, Toast.LENGTH_LONG).show();
        }
        if (id == R.integer.market) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(
                                    "market://search?q=pub:Example Apps Studio")));

        }
        if (id == R.integer.feedback) {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            requireActivity().getSharedPreferences("inc.trilokia.pubgfxtool_preferences", 0).edit();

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

}
