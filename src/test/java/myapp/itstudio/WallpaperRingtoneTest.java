/*
 * Drives the wallpaper and ringtone screens the way a user would, each opened from its row on the
 * home screen. The wallpaper tests read categories and images from the local backend on port 8089.
 * They also check that a refresh with no tiles, or with a body that is not JSON, leaves the shown
 * tiles and the cached "wallpaper_response" as they were. The ringtone tests play a bundled sound
 * through Robolectric's MediaPlayer shadow, stop it and set it as the default ringtone, checking
 * both the MediaStore insert and the bytes written. A last test checks that a screen lacking the
 * write-settings grant asks for it instead.
 */
package myapp.itstudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static myapp.itstudio.TestSupport.follow;
import static myapp.itstudio.TestSupport.openFromHome;
import static myapp.itstudio.TestSupport.row;
import static myapp.itstudio.TestSupport.text;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import myapp.itstudio.ringtones.SirensActivity;
import myapp.itstudio.ringtones.WallpaperLoaderActivity;
import myapp.itstudio.ringtones.Wallpapers;

/** Wallpapers (categories, a category's images from the backend stand-in, set) and the bundled ringtones, from their home rows. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRingtoneTest {

    /**
     * Application context, taken in setUp; every shared preference and system service the tests
     * read or write comes from it.
     */
    private Context context;
    /**
     * Every MediaPlayer the app creates during one test, in creation order. JUnit builds a new
     * test instance per test method, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Gives every data source a 1000 ms duration and no preparation delay, so any player a
        // screen prepares can reach the started state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void wallpapersShowACategorysImagesAndSetTheOneOnScreen() {
        Wallpapers wallpapers = openFromHome(R.id.ly_wallpapers, Wallpapers.class);
        final GridView grid = wallpapers.findViewById(R.id.wallpaper_grid);
        // the two bundled categories are refreshed from the backend's "wallpapers_data" link, which holds three
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 3);
        // getView with a null convertView builds a fresh cell, so its text shows the adapter's
        // data at position 1 even if the grid has not laid that cell out.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Madinah", ((TextView) cell.findViewById(R.id.textView1Wallpaper)).getText().toString());

        // Clicking position 1 must pass that category's own link, category=2, to
        // WallpaperLoaderActivity in the "json_link" extra.
        grid.performItemClick(cell, 1, 0);
        WallpaperLoaderActivity loader = follow(wallpapers, WallpaperLoaderActivity.class);
        assertEquals("http://localhost:8089/wallpapers?category=2", loader.getIntent().getStringExtra("json_link"));
        final ViewPager pager = loader.findViewById(R.id.viewPager);
        // The pager gets its adapter only once the category's reply has been handled. Madinah's
        // reply holds two images, and the static wallpaperImagesArray lists their URLs in pager
        // order.
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("http://localhost:8089/images/wallpapers/madinah/masjid_an_nabawi.png", Wallpapers.wallpaperImagesArray.get(1));

        // Moving to page 1 first makes the set button use the second image, not the first.
        pager.setCurrentItem(1);
        loader.findViewById(R.id.button_set_wallpaper).performClick();
        final WallpaperManager manager = WallpaperManager.getInstance(context);
        // the image is set on a worker thread, which then posts the toast
        TestSupport.idleUntil(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        // A bitmap stored for FLAG_SYSTEM shows that the image really reached WallpaperManager,
        // not just that the toast appeared.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aRefreshWithNoTilesOrNoJsonKeepsTheTilesOnScreenAndTheCache() throws Exception {
        // The bundled asset serves as the cached list, so the tiles on screen come from the cache
        // whatever the refresh returns. It holds two tiles, against three from the backend.
        String cached;
        try (InputStream in = context.getAssets().open("wallpapers_data.json")) {
            cached = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // the refresh's first page holds no tiles: a tile on screen still opens its category
        String empty = "http://localhost:8089/wallpapers?category=none";
        Wallpapers wallpapers = openWithRefreshFrom(empty, cached);
        // awaitReply returns only after the screen's own refresh reply has been handed over, so
        // the click below acts on the tiles left after an empty page.
        TestSupport.awaitReply(wallpapers, empty);
        ((GridView) wallpapers.findViewById(R.id.wallpaper_grid)).performItemClick(null, 1, 1);
        assertEquals("http://localhost:8089/wallpapers?category=2",
                follow(wallpapers, WallpaperLoaderActivity.class).getIntent().getStringExtra("json_link"));

        // a reply that is no JSON is not cached, and the next visit shows the cached tiles
        String picture = "http://localhost:8089/images/no_wallpapers.png";
        // This time the refresh address serves an image, which the screen cannot parse as JSON.
        TestSupport.awaitReply(openWithRefreshFrom(picture, cached), picture);
        // The stored response is still exactly the asset text, so the image body was not written
        // over it.
        assertEquals(cached, context.getSharedPreferences("personaldata", Context.MODE_PRIVATE).getString("wallpaper_response", ""));
        // A new Wallpapers screen builds its grid from that cache: two tiles, not the three a
        // successful refresh gives.
        GridView grid = Robolectric.buildActivity(Wallpapers.class).setup().get().findViewById(R.id.wallpaper_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // nor does a category's reply that is no JSON end its screen
        String category = "http://localhost:8089/images/no_category.png";
        // The loader is started directly, with the image address as its json_link.
        WallpaperLoaderActivity loader = Robolectric.buildActivity(WallpaperLoaderActivity.class,
                new Intent(context, WallpaperLoaderActivity.class).putExtra("json_link", category)).setup().get();
        TestSupport.awaitReply(loader, category);
        // With no parsable reply the pager never gets an adapter, and reaching this check shows
        // the screen handled the reply without throwing.
        assertNull(loader.<ViewPager>findViewById(R.id.viewPager).getAdapter());
    }

    /** Opens Wallpapers over a cached list, with the link list naming the given refresh address. */
    private Wallpapers openWithRefreshFrom(String link, String cached) {
        // commit writes synchronously, so these entries are in place before the screen built below
        // reads them. The link list names only wallpapers_data, pointing at the given address.
        context.getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit()
                .putString("all_apis_response", "{\"api_links\":[{\"name\":\"wallpapers_data\",\"link\":\"" + link + "\"}]}")
                .putString("wallpaper_response", cached).commit();
        return Robolectric.buildActivity(Wallpapers.class).setup().get();
    }

    @Test
    public void ringtonesPlayStopAndSetTheDefaultRingtone() throws Exception {
        SirensActivity sirens = openFromHome(R.id.ly_ringtones, SirensActivity.class);
        ListView list = sirens.findViewById(R.id.listView_sirens);
        // Five bundled sounds fill the list; position 4 reads "Ringtone No. 5", so the label
        // counts from one.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Ringtone No. 5", text(list, 4, R.id.tv_counter));

        // Tapping position 1 creates exactly one player. That player is already playing the raw
        // resource siren2, and the adapter then shows the resume control for that row.
        shadowOf(list).performItemClick(1);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.raw.siren2, shadowOf(players.get(0)).getSourceResId());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.resume).getVisibility());

        // row() rebuilds a view from the adapter, which checks the adapter's state. The clicks
        // here go instead to the laid-out child from getChildAt.
        list.getChildAt(1).findViewById(R.id.resume).performClick();
        // END means the player was released, not merely paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // the sound goes into MediaStore as a ringtone, and that entry becomes the default ringtone
        Uri entry = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        // The test expects the first MediaStore insert to get id 1. Registering an output stream
        // for that URI captures whatever the screen writes into the entry.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(sirens.getContentResolver()).registerOutputStream(entry, written);
        list.getChildAt(1).findViewById(R.id.settings).performClick();
        // The default ringtone now points at the inserted entry, the insert marks it IS_RINGTONE,
        // and the bytes written match siren2 byte for byte.
        assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        ContentValues values = shadowOf(sirens.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        try (InputStream sound = context.getResources().openRawResource(R.raw.siren2)) {
            assertArrayEquals(sound.readAllBytes(), written.toByteArray());
        }
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingARingtoneWithoutTheSettingsGrantAsksForIt() {
        // MODE_ERRORED for WRITE_SETTINGS makes Settings.System.canWrite return false, which the
        // next assert confirms before the screen opens.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(context));
        SirensActivity sirens = openFromHome(R.id.ly_ringtones, SirensActivity.class);
        ListView list = sirens.findViewById(R.id.listView_sirens);

        // Clicking settings on row 0 must start the system's manage-write-settings screen for this
        // package instead of setting anything. As a result no default ringtone is stored.
        list.getChildAt(0).findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(sirens).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + context.getPackageName(), intent.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }
}
