package myapp.itstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.karumi.dexter.Dexter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.ringtones.StartActivity;

import stub.backend.BackendServer;

/** Shared by the tests: the backend stand-in on this machine, and waiting for Volley's replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on port 8089 once for the whole test run. Each Robolectric sandbox loads this class
     * anew, so the JVM-wide system properties remember that it runs; a stand-in already up on the port is used as it is.
     */
    public static synchronized void startBackend() throws Exception {
        if (System.getProperty("backend.port") == null) {
            try {
                BackendServer.start(8089);
            } catch (java.net.BindException alreadyUp) {
                // another run's stand-in serves the same files
            }
            System.setProperty("backend.port", "8089");
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a screen's request to the address has had its reply: Volley holds a second request to the same
     * address until the first one's reply has been handed over, so once this one is answered the screen's has been too.
     */
    public static void awaitReply(Context context, String url) {
        boolean[] answered = new boolean[1];
        SharepeepApi.getBannerImagesList(context, url, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                answered[0] = true;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answered[0] = true;
            }
        });
        idleUntil(() -> answered[0]);
    }

    /** Creates the screen the activity started last, with that intent, after checking it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the home screen, taps its row and returns the screen that row opens. */
    public static <T extends Activity> T openFromHome(int rowId, Class<T> screen) {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(rowId).performClick();
        return follow(home, screen);
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(ListView list, int position, int textId) {
        return ((TextView) row(list, position).findViewById(textId)).getText().toString();
    }

    /** Dexter keeps its permission request state in a static for the whole run; each test starts without it. */
    public static void resetDexter() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /**
     * Sets up playing and saving: every new player plays 65 s and is added to the returned list, external storage is
     * mounted and the user allows it.
     */
    public static List<ShadowMediaPlayer> preparePlayers() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        resetDexter();
        return players;
    }

    /** Waits until a player newer than the first {@code created} ones plays, and returns it. */
    public static ShadowMediaPlayer waitForPlayer(List<ShadowMediaPlayer> players, int created) {
        idleUntil(() -> players.size() > created
                && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        return players.get(players.size() - 1);
    }

    /**
     * Until {@link #restoreRequests()}, every backend request of the app gets this body as its reply, or fails as with
     * no network when it is null; returns the count of requests answered so far.
     */
    public static AtomicInteger answerRequests(String body) {
        AtomicInteger answered = new AtomicInteger();
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            if (body == null) {
                throw new NoConnectionError();
            }
            return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
        });
        queue.addRequestFinishedListener(request -> answered.incrementAndGet());
        queue.start();
        ReflectionHelpers.setStaticField(SharepeepApi.class, "requestQueue", queue);
        return answered;
    }

    /** The app's requests reach the backend stand-in again. */
    public static void restoreRequests() {
        RequestQueue queue = ReflectionHelpers.getStaticField(SharepeepApi.class, "requestQueue");
        if (queue != null) {
            queue.stop();
        }
        ReflectionHelpers.setStaticField(SharepeepApi.class, "requestQueue", null);
    }
}
