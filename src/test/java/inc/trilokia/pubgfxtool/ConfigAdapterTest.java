/*
 * Tests ConfigAdapter on its own, fed with CloudConfigResponse objects that Gson parses from
 * literal JSON instead of fetching them from a server. The search test runs the adapter's
 * asynchronous filter and waits on the item count. The import tests inflate a card, tap its import
 * button, and read back the toast and what was written to the default preferences. The last test
 * calls CloudConfigCallback directly to check which toast each failure gives. Every test starts
 * from stored variant "6", which decides whether a config may be imported.
 */
package inc.trilokia.pubgfxtool;

import static inc.trilokia.pubgfxtool.CloudConfigTest.await;
import static inc.trilokia.pubgfxtool.CloudConfigTest.idle;
import static inc.trilokia.pubgfxtool.CloudConfigTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import app.headerfragment.helpers.CloudConfigCallback;
import app.model.CloudConfigResponse;
import app.ui.ConfigAdapter;

import com.google.gson.Gson;
import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.BasicFragment;
import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ConfigAdapterTest {

    MainActivity activity;
    ConfigAdapter adapter;

    /**
     * Gson leaves fields that are absent from the JSON unset, so each config carries only what the
     * test names.
     */
    static CloudConfigResponse config(String json) {
        return new Gson().fromJson(json, CloudConfigResponse.class);
    }

    @Before
    public void setUp() {
        prefs().edit().putString("key_version", "6").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        adapter = new ConfigAdapter(activity, new ArrayList<>(Arrays.asList(
                config("{\"gameName\":\"Night Owl\",\"sharedBy\":\"Ann\",\"c\":\"Pixel 8\",\"b\":\"Google\",\"e\":\"6\",\"g\":\"2\"}"),
                config("{\"gameName\":\"Daylight\",\"sharedBy\":\"BOB\",\"c\":\"Galaxy\",\"b\":\"Samsung\",\"e\":\"2\",\"g\":\"1\"}"),
                config("{\"gameName\":\"Plain\",\"sharedBy\":\"Cy\",\"description\":\"low end phones\",\"e\":\"6\"}"))));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    void filter(String query, int expected) throws InterruptedException {
        // Filter.filter publishes its results later on the main thread, so the count is polled
        // through await instead of checked at once.
        adapter.getFilter().filter(query);
        await(() -> adapter.getCount() == expected);
    }

    @Test
    public void searchMatchesEachFieldIgnoringCase() throws Exception {
        // The queries hit the game name, the sharer, "c", "b" and the description in turn, each in
        // a different case from the stored text; "zzz" matches nothing and the empty query brings
        // back all three.
        filter("owl", 1);
        assertEquals("Night Owl", ((CloudConfigResponse) adapter.getItem(0)).getGameName());
        filter("bob", 1);
        filter("PIXEL", 1);
        filter("samsung", 1);
        filter("LOW END", 1);
        assertEquals("Plain", ((CloudConfigResponse) adapter.getItem(0)).getGameName());
        filter("zzz", 0);
        filter("", 3);
    }

    View card(int position) {
        // A null convertView forces a freshly inflated card; the FrameLayout only serves as its
        // parent.
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    @Test
    public void importWritesTheSettingsForTheSameVersionOnly() {
        adapter = new ConfigAdapter(activity, new ArrayList<>(Arrays.asList(
                config("{\"gameName\":\"Full\",\"e\":\"6\",\"f\":\"3\",\"g\":\"4\",\"h\":\"5\",\"i\":\"2\",\"j\":false,\"k\":\"3\",\"l\":\"5\","
                        + "\"m\":\"2\",\"n\":true,\"o\":\"3\",\"p\":\"4\",\"q\":\"3\",\"r\":true,\"s\":\"2\",\"t\":true,\"u\":\"7\",\"v\":\"3\","
                        + "\"w\":\"13\",\"x\":true,\"0\":\"3\",\"1\":true,\"2\":\"3\",\"3\":true,\"4\":false,\"5\":\"2\",\"6\":\"3\",\"7\":\"1\",\"8\":\"4\"}"),
                config("{\"gameName\":\"Other\",\"e\":\"2\",\"g\":\"1\"}"))));
        // This config's "e" is "2" while the stored variant is "6", so the import is refused with
        // the errorgame toast and nothing is written, as the key_graphics check confirms.
        card(1).findViewById(R.id.btn_import_settings).performClick();
        assertEquals(activity.getString(R.string.errorgame), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("key_graphics"));

        View full = card(0);
        assertEquals("Graphics: HD", text(full, R.id.tv_graphics_type));
        // The matching config is imported and the clickback toast is shown.
        full.findViewById(R.id.btn_import_settings).performClick();
        assertEquals(activity.getString(R.string.clickback), ShadowToast.getTextOfLatestToast());
        SharedPreferences p = prefs();
        assertEquals("3", p.getString("key_resolution", null));
        assertEquals("4", p.getString("key_graphics", null));
        assertEquals("5", p.getString("key_ufps", null));
        assertEquals("2", p.getString("Shadowdis", null));
        assertFalse(p.getBoolean("key_shadow", true));
        assertEquals("13", p.getString("key_gpu", null));
        assertEquals("1", p.getString("key_materiallod", null));
        // These two are derived from the preset fields, as in the next test: "u" of "7" gives "15"
        // and zero profile "2", a pair the next test's table does not cover.
        assertEquals("15", p.getString("key_graphicsp", null));
        assertEquals("2", p.getString("key_zeroprofile", null));

        // Opening the basic screen afterwards shows that the imported values reach the preference
        // UI: stored code "4" shows as HDR, and the stored false shadow switch leaves its
        // dependant disabled.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.settings, new BasicFragment()).commitNow();
        BasicFragment basic = (BasicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertEquals("HDR", ((ListPreference) basic.findPreference("key_graphics")).getEntry().toString());
        assertFalse(basic.findPreference("key_shadowlevel").isEnabled());
    }

    @Test
    public void presetsMapToGraphicsTypeAndProfile() {
        // Each row is {"u" value, expected key_graphicsp, expected key_zeroprofile}; for example
        // "10" should store "14" and profile "3".
        String[][] cases = {{"1", "13", "1"}, {"4", "16", "1"}, {"5", "13", "2"}, {"10", "14", "3"}, {"12", "16", "3"}, {"14", "14", "4"}};
        for (String[] c : cases) {
            adapter = new ConfigAdapter(activity, new ArrayList<>(Arrays.asList(
                    config("{\"gameName\":\"P\",\"e\":\"6\",\"t\":true,\"u\":\"" + c[0] + "\",\"8\":\"4\"}"))));
            card(0).findViewById(R.id.btn_import_settings).performClick();
            // The "u" value serves as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], prefs().getString("key_graphicsp", null));
            assertEquals(c[0], c[2], prefs().getString("key_zeroprofile", null));
        }
        // With no "u" at all, the import still stores "14".
        adapter = new ConfigAdapter(activity, new ArrayList<>(Arrays.asList(config("{\"gameName\":\"P\",\"e\":\"6\",\"t\":true}"))));
        card(0).findViewById(R.id.btn_import_settings).performClick();
        assertEquals("14", prefs().getString("key_graphicsp", null));
    }

    @Test
    public void uploadFailuresToastByCause() {
        // The fragment is added without a container and committed at once, so it is attached
        // before the callback shows its toasts.
        CloudConfigFragment fragment = new CloudConfigFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "cloud").commitNow();
        CloudConfigCallback callback = new CloudConfigCallback(fragment);
        // An IOException is reported as no internet connection, while an HTTP 500 reply and any
        // other exception both give the generic network error.
        callback.onFailure(null, new IOException("offline"));
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "{}")));
        assertEquals("Network error, try again.", ShadowToast.getTextOfLatestToast());
        callback.onFailure(null, new IllegalStateException("bad answer"));
        assertEquals("Network error, try again.", ShadowToast.getTextOfLatestToast());
    }
}
