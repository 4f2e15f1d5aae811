/*
 * Follows the launcher path. SplashActivity must start MainActivity and finish. MainActivity built
 * from that same intent must show the header screen with the variant picker, the basic settings
 * entry at index 4 and the shared-configs entry last, the order CloudConfigTest depends on.
 */
package inc.trilokia.pubgfxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity returns the intent the splash screen started, which is then
        // replayed into MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Drains the main looper so the header fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertEquals("GFX Settings", main.getSupportActionBar().getTitle().toString());
        // The header is expected to be the first fragment in the manager.
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().getFragments().get(0);
        PreferenceScreen screen = header.getPreferenceScreen();
        assertNotNull(screen.findPreference("key_version"));
        assertEquals("Basic settings", screen.getPreference(4).getTitle().toString());
        assertEquals("Shared configs", screen.getPreference(screen.getPreferenceCount() - 1).getTitle().toString());
    }
}
