package inc.trilokia.pubgfxtool.activities;
import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceFragmentCompat;
import app.headerfragment.helpers.ResourceSplitter;
import app.headerfragment.helpers.FileSearchAndCopy;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.other.MyApplication;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Preference screen that turns the stored graphics choices into key/value pairs passed to setCVar,
 * and copies config assets into the active save location built by buildDataUri. Each apply method
 * reads its own preference keys, so the methods can run in any order.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {
    public final Set<Uri> pendingUris = new HashSet<>();
    public String[] settings;
    public ImageView img;
    @NonNull
    public String fileTree = "temp";
    @NonNull
    public String folder2Tree = "data";

    public static String location;
    public static String savedLocation;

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
                    settings = ResourceSplitter.splitResourceString(this, R.string.xkcmuh, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.gblh2d, "\n");
                } else {
                    settings = ResourceSplitter.splitResourceString(this, R.string.zlhdr, "\n");
                }
                String ultraHD2 = getString(R.string.b01111);
                copyAssetToUri(ultraHD2, buildDataUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
            case "15":
                if (version != null && version
                        .equals("2")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.xkcmh, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.gblhd, "\n");
                } else {
                    settings = ResourceSplitter.splitResourceString(this, R.string.zlhd, "\n");
                }
                String HDr = getString(R.string.b0111);
                copyAssetToUri(HDr, buildDataUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
            case "14":
                if (version != null && version
                        .equals("2")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.xkcmb, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.gblbd, "\n");
                } else {
                    settings = ResourceSplitter.splitResourceString(this, R.string.zlb, "\n");
                }
                String Balanced = getString(R.string.b011);
                copyAssetToUri(Balanced, buildDataUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
                break;
            case "13":
                if (version != null && version
                        .equals("2")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.xkcms, "\n");
                } else if (version != null && version
                        .equals("10")) {
                    settings = ResourceSplitter.splitResourceString(this, R.string.gblsd, "\n");
                } else {
                    settings = ResourceSplitter.splitResourceString(this, R.string.zls, "\n");
                }
                String Smooth = getString(R.string.b01);
                copyAssetToUri(Smooth, buildDataUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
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
        copyAssetToUri(fpsrange, buildDataUri(this.getBaseFpsPath(), this.getString(R.string.activeSave)));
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
        sharedPref.getString(getString(R.string.kVersion), "4");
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
        sharedPref.getString(getString(R.string.kVersion), "4");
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
     * config1, write a patched copy as config2, then copy config2 back to the game location. Later
     * phases run even if an earlier one fails or shows the SAF warning, using whatever config1 or
     * config2 already holds.
     */
    public void patchConfigFile(String config1, String config2, String prop, int val) {
        // Copy Default Config file from Game folder to AppFiles folder
        Context context = requireActivity();
        Uri gameIniUri = buildDataUri(getBaseFpsPath(), getString(R.string.activeSave));
        // The single & does not short-circuit, so hasSafAccess() is called on every Android
        // version. MainActivity.prefs must be set before this runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & MainActivity.prefs.hasSafAccess()) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor =
                        contentResolver.openFileDescriptor(gameIniUri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                FileInputStream inputStream = new FileInputStream(fileDescriptor);
                File pubgIni = new File(context.getFilesDir(), config1);
                ParcelFileDescriptor output =
                        ParcelFileDescriptor.open(pubgIni, ParcelFileDescriptor.MODE_WRITE_ONLY |
                                ParcelFileDescriptor.MODE_CREATE);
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
                } else {
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();
                    output.close();
                    parcelFileDescriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & !MainActivity.prefs.hasSafAccess()) {
            Toast.makeText(context, context.getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();
        } else {
            try {
                String pubgIniDefPath = getGameRootPath();
                InputStream inputStream = new FileInputStream(pubgIniDefPath);
                File pubgIni = new File(context.getFilesDir(), config1);
                OutputStream outputStream = new FileOutputStream(pubgIni);
                FileSearchAndCopy.copyStream(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Write a patched copy of the config file
        Context mcontext = requireActivity();
        try {
            File outfile = new File(mcontext.getFilesDir(), config2);
            FileOutputStream fileOutPutStream = new FileOutputStream(outfile);
            File filefterdef = new File(mcontext.getFilesDir(), config1);
            FileInputStream fileDefStream = new FileInputStream(filefterdef);
            // findPatternOffset returns the position of prop in config1. Any result at or past the
            // end of the file means the property is not there and must be inserted.
            int offset = FileSearchAndCopy.findPatternOffset(prop, config1);
            int OFPStreamEnd = fileDefStream.available();
            // The new property goes 34 bytes before the "FPSLevel" match. For example, a match at
            // 500 copies bytes 0–465, writes the new record, then copies the rest.
            if (offset >= OFPStreamEnd) {
                int OFPidx = FileSearchAndCopy.findPatternOffset("FPSLevel", config1);
                int m = 34;
                offset = OFPidx - m;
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
        }

        //  Copy the written config file to Android Data directory
        context = requireActivity();
        Uri pubgConfUri = buildDataUri(getBaseFpsPath(), getString(R.string.activeSave));
        // Same single & as in the staging phase, so hasSafAccess() is again evaluated on every
        // version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & MainActivity.prefs.hasSafAccess()) {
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
                } else {
                    outputStream1.flush();
                    inputStream1.close();
                    outputStream1.close();
                    parcelFileDescriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q & !MainActivity.prefs.hasSafAccess()) {
            Toast.makeText(context, context.getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();
        } else {
            try {
                File pubgIni = new File(context.getFilesDir(), config2);
                InputStream inputStream1 = new FileInputStream(pubgIni);
                String pubgConfDefPath = getGameRootPath();
                // Writes back to the same path that the staging phase read from, replacing the
                // game's file with the patched copy.
                OutputStream outputStream1 = new FileOutputStream(pubgConfDefPath);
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
                    dataFile.getPath();
                    obbFile.getPath();

                    File newDataFile =
                            new File(Environment.getExternalStorageDirectory() + "/Android/data/", getVariantPackageName());
                    File newObbFile =
                            new File(Environment.getExternalStorageDirectory() + "/Android/obb/", getVariantPackageName());

                    getVariantPackageName();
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
                    needObbRestructure = needObbRestructure & MainActivity.prefs.hasSafAccess();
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
                        getVariantPackageName();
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

}
