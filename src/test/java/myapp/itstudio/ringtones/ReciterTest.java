/*
 * Exercises the reciter, translation and favourites screens against the local backend, with media
 * players prepared before each test. Most tests open a list from its home row through
 * openFromHome, which idles until the adapter holds the served count. They then act on rows
 * through the row and text helpers and follow the started activity into the sura player.
 * Favourites are read back from the personaldata preferences, and streams are checked through the
 * shadow players' data sources.
 */
package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static myapp.itstudio.TestSupport.follow;
import static myapp.itstudio.TestSupport.row;
import static myapp.itstudio.TestSupport.text;
import static myapp.itstudio.TestSupport.waitForPlayer;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import myapp.itstudio.TestSupport;

/** Listen Quran, translations and favourite reciters: the lists, the search, the hearts, the sura player and a reply that is no list. */
@RunWith(RobolectricTestRunner.class)
public class ReciterTest {

    private List<ShadowMediaPlayer> players;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        players = TestSupport.preparePlayers();
    }

    /** Opens a list from its home row and waits for the backend's reply (one more entry than the bundled copy). */
    private static ListView openFromHome(int rowId, Class<? extends Activity> screen, int served) {
        ListView list = TestSupport.openFromHome(rowId, screen).findViewById(R.id.listview);
        // Waiting for the exact served count (4 reciters, 3 translations) rather than for any
        // adapter keeps a test from reading rows before the reply replaces the bundled copy.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == served);
        return list;
    }

    /**
     * Gives the drawable resource the row's heart image was created from, so a test can tell the
     * outline heart from the filled one.
     */
    private static int heart(ListView list, int position) {
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.iv_fevorite)).getDrawable()).getCreatedFromResId();
    }

    private static String favourites() {
        // Reads the favourites as the raw JSON string the screens store. An empty string means the
        // key was never written, while "[]" is what remains once the last favourite is removed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("personaldata", 0).getString("OfflineDataList", "");
    }

    @Test
    public void searchNarrowsTheServedRecitersIgnoringCase() {
        ListView list = openFromHome(R.id.ly_listen_quran, SelectRecitersListActivity.class, 4);
        assertEquals("Maher Al-Muaiqly", text(list, 3, R.id.tv_reciter));
        EditText search = ((Activity) list.getContext()).findViewById(R.id.ed_search);
        // The filter ignores case and matches inside names, so "al-GH" leaves only the single
        // entry containing "Al-Gh".
        search.setText("al-GH");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Saad Al-Ghamdi", text(list, 0, R.id.tv_reciter));
    }

    @Test
    public void heartAddsThenRemovesTheFavouriteStoredAsJson() {
        ListView list = openFromHome(R.id.ly_listen_quran, SelectRecitersListActivity.class, 4);
        assertEquals(R.drawable.ic_favourite, heart(list, 1));
        row(list, 1).findViewById(R.id.iv_fevorite).performClick();
        assertEquals("Abdul Rahman Al-Sudais Successfully Added to Fevorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_filled_favourite, heart(list, 1));
        assertEquals(R.drawable.ic_favourite, heart(list, 0));
        // The pattern pins the id, the name and the suras list but lets any fields between them
        // vary. The message argument prints the stored JSON when the match fails.
        assertTrue(favourites(), favourites().matches("\\[\\{\"id\":\"2\",\"name\":\"Abdul Rahman Al-Sudais\",.*\"suras\":\"1,2,36,67,78,112\"}]"));

        row(list, 1).findViewById(R.id.iv_fevorite).performClick();
        assertEquals("Abdul Rahman Al-Sudais Successfully Removed from Fevorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favourite, heart(list, 1));
        assertEquals("[]", favourites());
    }

    @Test
    public void playerListsTheTappedReciterSurasAndStreamsTheChosenOne() {
        ListView list = openFromHome(R.id.ly_listen_quran, SelectRecitersListActivity.class, 4);
        ((EditText) ((Activity) list.getContext()).findViewById(R.id.ed_search)).setText("ghamdi");
        // Position 0 of the filtered list must open the player for the filtered reciter, not for
        // the first reciter of the full list.
        list.performItemClick(row(list, 0), 0, 0);
        QiratActivity player = follow((Activity) list.getContext(), QiratActivity.class);
        assertEquals("Saad Al-Ghamdi", player.surah_ReciterName_textView.getText().toString());
        ListView suras = player.findViewById(R.id.surahList);
        assertEquals(5, suras.getAdapter().getCount());
        assertEquals("Surah 56", text(suras, 3, R.id.suraname));
        assertEquals("By: Saad Al-Ghamdi", text(suras, 3, R.id.translatedsuraname));

        suras.performItemClick(row(suras, 3), 3, 0);
        // The streamed path ends in the reciter's folder and the sura number padded to three
        // digits, 056 for Surah 56.
        assertEquals(DataSource.toDataSource("http://localhost:8089/audio/quran/ghamdi/056.mp3"), waitForPlayer(players, 0).getDataSource());
        assertEquals(R.drawable.resume, shadowOf(((ImageView) row(suras, 3).findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
        // at the end of a sura the next one plays
        int created = players.size();
        // Firing the newest player's completion listener ends the sura. The next row, Surah 67,
        // must then stream from a player created after that point.
        players.get(created - 1).invokeCompletionListener();
        assertEquals(DataSource.toDataSource("http://localhost:8089/audio/quran/ghamdi/067.mp3"), waitForPlayer(players, created).getDataSource());
    }

    @Test
    public void translationsListTheServedOnesAndStreamTheChosenSura() {
        ListView list = openFromHome(R.id.ly_quran_translation, SelectTranslationsActivity.class, 3);
        assertEquals("Urdu Translation - Shamshad Ali Khan", text(list, 2, R.id.tv_reciter));
        list.performItemClick(row(list, 2), 2, 0);
        ListView suras = follow((Activity) list.getContext(), QiratActivity.class).findViewById(R.id.surahList);
        assertEquals("Surah 18", text(suras, 2, R.id.suraname));

        suras.performItemClick(row(suras, 2), 2, 0);
        assertEquals(DataSource.toDataSource("http://localhost:8089/audio/quran/urdu_shamshad/018.mp3"), waitForPlayer(players, 0).getDataSource());
    }

    @Test
    public void favouritesListTheStoredRecitersAndOpenTheTappedOnesPlayer() {
        ListView list = openFromHome(R.id.ly_listen_quran, SelectRecitersListActivity.class, 4);
        row(list, 3).findViewById(R.id.iv_fevorite).performClick();
        row(list, 0).findViewById(R.id.iv_fevorite).performClick();
        Activity reciters = (Activity) list.getContext();
        ((ListView) reciters.findViewById(R.id.drawer_list)).performItemClick(null, 8, 8);
        MyFevoritesActivity favourites = follow(reciters, MyFevoritesActivity.class);
        ListView favList = favourites.findViewById(R.id.listview);
        assertEquals("Maher Al-Muaiqly", text(favList, 0, R.id.tv_reciter));
        assertEquals("Mishary Rashid Alafasy", text(favList, 1, R.id.tv_reciter));

        favList.performItemClick(row(favList, 1), 1, 0);
        ListView suras = follow(favourites, QiratActivity.class).findViewById(R.id.surahList);
        assertEquals("By: Mishary Rashid Alafasy", text(suras, 0, R.id.translatedsuraname));
        // Nine suras here against five for the earlier reciter show that the player lists each
        // reciter's own suras.
        assertEquals(9, suras.getAdapter().getCount());
    }

    /** A reply that is no reciter list (here the categories) is not kept, so the next launch opens as before. */
    @Test
    public void aReplyThatIsNoReciterListIsNotCachedForTheNextLaunch() {
        // Both API links point at the categories path, so each list screen gets a reply that is no
        // reciter list.
        RuntimeEnvironment.getApplication().getSharedPreferences("personaldata", 0).edit().putString("all_apis_response",
                "{\"api_links\":[{\"name\":\"quran_reciters_api\",\"link\":\"http://localhost:8089/categories\"},"
                        + "{\"name\":\"quran_translations_api\",\"link\":\"http://localhost:8089/categories\"}]}").commit();
        for (Class<? extends Activity> screen : List.of(SelectRecitersListActivity.class, SelectTranslationsActivity.class)) {
            Robolectric.buildActivity(screen).setup();
            // Waits until the latest dialog has closed, meaning the first reply has been handled,
            // before the screen is launched again.
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // There is no assertion here: the test passes when this second launch sets up without
            // throwing.
            Robolectric.buildActivity(screen).setup();
        }
    }
}
