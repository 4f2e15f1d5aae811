/*
 * Taps toolbar menu items of MainActivity and checks the dialog, toast or started intent each one
 * produces. tap clicks an item, drains the main looper and returns the next intent the activity
 * started, or null if it started none; dialog and title come from ApplyTest. The rating test
 * rebuilds the activity after backdating the first-launch time. The last two tests read the
 * settings summary that the header screen builds from the default preferences.
 */
package inc.trilokia.pubgfxtool;

import static inc.trilokia.pubgfxtool.ApplyTest.dialog;
import static inc.trilokia.pubgfxtool.ApplyTest.title;
import static inc.trilokia.pubgfxtool.CloudConfigTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    HeaderFragment header() {
        return (HeaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    Intent tap(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        // Robolectric queues started intents, so each call takes the oldest one not yet read.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpShowsTips() {
        tap(R.id.help);
        assertEquals("Tips", title(dialog()));
        // Only dismisses the tips dialog; nothing after the title is checked.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void shareOffersAChooser() {
        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent's text is
        // the share string resource.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reinstallWithoutStoreToasts() {
        tap(R.id.reinstall);
        assertEquals("Attention", title(dialog()));
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that no installed activity handles, so opening the store fails and the app shows a toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No app store is installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAndMarketOpenTheStore() {
        // Rate opens the app's own store page and also shows the review toast; the market item
        // opens a store search instead.
        assertEquals("market://details?id=inc.trilokia.pubgfxtool", tap(R.id.rate).getDataString());
        assertEquals(activity.getString(R.string.review), ShadowToast.getTextOfLatestToast());
        assertEquals("market://search?q=pub:Example Apps Studio", tap(R.id.market).getDataString());
    }

    @Test
    public void ratingPromptTwoDaysAfterFirstLaunchOpensTheStore() {
        activity.getSharedPreferences(activity.getString(R.string.gkey_apprater), 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Rate this app", title(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=inc.trilokia.pubgfxtool", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackMailsBugReportOrPlainFeedback() {
        tap(R.id.feedback);
        // The negative button sends a bug report whose body is the current settings summary.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent bug = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, bug.getAction());
        assertEquals("mailto:feedback@vendor.example", bug.getDataString());
        assertEquals(header().buildSettingsSummary(), bug.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.feedback);
        // The neutral button sends plain feedback with no body.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, other.getAction());
        assertNull(other.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void previewImageOpensStorePage() {
        // The preview image opens the same store page as the rate action.
        header().previewImage.performClick();
        assertEquals("market://details?id=inc.trilokia.pubgfxtool", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void summaryLabelsStoredCodesAndShowsUnknownOnesRaw() {
        // Codes that have labels are shown by label, while "42" has no graphics label and appears
        // as stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_version", "11").putString("key_resolution", "7").putString("key_msaalevel", "3")
                .putString("key_gpu", "5").putString("key_graphics", "42").commit();
        String summary = header().buildSettingsSummary();
        assertTrue(summary, summary.contains("\n Game variant: India/BGMI\n"));
        assertTrue(summary, summary.contains("\n Resolution: 960x540\n"));
        assertTrue(summary, summary.contains("\n MSAA Level: 4x\n"));
        assertTrue(summary, summary.contains("\n GPU Optimization: Custom GL\n"));
        assertTrue(summary, summary.contains("\n Graphics: 42\n"));
        // No storage access was granted in the test, so the summary reports it as rejected.
        assertTrue(summary, summary.contains("\n SAF Permission: Rejected\n"));
    }
}
