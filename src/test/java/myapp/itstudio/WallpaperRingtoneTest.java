package myapp.itstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import myapp.itstudio.ringtones.SirensActivity;
import myapp.itstudio.ringtones.WallpaperLoaderActivity;
import myapp.itstudio.ringtones.Wallpapers;

/** Wallpapers (categories, a category's images from the backend stand-in, set) and the bundled ringtones. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRingtoneTest {

    private Context context;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        for (String[] cache : new String[][] {{"all_apis_response", "all_apis_links"}, {"wallpaper_response", "wallpapers_data"}}) {
            try (InputStream in = context.getAssets().open(cache[1] + ".json")) {
                context.getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit()
                        .putString(cache[0], new String(in.readAllBytes(), StandardCharsets.UTF_8)).commit();
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void wallpapersShowACategorysImagesAndSetTheOneOnScreen() {
        Wallpapers wallpapers = Robolectric.buildActivity(Wallpapers.class).setup().get();
        final GridView grid = wallpapers.findViewById(R.id.wallpaper_grid);
        // the two bundled categories are refreshed from the backend's "wallpapers_data" link, which holds three
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 3);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Madinah", ((TextView) cell.findViewById(R.id.textView1Wallpaper)).getText().toString());

        grid.performItemClick(cell, 1, 0);
        Intent intent = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals("http://localhost:8089/wallpapers?category=2", intent.getStringExtra("json_link"));
        WallpaperLoaderActivity loader = Robolectric.buildActivity(WallpaperLoaderActivity.class, intent).setup().get();
        final ViewPager pager = loader.findViewById(R.id.viewPager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("http://localhost:8089/images/wallpapers/madinah/masjid_an_nabawi.png", Wallpapers.wallpaperImagesArray.get(1));

        pager.setCurrentItem(1);
        loader.findViewById(R.id.button_set_wallpaper).performClick();
        final WallpaperManager manager = WallpaperManager.getInstance(context);
        TestSupport.idleUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtonesPlayStopAndSetTheDefaultRingtone() {
        SirensActivity sirens = Robolectric.buildActivity(SirensActivity.class).setup().get();
        ListView list = sirens.findViewById(R.id.listView_sirens);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Ringtone No. " + (i + 1), ((TextView) row.findViewById(R.id.tv_counter)).getText().toString());
        }

        shadowOf(list).performItemClick(1);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.raw.siren2, shadowOf(players.get(0)).getSourceResId());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.resume).getVisibility());

        list.getChildAt(1).findViewById(R.id.resume).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        list.getChildAt(1).findViewById(R.id.settings).performClick();
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.siren2),
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void settingARingtoneWithoutTheSettingsGrantAsksForIt() {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(context));
        SirensActivity sirens = Robolectric.buildActivity(SirensActivity.class).setup().get();
        ListView list = sirens.findViewById(R.id.listView_sirens);

        list.getChildAt(0).findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(sirens).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + context.getPackageName(), intent.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }
}
