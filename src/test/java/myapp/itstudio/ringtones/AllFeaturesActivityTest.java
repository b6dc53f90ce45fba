/*
 * Opens AllFeaturesActivity from the home screen's "view all" row and checks its list, row by row,
 * against a fixed table of screens. It then follows the Live Channels row into LiveChannels, whose
 * channel list comes from the local backend on port 8089. A last test points the live-streaming
 * link at an image and checks that the channel list gets no adapter.
 */
package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mydream786.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import myapp.itstudio.TestSupport;

/** All features: "view all" lists every feature and each row opens its screen; Live channels shows the served channels. */
@RunWith(RobolectricTestRunner.class)
public class AllFeaturesActivityTest {

    /**
     * The screen each row opens, in list order; index 13 is LiveChannels, matching the "Live
     * Channels" item the tests click.
     */
    private static final Class<?>[] EXPECTED = {
            SelectRecitersListActivity.class, SelectTranslationsActivity.class, SelectQuranActivity.class,
            SelectNaatKhuwanActivity.class, ReadActivity.class, Wallpapers.class, SelectBayansActivity.class,
            SelectCategoryActivity.class, DuasList.class, SirensActivity.class, TasbeehActivity.class,
            QiblaFinder.class, PrayerTimesActivity.class, LiveChannels.class, MyFevoritesActivity.class
    };

    private AllFeaturesActivity openFromHome() throws Exception {
        // startBackend starts the server only on its first call in the run; every later call
        // returns at once.
        TestSupport.startBackend();
        return TestSupport.openFromHome(R.id.ly_view_all, AllFeaturesActivity.class);
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        AllFeaturesActivity features = openFromHome();
        ListView list = features.findViewById(R.id.listview_all_features);
        // Checking the count first means the loop below covers every row.
        assertEquals(EXPECTED.length, list.getAdapter().getCount());
        assertEquals("Live Channels", list.getAdapter().getItem(13));
        for (int i = 0; i < EXPECTED.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own click started.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(features).getNextStartedActivity();
            assertEquals("row " + i, EXPECTED[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void liveChannelsRowListsServedChannels() throws Exception {
        AllFeaturesActivity features = openFromHome();
        ListView list = features.findViewById(R.id.listview_all_features);
        list.performItemClick(null, 13, 13);
        Activity live = TestSupport.follow(features, LiveChannels.class);
        ListView channels = live.findViewById(R.id.listView_video_lectures);
        // Waits until the reply has been turned into rows, then expects exactly two.
        TestSupport.idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        assertEquals(2, channels.getAdapter().getCount()); // the two channels in get_live_streaming.json
    }

    @Test
    public void liveChannelsStayOpenWhenTheReplyIsNoJson() throws Exception {
        TestSupport.startBackend();
        String picture = "http://localhost:8089/images/no_channels.png";
        // commit runs before LiveChannels is built, so the screen finds the get_live_streaming
        // link pointing at the image.
        RuntimeEnvironment.getApplication().getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit()
                .putString("all_apis_response", "{\"api_links\":[{\"name\":\"get_live_streaming\",\"link\":\"" + picture + "\"}]}").commit();
        LiveChannels live = Robolectric.buildActivity(LiveChannels.class).setup().get();
        TestSupport.awaitReply(live, picture);
        // An image body leaves the channel list with no adapter at all.
        assertNull(live.<ListView>findViewById(R.id.listView_video_lectures).getAdapter());
    }
}
