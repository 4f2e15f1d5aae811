/*
 * Checks the rules behind Apply, both in isolation and end to end: the fragment's line editing of
 * the config, the backup-section merge, the byte patching of the active save file, and the order
 * of checks Apply runs before writing. Each test builds a fresh MainActivity with the document
 * provider registered. granted writes the folder-grant preferences directly instead of driving the
 * picker, and read takes files straight off disk as ISO-8859-1, so string lengths and indexes
 * count bytes.
 */
package inc.trilokia.pubgfxtool;

import static inc.trilokia.pubgfxtool.ApplyTest.dialog;
import static inc.trilokia.pubgfxtool.ApplyTest.title;
import static inc.trilokia.pubgfxtool.CloudConfigTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import app.headerfragment.helpers.FileSearchAndCopy;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.game.GameStandIn;
import stubs.storage.ExternalStorageDocuments;

@RunWith(RobolectricTestRunner.class)
public class ApplyRulesTest {

    /**
     * Prefix of an external-storage tree URI up to the data folder; granted appends a package name
     * to it.
     */
    static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F";
    MainActivity activity;
    HeaderFragment header;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        header = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** What onActivityResult keeps for a folder grant of this package. */
    void granted(String pkg) {
        // Three values are written: the flag that a grant exists, the base URI, and the same URI
        // again under the package name as key, so a grant for one package does not cover another.
        MainActivity.prefs.editor.putBoolean("STORAGE_PATH_FLAG", true).putString("BASEURI", TREE + pkg)
                .putString(pkg, TREE + pkg).apply();
    }

    Uri activeSave() {
        return header.getDocumentUri(header.getBaseFpsPath(), header.getString(R.string.activeSave));
    }

