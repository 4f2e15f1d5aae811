package inc.trilokia.pubgfxtool.activities;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.core.view.MenuProvider;
import androidx.preference.PreferenceFragmentCompat;
import app.headerfragment.helpers.StringAppender;
import app.headerfragment.helpers.TripleStringAppender;
import app.headerfragment.helpers.TripleStringWriter;
import app.headerfragment.helpers.ResourceSplitter;

import com.ybvizual.rjfi.R;

/**
 * Preference screen that also applies the chosen graphics and FPS settings by patching config
 * files under tempFolder and dataFolderName.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {

    public String tempFolder = "temp";
    public String dataFolderName = "data";
    public static String backupFilePath;
    public String[] configLines;

    /**
     * Reads three preferences. It patches two profile files only when the profile is "13" to "16",
     * and always patches three FPS files afterwards.
     */
    public void applyGraphicsSettings() {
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
}
