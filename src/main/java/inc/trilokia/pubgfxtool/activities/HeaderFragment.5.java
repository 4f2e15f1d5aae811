package inc.trilokia.pubgfxtool.activities;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.view.MenuProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ybvizual.rjfi.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Settings screen whose apply methods rewrite entries of configLines in memory from the stored
 * preferences, and whose copy methods write assets straight into the game's folders.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {

    // path of the user settings file below external storage
    public static String configPath;
    // path of the log file below external storage
    public static String backupFolderSuffix;

    public static String backupFilePath;

    public ListPreference graphicsListPreference;
    public Preference boostPreference;
    public Preference aboutPreference;
    public ImageView imageView;
    public boolean instructionShown = false;
    public boolean busy = false;

    public String tempFolder = "temp";
    public String dataFolderName = "data";
    public String expectedBytesA = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 04";

    public String[] configLines;


    public void applyShadowSettings2() {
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


    public void applyMsaaSettings2() {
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


    public void applyFpsSettings() {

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
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }


                    break;
                case "2":
                    setCVar("r.PUBGDeviceFPSLow=", "25");
                    setCVar("r.PUBGDeviceFPSMid=", "25");
                    setCVar("r.PUBGDeviceFPSHigh=", "25");
                    setCVar("r.PUBGDeviceFPSHDR=", "25");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                case "3":
                    setCVar("r.PUBGDeviceFPSLow=", "30");
                    setCVar("r.PUBGDeviceFPSMid=", "30");
                    setCVar("r.PUBGDeviceFPSHigh=", "30");
                    setCVar("r.PUBGDeviceFPSHDR=", "30");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                case "4":
                    setCVar("r.PUBGDeviceFPSLow=", "40");
                    setCVar("r.PUBGDeviceFPSMid=", "40");
                    setCVar("r.PUBGDeviceFPSHigh=", "40");
                    setCVar("r.PUBGDeviceFPSHDR=", "40");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                case "5":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }

                    break;
                // Values "5" to "8" all set the same cap of 60 as "5".
                case "6":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }
                    break;
                case "7":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));

                    }
                    break;
                case "8":
                    setCVar("r.PUBGDeviceFPSLow=", "60");
                    setCVar("r.PUBGDeviceFPSMid=", "60");
                    setCVar("r.PUBGDeviceFPSHigh=", "60");
                    setCVar("r.PUBGDeviceFPSHDR=", "60");
                    if (!fps) {
                        copyAssetToUri(getString(R.string.a000000), buildDataUri(getBaseFpsPath(), getString(R.string.activeSave)));
                    }

                    break;
            }

        }

    }


    public void copyAssetToUri(String assetName, Uri destinationUri) {
        // The single & evaluates both sides, so MainActivity.prefs must be non-null even on SDK 29
        // and below, where the second operand is not needed.
        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.hasSafAccess() ) {
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);
                ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                        openFileDescriptor(destinationUri, getString(R.string.w) + getString(R.string.t));
                FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());

                byte[] buffer = new byte[6 * 1024];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();

                    inputStream.close();
                    outputStream.close();
                    pfd.close();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.hasSafAccess()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            // This branch writes to getGameRootPath() and does not use destinationUri.
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);
                FileOutputStream outputStream = new FileOutputStream(getGameRootPath());


                byte[] buffer = new byte[6 * 1024];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();

                    inputStream.close();
                    outputStream.close();

                }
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
        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.hasSafAccess() ) {
            try {
                InputStream inputStream = requireActivity().getAssets().open(getString(R.string.atemplog));
                String assetName = getString(R.string.atemplog);

                // This branch writes to the ShadowTrackerExtra entry under the log path, while the
                // old-SDK branch writes to external storage plus backupFolderSuffix.
                ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                        openFileDescriptor(buildDataUri(getBaseLogPath(), getString(R.string.ShadowTrackerExtra)), getString(R.string.w) + getString(R.string.t));
                FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());


                byte[] buffer = new byte[4096];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();

                    inputStream.close();
                    outputStream.close();
                    pfd.close();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.hasSafAccess()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            try {
                InputStream inputStream = requireActivity().getAssets().open(getString(R.string.atemplog));
                String assetName = getString(R.string.atemplog);
                FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + backupFolderSuffix);




                byte[] buffer = new byte[4096];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();

                    inputStream.close();
                    outputStream.close();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }




    public void copyAssetToSettings(String assetName) {
        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.hasSafAccess() ) {
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);
                ParcelFileDescriptor pfd = requireActivity().getContentResolver().
                        openFileDescriptor(buildDataUri(getBaseGfxPath(), getString(R.string.userSettings)), getString(R.string.w) + getString(R.string.t));
                FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());

                // The buffer is sized from available() instead of a fixed 4096 bytes as in the
                // other branch.
                byte[] buffer = new byte[inputStream.available()];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();

                    inputStream.close();
                    outputStream.close();
                    pfd.close();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.hasSafAccess()){

            Toast.makeText(requireActivity(), getResources().getString(R.string.warningsaf), Toast.LENGTH_SHORT).show();

        }else {
            try {
                InputStream inputStream = requireActivity().getAssets().open(assetName);

                // Below SDK 30 the settings file is opened directly under external storage through
                // configPath.
                FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + configPath);


                byte[] buffer = new byte[4096];
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();

                    inputStream.close();
                    outputStream.close();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }




    //restore backup; the config lines are cleared unless the file was written
    public void restoreBackup(Uri destinationUri, String config) {
        // Stays empty when reading fails, and then neither write branch runs.
        String settings = "";

        if (Build.VERSION.SDK_INT > 29 & MainActivity.prefs.hasSafAccess() ) {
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
                // A file starting with a backup section keeps only the text from the last
                // UserCustom label onward, followed by the new config.
                if (settings.startsWith("[BackUp")) {
                    if (settings.contains("+CVars")) {
                        // If the label is absent, lastIndexOf gives -1 and substring throws; the
                        // catch below swallows it, nothing is written and configLines is cleared.
                        int startLabel = settings.lastIndexOf("[UserCustom DeviceProfile]");
                        String labels = settings.substring(startLabel);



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
                        String labels = settings.substring(endLabel);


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
        }else if(Build.VERSION.SDK_INT > 29 & !MainActivity.prefs.hasSafAccess()){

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
                        String labels = settings.substring(startLabel);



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
                        String labels = settings.substring(endLabel);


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

}
