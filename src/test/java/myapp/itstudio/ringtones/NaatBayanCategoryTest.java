/*
 * Exercises the naat, lecture and Islamic category screens against the local backend. Robolectric
 * players each report 65 s, and external storage is mounted and writable. Each list is awaited
 * until it holds an exact row count. Rows are tapped to stream, and download icons to save into a
 * "MyIslam" folder, after which the saved file plays. Other tests swap the app's Volley queue
 * through answerRequests for canned bodies or failures, to check offline play, empty and non-JSON
 * refreshes, and a failed request; tearDown puts the queue back. The last test serves a track that
 * stops partway through from its own socket.
 */
package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static myapp.itstudio.TestSupport.follow;
import static myapp.itstudio.TestSupport.openFromHome;
import static myapp.itstudio.TestSupport.row;
import static myapp.itstudio.TestSupport.text;
import static myapp.itstudio.TestSupport.waitForPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import myapp.itstudio.TestSupport;

/** Listen Naat, lectures and Islamic categories: each list, its rows, a streamed play, the saves, the offline play, and failed or empty replies. */
@RunWith(RobolectricTestRunner.class)
public class NaatBayanCategoryTest {

    /**
     * Shadows of every player created in the current test, added by preparePlayers' create
     * listener in creation order.
     */
    private List<ShadowMediaPlayer> players;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        players = TestSupport.preparePlayers();
    }

    @After
    public void tearDown() {
        // Stops any queue answerRequests installed and clears the static field. This runs even
        // when the test failed, so no later test gets canned answers.
        TestSupport.restoreRequests();
    }

    /**
     * Waiting for the exact count, not just any rows, keeps a list that held a different number
     * before its reply from passing early.
     */
    private static ListView waitForRows(Activity screen, int listId, int count) {
        ListView list = screen.findViewById(listId);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps the row (it streams), then its download icon (it saves, the row shows it saved, and the file plays). */
    private void playStreamsAndSaveKeeps(ListView list, String url) {
        // Row 0 streams from its URL: the first started player must have that URL as its data
        // source.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(DataSource.toDataSource(url), waitForPlayer(players, 0).getDataSource());
        // Players made so far. The save's player must be newer than these, so the streaming player
        // is not mistaken for it.
        int created = players.size();
        row(list, 0).findViewById(R.id.download).performClick();
        ShadowMediaPlayer fromFile = waitForPlayer(players, created);
        // A different data source shows the second player plays the saved file, not the stream.
        assertNotEquals(DataSource.toDataSource(url), fromFile.getDataSource());
        File folder = new File(Environment.getExternalStorageDirectory(), "MyIslam");
        // Exactly one file in the folder means the save wrote one track.
        assertEquals(1, folder.list().length);
        ImageView download = row(list, 0).findViewById(R.id.download);
        // The row rebuilt from the adapter now shows the downloaded icon.
        assertEquals(R.drawable.downloaded, shadowOf(download.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listenNaatListsKhuwansAndPlaysAndSavesOnlyTheTappedKhuwansNaats() {
        SelectNaatKhuwanActivity khuwans = openFromHome(R.id.ly_listen_naat, SelectNaatKhuwanActivity.class);
        // The backend gives four khuwans. Row 1 is Junaid Jamshed, and his screen must list just
        // his two naats.
        ListView list = waitForRows(khuwans, R.id.listview, 4);
        assertEquals("Junaid Jamshed", text(list, 1, R.id.tv_category_name));
        list.performItemClick(row(list, 1), 1, 1);
        PlayNaatActivity naats = follow(khuwans, PlayNaatActivity.class);
        ListView naatList = waitForRows(naats, R.id.surahList, 2);
        assertEquals("Mera Dil Badal De", text(naatList, 0, R.id.suraname));
        assertEquals("Ilahi Teri Chaukhat Par", text(naatList, 1, R.id.suraname));
        assertEquals("By: Junaid Jamshed", text(naatList, 0, R.id.translatedsuraname));
        playStreamsAndSaveKeeps(naatList, "http://localhost:8089/audio/naats/mera_dil_badal_de.mp3");
        // Total time of the 65,000 ms duration set by preparePlayers: 65 s is 1 minute and 5
        // seconds, shown as "1:5" with no leading zero on the seconds.
        assertEquals("1:5", ((TextView) naats.findViewById(R.id.surahmediabartotaltime)).getText().toString());
    }

    @Test
    public void lecturesListAndPlay() {
        SelectBayansActivity lectures = openFromHome(R.id.ly_lectures, SelectBayansActivity.class);
        // Lectures need no second screen: the three rows play straight from this list.
        ListView list = waitForRows(lectures, R.id.surahList, 3);
        assertEquals("Importance of Salah - Mufti Menk", text(list, 2, R.id.suraname));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(DataSource.toDataSource("http://localhost:8089/audio/bayans/tafseer_al_fatiha.mp3"), waitForPlayer(players, 0).getDataSource());
    }

    @Test
    public void categoryTapListsOnlyThatCategorysTracksWhichPlayAndSave() {
        SelectCategoryActivity categories = openFromHome(R.id.ly_islamic_category, SelectCategoryActivity.class);
        ListView list = waitForRows(categories, R.id.listview, 4);
        assertEquals("Hamd", text(list, 1, R.id.tv_category_name));
        // Row 1 is Hamd; its screen lists two tracks, each labelled "By:" and its artist.
        list.performItemClick(row(list, 1), 1, 1);
        PlayCategoryActivity tracks = follow(categories, PlayCategoryActivity.class);
        ListView trackList = waitForRows(tracks, R.id.surahList, 2);
        assertEquals("Wohi Khuda Hai", text(trackList, 0, R.id.suraname));
        assertEquals("By: Nusrat Fateh Ali Khan", text(trackList, 1, R.id.translatedsuraname));
        playStreamsAndSaveKeeps(trackList, "http://localhost:8089/audio/categories/wohi_khuda_hai.mp3");
    }

    @Test
    public void offlineThePlayOfAnUnsavedNaatSaysThereIsNoConnection() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the naat cache for Junaid Jamshed so the screen has a row while offline. The key
        // writes the space as %20, and the pos extra is passed as a String.
        app.getSharedPreferences("personaldata", 0).edit().putString("naats_Junaid%20Jamshed",
                "{\"naats\":[{\"title\":\"Mera Dil Badal De\",\"url\":\"http://localhost:8089/audio/naats/x.mp3\"}]}").commit();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PlayNaatActivity naats = Robolectric.buildActivity(PlayNaatActivity.class,
                new Intent(app, PlayNaatActivity.class).putExtra("pos", "1").putExtra("name", "Junaid Jamshed")).setup().get();
        ListView list = naats.findViewById(R.id.surahList);
        assertEquals("Mera Dil Badal De", text(list, 0, R.id.suraname));
        // Tapping the unsaved naat must show the no-connection alert and create no player.
        list.performItemClick(row(list, 0), 0, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection.", shadowOf(alert).getMessage().toString());
        assertTrue(players.isEmpty());
    }

    @Test
    public void aRefreshWithNoNaatKhuwansKeepsTheShownListTappable() {
        // Home is built before the queue is swapped, so the answered counter counts only requests
        // made after the swap.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        AtomicInteger answered = TestSupport.answerRequests("{\"naat_khuwan\":[]}");
        home.findViewById(R.id.ly_listen_naat).performClick();
        SelectNaatKhuwanActivity khuwans = follow(home, SelectNaatKhuwanActivity.class);
        // One answered request is the khuwan screen's refresh, answered with an empty naat_khuwan
        // array.
        TestSupport.idleUntil(() -> answered.get() == 1);
        ListView list = khuwans.findViewById(R.id.listview);
        // Row 1 still holds Junaid Jamshed after that empty reply, and still opens his naats,
        // passing his name in the name extra.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("Junaid Jamshed", shadowOf(khuwans).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void aReplyThatIsNoJsonLeavesTheListsAsTheyWere() {
        // Built before the swap, so any request home makes goes through the regular queue and is
        // not counted.
        Robolectric.buildActivity(StartActivity.class).setup();
        AtomicInteger answered = TestSupport.answerRequests("<html>Server error</html>");
        Activity khuwans = Robolectric.buildActivity(SelectNaatKhuwanActivity.class).setup().get();
        Activity categories = Robolectric.buildActivity(SelectCategoryActivity.class).setup().get();
        SelectBayansActivity lectures = Robolectric.buildActivity(SelectBayansActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        PlayNaatActivity naats = Robolectric.buildActivity(PlayNaatActivity.class,
                new Intent(app, PlayNaatActivity.class).putExtra("pos", "1").putExtra("name", "Junaid Jamshed")).setup().get();
        PlayCategoryActivity tracks = Robolectric.buildActivity(PlayCategoryActivity.class,
                new Intent(app, PlayCategoryActivity.class).putExtra("pos", "1").putExtra("name", "Hamd")).setup().get();
        // Each of the five screens makes one request, and all five are answered with the HTML
        // body.
        TestSupport.idleUntil(() -> answered.get() == 5);
        // These lists have 3, 3 and 2 rows, unlike the 4, 4 and 3 the backend's replies give in
        // the tests above. So none of them was rebuilt from the HTML.
        assertEquals(3, khuwans.<ListView>findViewById(R.id.listview).getAdapter().getCount());
        assertEquals(3, categories.<ListView>findViewById(R.id.listview).getAdapter().getCount());
        assertEquals(2, lectures.<ListView>findViewById(R.id.surahList).getAdapter().getCount());
        // The stored lecture response still starts with "{", and the naat and category caches stay
        // empty, so the HTML was saved under none of these keys.
        assertTrue(lectures.retrivePreferencesValues("bayan_response").startsWith("{"));
        assertEquals("", naats.retrivePreferencesValues("naats_Junaid%20Jamshed"));
        assertEquals("", tracks.retrivePreferencesValues("category_Hamd"));
    }

    @Test
    public void aFailedCategoriesRequestWithNothingCachedClosesTheLoadingDialog() {
        // Every request now fails as with no network, and nothing is cached for categories.
        TestSupport.answerRequests(null);
        Robolectric.buildActivity(SelectCategoryActivity.class).setup();
        // The loading dialog is the latest one shown once setup returns; the failure must dismiss
        // it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !loading.isShowing());
    }

    /** The connection drops after part of the track has arrived: no file is kept as saved, and the dialog closes. */
    @Test
    public void aSaveWhoseConnectionDropsKeepsNoFileAndClosesItsDialog() throws Exception {
        // Port 0 takes a free port on the loopback address, with a backlog of 5 pending
        // connections.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Copy-on-write, because the accept thread adds sockets while the test thread iterates
        // them.
        List<Socket> connections = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                while (true) {
                    Socket connection = server.accept();
                    connections.add(connection);
                    // Reads the request, then sends a header promising 100,000 bytes but only 4096
                    // bytes of body. It keeps the socket open, so the download stalls partway
                    // through.
                    connection.getInputStream().read(new byte[4096]);
                    connection.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n" + "x".repeat(4096)).getBytes());
                }
            } catch (IOException closed) {
                // the test is over
            }
        }).start();
        Context app = RuntimeEnvironment.getApplication();
        // The category cache points the only Hamd track at this server. Refreshes fail through
        // answerRequests(null), so the cached row stays.
        app.getSharedPreferences("personaldata", 0).edit().putString("category_Hamd", "{\"ONLINE_MP3\":[{\"mp3_title\":\"Hamd\",\"mp3_url\":\"http://localhost:" + server.getLocalPort() + "/hamd.mp3\"}]}").commit();
        TestSupport.answerRequests(null);
        PlayCategoryActivity tracks = Robolectric.buildActivity(PlayCategoryActivity.class,
                new Intent(app, PlayCategoryActivity.class).putExtra("pos", "1").putExtra("name", "Hamd")).setup().get();
        row(tracks.findViewById(R.id.surahList), 0).findViewById(R.id.download).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "MyIslam");
        // Waits until the save has created its file and written some of the 4096 bytes, so the
        // drop comes partway through the download.
        TestSupport.idleUntil(() -> folder.list() != null && folder.listFiles()[0].length() > 0);
        for (Socket connection : connections) {
            // Linger on with a timeout of 0 makes close abort the connection with a reset instead
            // of a normal end of stream.
            connection.setSoLinger(true, 0);
            connection.close();
        }
        // Closing the server makes accept throw, which ends the serving thread.
        server.close();
        // The failed save must close its progress dialog and remove the partial file, leaving the
        // folder empty.
        TestSupport.idleUntil(() -> !tracks.mProgressDialog.isShowing());
        assertEquals(0, folder.list().length);
    }
}
