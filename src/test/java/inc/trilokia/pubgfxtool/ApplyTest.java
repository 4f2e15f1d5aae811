/*
 * Runs Apply and Quick apply end to end against one installed game package, with key_version 6
 * preset. grantFolder walks the real grant path: Apply shows the folder dialog, its positive
 * button starts the document-tree picker aimed at the game's data folder, and the test answers
 * with a tree URI. The static dialog, title and idle helpers are shared with other tests through
 * static imports.
 */
package inc.trilokia.pubgfxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.ybvizual.rjfi.R;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.game.GameStandIn;
import stubs.storage.ExternalStorageDocuments;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    static final String GAME = "com.tencent.ig";
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        // The install and key_version are set before the activity is built, so MainActivity finds
        // them during setup.
        GameStandIn.install(RuntimeEnvironment.getApplication(), GAME);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_version", "6").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(AlertDialog dialog) {
        // Reads the title view by the AppCompat dialog id, since AlertDialog offers no getter for
        // its title text.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Apply without a grant asks for the folder; the picker's answer is kept. */
    void grantFolder() {
        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        assertEquals("Folder access", title(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker opens at the document form of the data-folder URI, while the answer below
        // uses the tree form.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata%2F" + GAME,
                picker.getParcelableExtra("android.provider.extra.INITIAL_URI").toString());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F" + GAME);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
    }

    String userCustom() throws Exception {
        return new String(Files.readAllBytes(new File(GameStandIn.dataDir(GAME), "Config/Android/UserCustom.ini").toPath()), StandardCharsets.UTF_8);
    }

    byte[] activeSave() throws Exception {
        return Files.readAllBytes(new File(GameStandIn.dataDir(GAME), "SaveGames/Active.sav").toPath());
    }

    @Test
    public void applyWritesConfigAndSaveThenRunsGame() throws Exception {
        grantFolder();
        // The picker's answer is stored, so the next Apply writes instead of asking again.
        assertTrue(MainActivity.prefs.isStoragePathEnabled());

        shadowOf(activity).clickMenuItem(R.id.apply);
        idle();
        assertEquals("Settings applied", title(dialog()));
        String ini = userCustom();
        assertTrue(ini, ini.startsWith("[UserCustom DeviceProfile]\n"));
        // Besides the new UserCustom section, the written file also holds a backup section.
        assertTrue(ini, ini.contains("[BackUp DeviceProfile]"));
        assertTrue(ini, ini.contains("+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n"));
        // ISO-8859-1 maps each byte to one character, so the binary save can be searched as a
        // string.
        String save = new String(activeSave(), StandardCharsets.ISO_8859_1);
        assertTrue(save, save.contains("BattleRenderQuality") && save.contains("LobbyRenderStyle") && save.contains("FPSLevel"));

        // key_boost is set after Apply but before the result dialog's positive button, and it
        // still takes effect, so the button reads it at click time.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_boost", true).commit();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" MB memory boosted"));
        // The positive button then launches the game's package.
        assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void quickApplyMovesDataAsideThenWritesOnceBusy() throws Exception {
        grantFolder();
        // Quick apply first shows its instruction dialog, which has a Tutorial neutral button.
        shadowOf(activity).clickMenuItem(R.id.fapply);
        idle();
        AlertDialog instruction = dialog();
        assertEquals("Before quick apply", title(instruction));
        assertEquals("Tutorial", instruction.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        instruction.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming leaves a directory at the .bak path derived from the data directory and opens
        // the app details screen for a result.
        assertTrue(new File(GameStandIn.dataDir(GAME + ".bak").getPath().replace(GameStandIn.GAME_DIR, "")).isDirectory());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // The game starts afresh after its data was cleared, then the user comes back.
        GameStandIn.writeData(GAME, "[BackUp DeviceProfile]\n+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n[UserCustom DeviceProfile]\n+CVars=old\n");
        // Pausing and resuming runs the activity's resume logic, which finds the fresh data and
        // asks for a second tap.
        controller.pause().resume();
        idle();
        assertEquals("Tap Quick apply again to write the settings.", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.fapply);
        idle();
        assertEquals("Settings applied", title(dialog()));
        String ini = userCustom();
        // The second tap keeps the backup section the game wrote at the top and replaces the
        // UserCustom section, dropping the old line.
        assertTrue(ini, ini.startsWith("[BackUp DeviceProfile]\n+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n"));
        assertTrue(ini, ini.contains("\n[UserCustom DeviceProfile]\n+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444B49\n"));
        assertTrue(ini, !ini.contains("+CVars=old"));
        File saved = GameStandIn.dataDir(GAME);
        // The log and UserSettings.ini are present in the data folder after the write.
        assertTrue(new File(saved, "Logs/ShadowTrackerExtra.log").isFile());
        assertTrue(new File(saved, "Config/Android/UserSettings.ini").isFile());
    }
}
