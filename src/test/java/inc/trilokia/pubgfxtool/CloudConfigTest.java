/*
 * Drives the shared-configs screen of MainActivity end to end under Robolectric, against a locally
 * started ConfigServer. Before each test the server is started, variant "6" is stored under
 * key_version, the activity is built and the main looper is drained. openSharedConfigs then taps
 * the last header entry and polls until the list shows. Shares are sent either straight through
 * the Retrofit service or through the screen's upload dialog, and the tests check that the listed
 * rows and fields reflect them. The static idle, await and text helpers are reused by the other
 * test classes.
 */
package inc.trilokia.pubgfxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.model.CloudConfigResponse;
import app.network.HttpClientFactory;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.my_interface.GetNoticeDataService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the activity is built, because both opening the list
        // and sharing send requests to it.
        ConfigServer.start();
        // commit() is used instead of apply() so the variant is written before MainActivity reads
        // it; the upload test later expects "6" back as the config's version.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("key_version", "6").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so posted fragment transactions and
        // callbacks take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition up to 200 times, sleeping 25 ms and draining the main looper on each
     * round so replies posted back to the UI get delivered; after about 5 seconds without success
     * it fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the shared-configs entry of the main screen and waits for its list. */
    CloudConfigFragment openSharedConfigs() throws InterruptedException {
        HeaderFragment header = (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The shared-configs entry is taken to be the last preference on the header screen;
        // StartTest checks that order.
        header.getPreferenceScreen().getPreference(header.getPreferenceScreen().getPreferenceCount() - 1).performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The cast throws ClassCastException if the tap opened any other screen.
        CloudConfigFragment fragment = (CloudConfigFragment) shown;
        // Waiting for the list view to become visible keeps the test from reading the adapter
        // before loading is done.
        await(() -> fragment.listView.getVisibility() == View.VISIBLE);
        return fragment;
    }

    static String share(String name, String by, String settings) throws Exception {
        // execute() sends the share synchronously, so the entry is stored before the screen asks
        // for the list; the response itself is ignored.
        HttpClientFactory.createRetrofit().create(GetNoticeDataService.class).savePost(name, by, settings).execute();
        return name;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSharedConfigs() throws Exception {
        // The nanoTime suffix gives a name unlikely to match any other entry, so finding it in the
        // last row shows that this very share was listed.
        String name = share("Listed " + System.nanoTime(), "Ann", "{\"e\":\"6\",\"g\":\"3\",\"c\":\"Pixel\",\"b\":\"Maker\",\"a\":\"14\",\"t\":false}");
        CloudConfigFragment fragment = openSharedConfigs();
        assertEquals("Shared configs", activity.getSupportActionBar().getTitle().toString());
        // New shares are expected at the end of the list, which is why the last position is read.
        int last = fragment.adapter.getCount() - 1;
        CloudConfigResponse config = (CloudConfigResponse) fragment.adapter.getItem(last);
        assertEquals(name, config.getGameName());
        // A null convertView makes the adapter inflate a fresh row bound to this item.
        View row = fragment.adapter.getView(last, null, fragment.listView);
        assertEquals(name, text(row, R.id.tv_game_name));
        assertEquals("Graphics: HD", text(row, R.id.tv_graphics_type));
        assertEquals("Version: 1.6x", text(row, R.id.tv_package_name));
        assertEquals("Android 14", text(row, R.id.tv_os_version));
        assertEquals("Ann", text(row, R.id.tv_sharedBy));
    }

    @Test
    public void uploadThenList() throws Exception {
        CloudConfigFragment fragment = openSharedConfigs();
        // The floating button opens the upload dialog; idle lets it show, so getLatestDialog
        // returns it.
        fragment.fab.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = "Mine " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.settingname)).setText(name);
        ((EditText) dialog.findViewById(R.id.submittedby)).setText("Bob");
        // The upload completes asynchronously, so the test waits for the success toast before
        // touching the list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Your settings were shared.".equals(ShadowToast.getTextOfLatestToast()));

        // The list answer is cached for a day; with the cache gone the screen asks the service again.
        for (File f : activity.getCacheDir().listFiles()) {
            f.delete();
        }
        // Going back to the header screen lets openSharedConfigs tap the entry again and build a
        // new list.
        activity.getSupportFragmentManager().popBackStackImmediate();
        fragment = openSharedConfigs();
        CloudConfigResponse mine = (CloudConfigResponse) fragment.adapter.getItem(fragment.adapter.getCount() - 1);
        assertEquals(name, mine.getGameName());
        assertEquals("Bob", mine.getSharedBy());
        // The version is never typed into the dialog; it comes from the variant stored in setUp.
        assertEquals("6", mine.getVersion());
        // No description was entered, so the stored one is the empty string.
        assertEquals("", mine.getDescription());
    }
}
