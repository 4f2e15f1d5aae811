/*
 * Robolectric tests of MainActivity's update check against the local ConfigServer. Each test
 * writes an update document to a temp file and points the server at it through stubs.update. It
 * then builds the activity and waits until the fetched versionCode appears as AVAILABLE_VERSION in
 * the default preferences. After that, a pause and resume lets the test check whether the activity
 * offers the update. A versionCode of 5 should bring a dialog with the release note, whose
 * positive button opens the url; 1 counts as no newer version; a missing document must leave the
 * preference unset.
 */
package inc.trilokia.pubgfxtool;

import static inc.trilokia.pubgfxtool.CloudConfigTest.await;
import static inc.trilokia.pubgfxtool.CloudConfigTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import inc.trilokia.pubgfxtool.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Holds the text the server returns for GET /update.json; each test gets a fresh temp file,
     * named to the server through stubs.update.
     */
    File document;

    @Before
    public void setUp() throws Exception {
        // After the first test, start returns at once, because the server keeps running for the
        // whole JVM.
        ConfigServer.start();
        document = File.createTempFile("update", ".json");
        System.setProperty("stubs.update", document.getPath());
    }

    @After
    public void tearDown() {
        // Without the property, the server falls back to stubs/update.json.
        System.clearProperty("stubs.update");
    }

    void publish(String json) throws Exception {
        Files.write(document.toPath(), json.getBytes());
    }

    static SharedPreferences store(MainActivity activity) {
        return activity.getSharedPreferences("inc.trilokia.pubgfxtool_preferences", 0);
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        publish("{\"versionCode\": 5, \"url\": \"https://secure-app.vendor.example/app\", \"releaseNote\": \"Faster apply\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        await(() -> store(activity).getInt("AVAILABLE_VERSION", 0) == 5);
        // Drops any dialog raised during setup, so getLatestDialog can only see one raised by the
        // resume below.
        ShadowDialog.reset();

        controller.pause().resume();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster apply", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Opening the update page…", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://secure-app.vendor.example/app", open.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        publish("{\"versionCode\": 1, \"url\": \"https://secure-app.vendor.example/app\", \"releaseNote\": \"Same\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> store(controller.get()).getInt("AVAILABLE_VERSION", 0) == 1);
        ShadowDialog.reset();
        controller.pause().resume();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedFetchStoresNothing() throws Exception {
        // With the file gone, the server's read of it throws, so no update document reaches the
        // app.
        document.delete();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is no stored value to wait for here, so a fixed half-second gives the failing
        // fetch time to finish.
        Thread.sleep(500);
        idle();
        assertFalse(store(activity).contains("AVAILABLE_VERSION"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
