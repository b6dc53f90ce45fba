/*
 * Checks the home screen, StartActivity, with no network. Before each test, offline() clears the
 * active network. The first test compares each SharedPreferences cache in the "personaldata" file
 * with the bundled asset that SEEDS pairs it with. It also checks that a value stored before
 * start-up is left alone. The second test drives the back key's exit dialog and a drawer row, and
 * the third advances the main looper clock to watch the banner pager turn and then stop. asset()
 * supplies the exact text each cache is compared with.
 */
package myapp.itstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import myapp.itstudio.ringtones.ReadActivity;
import myapp.itstudio.ringtones.StartActivity;

/** Home: the screen starts offline from the bundled data; its back key and drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Cache key and the asset that seeds it, as StartActivity.getOfflineData pairs them. */
    private static final String[][] SEEDS = {{"all_apis_response", "all_apis_links"}, {"dua_response", "duas"},
            {"banner_api", "banner_images_api"}, {"read_quran_response", "read_quran_api"},
            {"translations_response", "quran_translations_api"}, {"naat_response", "naats_api"},
            {"response", "quran_reciters_api"}, {"admob_response", "get_adds"}, {"category_response", "category_api"},
            {"read_books_response", "books_data"}, {"wallpaper_response", "wallpapers_data"}};

    /**
     * Runs before each test: a null active NetworkInfo makes Utils.isNetworkAvailable return
     * false, so the screen takes its offline path.
     */
    @Before
    public void offline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * bayan_response is not among the SEEDS keys, so it checks that start-up leaves an existing
     * cache value untouched, while every SEEDS key must equal its asset's full text.
     */
    @Test
    public void homeSeedsEveryCacheFromItsAssetAndKeepsAStoredValue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("personaldata", Context.MODE_PRIVATE);
        String stored = "{\"bayan_list\":[]}";
        // commit() writes synchronously, so the value is stored before the activity is built on
        // the next lines.
        prefs.edit().putString("bayan_response", stored).commit();

        // setup() runs create, start, post-create, resume and visible, so start-up seeding has
        // finished before the caches are read.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();

        for (String[] seed : SEEDS) {
            // The cache key is the assertion message, so a failure names the cache that differs; a
            // null here means the key was never written.
            assertEquals(seed[0], asset(app, seed[1] + ".json"), prefs.getString(seed[0], null));
        }
        assertEquals(stored, prefs.getString("bayan_response", null));
        assertEquals("Listen Quran", ((TextView) home.findViewById(R.id.tv_listen_quran)).getText().toString());
        // The offline banner data is expected to yield exactly two pager pages.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager_booking)).getAdapter().getCount());
    }

    @Test
    public void backKeyShowsTheExitDialogAndADrawerItemOpensTheScreenItNames() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Drops the activities started during setup, so getNextStartedActivity returns only what
        // the dialog and the drawer start.
        shadowOf(home).clearNextStartedActivities();

        // The back key is sent as a down event followed by an up event, the way a real key press
        // arrives.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Now", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("More", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The negative button is the share choice: clicking it must start an ACTION_SEND whose
        // text ends with this app's own package id.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));

        ListView drawer = home.findViewById(R.id.drawer_list);
        assertEquals("Read Hadith", TestSupport.text(drawer, 4, R.id.drawer_item_title));
        // Position 4 and id 4 match the row just checked to read "Read Hadith"; the view argument
        // may be null.
        drawer.performItemClick(null, 4, 4);
        assertEquals(ReadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannersTurnEveryFiveSecondsUntilTheHomeScreenCloses() {
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        ViewPager slider = home.get().findViewById(R.id.view_pager_booking);
        // Six seconds of looper time cover one five-second turn, moving the pager from item 0 to
        // item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, slider.getCurrentItem());

        home.pause().stop().destroy();
        // After destroy, another five seconds must leave the pager on item 1, showing that the
        // timer stops with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slider.getCurrentItem());
    }

    /**
     * Reads the whole asset as UTF-8 so it compares exactly with the cached string;
     * try-with-resources closes the stream.
     */
    private static String asset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
