/*
 * Drives the app the way a device would. The launcher activity runs first, and the main activity
 * is built from the intent it started. After the main looper is drained, the test reads the
 * preference screen, the options menu and the window's pixels. The apply branch then steps through
 * the confirmation dialog, the folder picker and a second Apply, and reads the game's config file
 * from disk at the end. Nothing is asserted; the output is for people to read.
 */
package inc.trilokia.pubgfxtool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.game.GameStandIn;
import stubs.server.ConfigServer;
import stubs.storage.ExternalStorageDocuments;

/**
 * Starts the app from its launcher with the stand-ins of stubs/ running, prints what the main
 * screen shows and writes target/main-screen.png. With -Drun.apply it then applies the settings
 * as a user would (folder grant, Apply) and prints the game's UserCustom.ini.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Started first so it is running before any activity is created.
        ConfigServer.start();
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The game data is installed after the splash is set up; the splash's next started
        // activity gives the intent the main activity is built with.
        GameStandIn.install(splash, "com.tencent.ig");
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Drains posted main-thread work so the fragment and menu are in their final state before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + main.getSupportActionBar().getTitle());
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        PreferenceScreen screen = header.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference p = screen.getPreference(i);
            // Only visible preferences are printed, with the summary appended after a dash when
            // one is set.
            if (p.isVisible()) {
                System.out.println("  " + p.getTitle() + (p.getSummary() != null ? " — " + p.getSummary() : ""));
            }
        }
        Menu menu = shadowOf(main).getOptionsMenu();
        StringBuilder items = new StringBuilder("  menu:");
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(items);

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the file lands in the target folder under the working directory,
        // which must already exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getAbsolutePath());

        if (System.getProperty("run.apply") != null) {
            shadowOf(main).clickMenuItem(R.id.apply);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            System.out.println("== folder picker: " + picker.getAction());
            // Answers the picker with a tree URI for the game's data folder, as if the user had
            // chosen it.
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                    Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2Fcom.tencent.ig")));
            // With the grant kept, the second Apply writes the config.
            shadowOf(main).clickMenuItem(R.id.apply);
            shadowOf(Looper.getMainLooper()).idle();
            File ini = new File(GameStandIn.dataDir("com.tencent.ig"), "Config/Android/UserCustom.ini");
            System.out.println("== " + ini + "\n" + new String(Files.readAllBytes(ini.toPath())));
        }
    }
}
