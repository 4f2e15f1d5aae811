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
 * Applies the stored FPS and graphics choices by setting keyed values and patching files whose
 * paths are built from string resources. Both methods read SharedPreferences and need an attached
 * activity.
 */
public class HeaderFragment extends PreferenceFragmentCompat implements MenuProvider {

    /**
     * This field is static, so every instance of the fragment shares one value.
     */
    public static String backupFilePath;
    public String[] configLines;
    /**
     * These fields are public and not final, so code outside can change them. Each patch call
     * reads their current values.
     */
    public String tempFolder = "temp";
    public String dataFolderName = "data";
    /**
     * hexPattern and hexReplacement are both 39 space-separated bytes and differ only in the final
     * byte, 05 against 06. Edit them together so that they keep the same length and the same
     * prefix.
     */
    public String hexPattern = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 05";
    public String hexReplacement = "09 00 00 00 46 50 53 4C 65 76 65 6C 00 0C 00 00 00 49 6E 74 50 72 6F 70 65 72 74 79 00 04 00 00 00 00 00 00 00 00 06";

    // Reads the FPS preference and writes the matching values; unknown values do nothing

    public void applyFpsSetting() {
        // requireActivity throws IllegalStateException when the fragment is not attached. Call
        // this only while the fragment is attached, since getString below has the same need.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // A missing preference defaults to "1", so a fresh install applies the first level. The
        // switch matches strings exactly, so "01" or " 1" does nothing.
        String fpsSetting = defaultSharedPreferences.getString(getString(R.string.kFps), "1");
        defaultSharedPreferences.getBoolean(getString(R.string.key_fFPS), true);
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
                    // TripleStringWriter.write. The third builder starts with those same three
                    // pieces.
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    // The trailing int follows the FPS setting plus one for "1" to "4": 2, 3, 4,
                    // 5. "8" passes 7. Keep this mapping in step with the case labels when adding
                    // or renumbering levels.
                    patchConfigFile(firstFolder, firstData, TripleStringWriter.write(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 2);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    // The second builder is fresh. Reusing firstBuilder would prefix its text onto
                    // this path.
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    // The second path ends with pc and sc through appendAndGet, not the
                    // three-piece writer used for the first path.
                    patchConfigFile(secondFolder, secondData, StringAppender.appendAndGet(this, R.string.pc, secondBuilder, R.string.sc), 2);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringAppender.append(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    // The third path ends with es then ls. Each FPS level patches three separate
                    // targets in this fixed order.
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendAndGet(this, R.string.es, thirdBuilder, R.string.ls), 2);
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
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringWriter.write(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 3);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendAndGet(this, R.string.pc, secondBuilder, R.string.sc), 3);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringAppender.append(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendAndGet(this, R.string.es, thirdBuilder, R.string.ls), 3);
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
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringWriter.write(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 4);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendAndGet(this, R.string.pc, secondBuilder, R.string.sc), 4);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringAppender.append(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendAndGet(this, R.string.es, thirdBuilder, R.string.ls), 4);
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
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringWriter.write(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 5);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendAndGet(this, R.string.pc, secondBuilder, R.string.sc), 5);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringAppender.append(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendAndGet(this, R.string.es, thirdBuilder, R.string.ls), 5);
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
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringWriter.write(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 6);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendAndGet(this, R.string.pc, secondBuilder, R.string.sc), 6);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringAppender.append(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    // In this shared branch the third file gets 7, while the first two calls above
                    // get 6. Settings "5", "6" and "7" all reach this one branch, so they produce
                    // identical writes.
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendAndGet(this, R.string.es, thirdBuilder, R.string.ls), 7);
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
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    patchConfigFile(firstFolder, firstData, TripleStringWriter.write(this, R.string.fc, firstBuilder, R.string.pc, R.string.sc), 7);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.fc);
                    patchConfigFile(secondFolder, secondData, StringAppender.appendAndGet(this, R.string.pc, secondBuilder, R.string.sc), 7);
                    String thirdFolder = tempFolder;
                    String thirdData = dataFolderName;
                    StringBuilder thirdBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.fc, thirdBuilder, R.string.pc, R.string.sc);
                    TripleStringAppender.append(this, R.string.lc, thirdBuilder, R.string.es, R.string.vs);
                    patchConfigFile(thirdFolder, thirdData, StringAppender.appendAndGet(this, R.string.es, thirdBuilder, R.string.ls), 7);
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
                        configLines = ResourceSplitter.split(this, R.string.kcs, "\n");
                    } else {
                        configLines = ResourceSplitter.split(this, R.string.gxs, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    // The two graphics paths use the same pieces in different groupings. The first
                    // ends by appending ys directly, and the second ends through
                    // TripleStringWriter.write.
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringAppender.append(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringAppender.append(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringAppender.append(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringAppender.append(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    // The graphics trailing int equals the setting number, 1 to 6. This differs
                    // from the FPS method, where it is offset by one for the lower levels.
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 1);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringAppender.append(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringWriter.write(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 1);
                    break;
                }
                case "2": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        // Each graphics level has its own kc and gx resource pair, except that the
                        // kc set for "5" and "6" repeats kcs.
                        configLines = ResourceSplitter.split(this, R.string.kcb, "\n");
                    } else {
                        configLines = ResourceSplitter.split(this, R.string.gxb, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringAppender.append(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringAppender.append(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringAppender.append(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringAppender.append(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 2);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringAppender.append(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringWriter.write(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 2);
                    break;
                }
                case "3": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.split(this, R.string.kch, "\n");
                    } else {
                        configLines = ResourceSplitter.split(this, R.string.gxhd, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringAppender.append(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringAppender.append(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringAppender.append(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringAppender.append(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 3);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringAppender.append(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringWriter.write(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 3);
                    break;
                }
                case "4": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.split(this, R.string.kcuh, "\n");
                    } else {
                        configLines = ResourceSplitter.split(this, R.string.gxhdr, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringAppender.append(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringAppender.append(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringAppender.append(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringAppender.append(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 4);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringAppender.append(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringWriter.write(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 4);
                    break;
                }

                // With version "2", graphics "5" and "6" both reuse kcs, the same resource that
                // "1" uses. Only their trailing int, 5 or 6, tells them apart from "1".
                case "5": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.split(this, R.string.kcs, "\n");
                    } else {
                        configLines = ResourceSplitter.split(this, R.string.gxuhd, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringAppender.append(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringAppender.append(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringAppender.append(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringAppender.append(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 5);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringAppender.append(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringWriter.write(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 5);
                    break;
                }
                case "6": {
                    if (versionSetting != null && versionSetting.equals("2")) {
                        configLines = ResourceSplitter.split(this, R.string.kcs, "\n");
                    } else {
                        configLines = ResourceSplitter.split(this, R.string.gxsss, "\n");
                    }

                    String firstFolder = tempFolder;
                    String firstData = dataFolderName;
                    StringBuilder firstBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.bc, firstBuilder, R.string.as, R.string.ts);
                    TripleStringAppender.append(this, R.string.ts, firstBuilder, R.string.ls, R.string.es);
                    TripleStringAppender.append(this, R.string.rc, firstBuilder, R.string.es, R.string.ns);
                    TripleStringAppender.append(this, R.string.ds, firstBuilder, R.string.es, R.string.rs);
                    TripleStringAppender.append(this, R.string.qc, firstBuilder, R.string.us, R.string.as);
                    TripleStringAppender.append(this, R.string.ls, firstBuilder, R.string.is, R.string.ts);
                    patchConfigFile(firstFolder, firstData, firstBuilder.append(getString(R.string.ys)).toString(), 6);
                    String secondFolder = tempFolder;
                    String secondData = dataFolderName;
                    StringBuilder secondBuilder = new StringBuilder();
                    TripleStringAppender.append(this, R.string.lc, secondBuilder, R.string.os, R.string.bs);
                    TripleStringAppender.append(this, R.string.bs, secondBuilder, R.string.ys, R.string.rc);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.ns, R.string.ds);
                    TripleStringAppender.append(this, R.string.es, secondBuilder, R.string.rs, R.string.qc);
                    TripleStringAppender.append(this, R.string.us, secondBuilder, R.string.as, R.string.ls);
                    patchConfigFile(secondFolder, secondData, TripleStringWriter.write(this, R.string.is, secondBuilder, R.string.ts, R.string.ys), 6);
                    break;
                }
            }
        }
    }


}