    String read(String pkg, String path) throws Exception {
        return new String(Files.readAllBytes(new File(GameStandIn.dataDir(pkg), path).toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void setCVarRewritesOnlyExistingLinesAndEntriesAppend() {
        header.configLines = new String[]{"[UserCustom DeviceProfile]", "+CVars=r.ShadowQuality=1", "+CVars=r.MSAACount=1.0"};
        // setCVar edits only lines already holding the key, so r.Missing= adds nothing.
        // addOrReplaceEntry leaves an identical line alone and appends an unknown one.
        // joinDisplayLines ends every line with a newline, the last one included.
        header.setCVar("r.ShadowQuality=", "3");
        header.setCVar("r.Missing=", "1");
        assertArrayEquals(new String[]{"[UserCustom DeviceProfile]", "+CVars=r.ShadowQuality=3", "+CVars=r.MSAACount=1.0"}, header.configLines);
        header.addOrReplaceEntry("+CVars=r.ShadowQuality=3");
        assertEquals(3, header.configLines.length);
        header.addOrReplaceEntry("+CVars=r.New=1");
        assertEquals("+CVars=r.New=1", header.configLines[3]);
        assertEquals("[UserCustom DeviceProfile]\n+CVars=r.ShadowQuality=3\n+CVars=r.MSAACount=1.0\n+CVars=r.New=1\n", header.joinDisplayLines());
    }

    @Test
    public void restoreBackupKeepsTheBackupSectionInEitherOrder() throws Exception {
        GameStandIn.install(activity, "com.tencent.ig");
        granted("com.tencent.ig");
        header.loadVersionPaths();
        Uri ini = header.getDocumentUri(header.getBaseGfxPath(), header.getString(R.string.userCustom));

        // Backup section after UserCustom: the new UserCustom text comes first, then a blank line,
        // then the backup section unchanged.
        GameStandIn.writeData("com.tencent.ig", "[UserCustom DeviceProfile]\n+CVars=old\n[BackUp DeviceProfile]\n+CVars=bak\n");
        header.restoreBackup(ini, "[UserCustom DeviceProfile]\n+CVars=new\n");
        assertEquals("[UserCustom DeviceProfile]\n+CVars=new\n\n[BackUp DeviceProfile]\n+CVars=bak\n", read("com.tencent.ig", "Config/Android/UserCustom.ini"));

        // Backup section first: it stays first, and the new UserCustom text follows after a blank
        // line, so the section keeps its position.
        GameStandIn.writeData("com.tencent.ig", "[BackUp DeviceProfile]\n+CVars=bak\n[UserCustom DeviceProfile]\n+CVars=old\n");
        header.restoreBackup(ini, "[UserCustom DeviceProfile]\n+CVars=new\n");
        assertEquals("[BackUp DeviceProfile]\n+CVars=bak\n\n[UserCustom DeviceProfile]\n+CVars=new\n", read("com.tencent.ig", "Config/Android/UserCustom.ini"));

        // No backup section: the new text is written followed by one extra newline.
        GameStandIn.writeData("com.tencent.ig", "[UserCustom DeviceProfile]\n+CVars=old\n");
        header.restoreBackup(ini, "[UserCustom DeviceProfile]\n+CVars=new\n");
        assertEquals("[UserCustom DeviceProfile]\n+CVars=new\n\n", read("com.tencent.ig", "Config/Android/UserCustom.ini"));

        // A file holding only the header is left as it is, and configLines is emptied, replacing
        // the value set just before.
        GameStandIn.writeData("com.tencent.ig", "[UserCustom DeviceProfile]\n");
        header.configLines = new String[]{"x"};
        header.restoreBackup(ini, "[UserCustom DeviceProfile]\n+CVars=new\n");
        assertEquals("[UserCustom DeviceProfile]\n", read("com.tencent.ig", "Config/Android/UserCustom.ini"));
        assertEquals(0, header.configLines.length);
    }

    @Test
    public void patchConfigFileInsertsThenRewritesProperties() throws Exception {
        GameStandIn.install(activity, "com.tencent.ig");
        granted("com.tencent.ig");
        assertTrue(header.fileContainsPattern(activeSave(), header.expectedBytesA));
        // Characters equal bytes under ISO-8859-1, so this is the save's size in bytes.
        int length = read("com.tencent.ig", "SaveGames/Active.sav").length();
        // A longer staging copy left by an earlier run.
        Files.write(new File(activity.getFilesDir(), "temp").toPath(), new byte[4096]);
        header.patchConfigFile("temp", "data", "FPSLevel", 6);
        // The save keeps its size, so none of the 4096 stale staging bytes reach it.
        assertEquals(length, read("com.tencent.ig", "SaveGames/Active.sav").length());
        // Patching FPSLevel swaps the pattern the fragment holds as expectedBytesA for
        // thirdSavePattern.
        assertTrue(header.fileContainsPattern(activeSave(), header.thirdSavePattern));
        assertFalse(header.fileContainsPattern(activeSave(), header.expectedBytesA));

        // A name the save lacks is inserted: BattleFPS lands at offset 12, and the next 51
        // characters show its property layout running into FPSLevel.
        header.patchConfigFile("temp", "data", "BattleFPS", 5);
        String save = read("com.tencent.ig", "SaveGames/Active.sav");
        int at = save.indexOf("BattleFPS");
        assertEquals(12, at);
        assertEquals("BattleFPS.....IntProperty..................FPSLevel", save.substring(at, at + 51));

        // Patching an existing name rewrites in place: the size is unchanged, and the value byte
        // sits 26 bytes past the end of the name, here 12 + 9 + 26 = 47.
        header.patchConfigFile("temp", "data", "BattleFPS", 7);
        byte[] rewritten = Files.readAllBytes(new File(GameStandIn.dataDir("com.tencent.ig"), "SaveGames/Active.sav").toPath());
        assertEquals(save.length(), rewritten.length);
        assertEquals(7, rewritten[at + "BattleFPS".length() + 26]);

        // Staging fails: nothing is copied over the game's save.
        File gameSave = new File(GameStandIn.dataDir("com.tencent.ig"), "SaveGames/Active.sav");
        gameSave.delete();
        new File(activity.getFilesDir(), "temp").delete();
        // With both the game's save and the staging file gone, the patch has nothing to copy and
        // the game's save is not recreated.
        header.patchConfigFile("temp", "data", "BattleFPS", 8);
        assertFalse(gameSave.exists());
    }

    @Test
    public void findPatternOffsetPointsAtTheValue() throws Exception {
        Files.write(new File(activity.getFilesDir(), "probe").toPath(), GameStandIn.save(4));
        // The offset is the name's start plus its length plus 26: FPSLevel at 12 gives 12 + 8 + 26
        // = 46, and the next line checks that this byte holds 4, the value save(4) was given.
        assertEquals(12 + 8 + 26, FileSearchAndCopy.findPatternOffset("FPSLevel", "probe"));
        assertEquals(4, GameStandIn.save(4)[12 + 8 + 26]);
        // A name that is not found still yields a positive offset, while a missing file yields 0.
        assertEquals(63 + 6 + 26, FileSearchAndCopy.findPatternOffset("Absent", "probe"));
        assertEquals(0, FileSearchAndCopy.findPatternOffset("FPSLevel", "no-such-file"));
    }

    @Test
    public void fileContainsPatternNeedsTheGrant() throws Exception {
        GameStandIn.install(activity, "com.tencent.ig");
        // Without granted, the check returns false and the warningsaf text is shown as a toast.
        assertFalse(header.fileContainsPattern(activeSave(), header.expectedBytesA));
        assertEquals(activity.getString(R.string.warningsaf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpuChoiceAddsItsEntries() throws Exception {
        GameStandIn.install(activity, "com.tencent.ig");
        granted("com.tencent.ig");
        // commit writes synchronously, so the menu click below reads these values.
        settings().edit().putString("key_version", "6").putString("key_gpu", "13").commit();
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        String ini = read("com.tencent.ig", "Config/Android/UserCustom.ini");
        assertTrue(ini.contains("\n+CVars=3E352638343D26090B161E0B1814261B1017180B00\n"));
        assertTrue(ini.contains("\n+CVars=3E3526372F261D1C090D11261716171510171C180B\n"));

        // Changing the choice to 12 and applying again keeps the second entry and removes the
        // first, so entries of an earlier choice do not accumulate.
        settings().edit().putString("key_gpu", "12").commit();
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        ini = read("com.tencent.ig", "Config/Android/UserCustom.ini");
        assertTrue(ini.contains("\n+CVars=3E3526372F261D1C090D11261716171510171C180B\n"));
        assertFalse(ini.contains("3E352638343D26090B161E0B1814261B1017180B00"));
    }

    @Test
    public void permissionLadder() throws Exception {
        // First rung: with no game package installed, Apply only toasts the missing variant and
        // opens no dialog.
        settings().edit().putString("key_version", "6").commit();
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        assertEquals("Global  variant (com.tencent.ig) is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        GameStandIn.install(activity, "com.tencent.ig");
        // Second rung: the package is installed but the grant is for another package, so Apply
        // asks for folder access.
        granted("com.pubg.krmobile");
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        assertEquals("Folder access", title(dialog()));

        GameStandIn.install(activity, "com.rekoo.pubgm");
        granted("com.rekoo.pubgm");
        // Third rung: key_version 9, with its package installed and granted, so Apply writes the
        // file and reports success.
        settings().edit().putString("key_version", "9").commit();
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        assertEquals("Settings applied", title(dialog()));
        assertTrue(read("com.rekoo.pubgm", "Config/Android/UserCustom.ini").startsWith("[UserCustom DeviceProfile]\n+CVars="));
    }

    @Test
    public void liteAndZeroLagApplyTheirOwnTemplates() throws Exception {
        GameStandIn.install(activity, "com.tencent.iglite");
        granted("com.tencent.iglite");
        // key_version 10 is used with the lite package; with key_ufps 4 the written file carries
        // both expected lines.
        settings().edit().putString("key_version", "10").putString("key_ufps", "4").commit();
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        String ini = read("com.tencent.iglite", "Config/Android/UserCustom.ini");
        assertTrue(ini, ini.contains("\n+CVars=r.PUBGDeviceFPSLow=40\n") && ini.contains("\n+CVars=r.MobileContentScaleFactor=0.75\n"));

        GameStandIn.install(activity, "com.tencent.ig");
        granted("com.tencent.ig");
        // With key_optig set, key_graphicsp and key_zeroprofile choose the entry checked below,
        // and the result dialog's message begins with the zerolagwarning text.
        settings().edit().putString("key_version", "6").putBoolean("key_optig", true)
                .putString("key_graphicsp", "15").putString("key_zeroprofile", "3").commit();
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        ini = read("com.tencent.ig", "Config/Android/UserCustom.ini");
        assertTrue(ini, ini.contains("\n+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444F49\n"));
        assertTrue(((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith(activity.getString(R.string.zerolagwarning)));
    }
}
