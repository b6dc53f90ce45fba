/*
 * Checks the rate dialog on the home screen against the counters kept in the "apprater"
 * preferences. A first launch stores launch_count 1 and a first-launch time, and shows nothing.
 * Twenty launches with the first launch one day back still show nothing. Six launches with it four
 * days back show the dialog, whose positive button opens this package's store page and sets
 * dontshowagain.
 */
package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import myapp.itstudio.TestSupport;

/** Rate dialog on the home screen: offered once launches and days pass their thresholds, not before. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The 24L keeps the product and the
     * subtractions below in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // This is the same preference file the home screen counts in. Robolectric clears
        // preferences between tests, so firstLaunchIsCountedWithoutDialog sees a real first
        // launch.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    private StartActivity launchHome() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void firstLaunchIsCountedWithoutDialog() {
        launchHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, prefs.getLong("launch_count", 0));
        assertTrue(prefs.getLong("date_firstlaunch", 0) > 0);
    }

    @Test
    public void enoughLaunchesButTooFewDaysShowNoDialog() {
        prefs.edit().putLong("launch_count", 20).putLong("date_firstlaunch", System.currentTimeMillis() - DAY).commit();
        launchHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pastThresholdsRateNowOpensStoreAndStopsAsking() {
        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        StartActivity home = launchHome();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Drops intents started during launch, so the next one read is the store intent from the
        // button.
        shadowOf(home).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work, so the click's effects are finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }
}
