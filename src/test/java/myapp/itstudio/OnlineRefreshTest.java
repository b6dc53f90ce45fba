/*
 * Checks the home screen's refresh against a local backend that TestSupport.startBackend starts
 * before each test. The first test fetches the replies itself with URL.openStream and then waits
 * until the cached preferences hold the same text. The other two tests point a link in
 * all_apis_response at an address whose reply is an error or is not the expected JSON. They wait
 * for that reply with TestSupport.awaitReply and check that the cache kept its earlier value.
 * prefs() and fetch() read the same "personaldata" file and BASE address that the app uses.
 */
package myapp.itstudio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import myapp.itstudio.ringtones.StartActivity;

/** Home refresh when online: the backend's replies replace the cached lists; an error reply keeps them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRefreshTest {

    private static final String BASE = "http://localhost:8089/";
    /**
     * A one-item banner list is cached before start, so the pager's page count shows whether the
     * backend's list replaced it (three pages) or was kept (one page).
     */
    private static final String ONE_BANNER =
            "{\"banner_images\":[{\"title\":\"Cached\",\"image_link\":\"http://localhost:8089/images/cached.png\"}]}";

    @Before
    public void backendUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void startOnlineReplacesTheCachedListsWithTheBackendsReplies() throws Exception {
        // Both caches start with values that differ from the backend's, so reaching equality
        // proves that a refresh wrote them.
        prefs().edit().putString("banner_api", ONE_BANNER).putString("appAdsData", "{\"publish_apps_data\":[]}").commit();
        String links = fetch("all_apis_links");
        String banners = fetch("banner_images_api");
        String apps = fetch("appAds");

        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();

        // The condition holds only once all three caches equal the fetched text exactly.
        TestSupport.idleUntil(() -> links.equals(prefs().getString("all_apis_response", ""))
                && banners.equals(prefs().getString("banner_api", ""))
                && apps.equals(prefs().getString("appAdsData", "")));
        ViewPager slider = home.findViewById(R.id.view_pager_booking);
        assertEquals(3, slider.getAdapter().getCount());
    }

    @Test
    public void anErrorReplyKeepsTheCachedBanners() {
        String missing = BASE + "no_such_list";
        // The link list maps banner_images_api to a path the backend does not serve, so the banner
        // request gets an error reply.
        prefs().edit().putString("all_apis_response", "{\"api_links\":[{\"name\":\"banner_images_api\",\"link\":\"" + missing + "\"}]}")
                .putString("banner_api", ONE_BANNER).commit();

        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();

        TestSupport.awaitReply(home, missing);
        assertEquals(ONE_BANNER, prefs().getString("banner_api", ""));
        ViewPager slider = home.findViewById(R.id.view_pager_booking);
        assertEquals(1, slider.getAdapter().getCount());
    }

    @Test
    public void anAppListReplyThatIsNoJsonKeepsTheCachedList() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start-up requests for the link list and the app list are awaited first, so their
        // writes cannot overwrite the values read and set next.
        TestSupport.awaitReply(home, BASE + "all_apis_links");
        TestSupport.awaitReply(home, BASE + "appAds");
        String apps = prefs().getString("appAdsData", "");
        String picture = BASE + "images/no_apps.png";
        // appAds now points at an image, whose reply body is not JSON.
        prefs().edit().putString("all_apis_response", "{\"api_links\":[{\"name\":\"appAds\",\"link\":\"" + picture + "\"}]}").commit();

        // Calls the refresh directly so that it reads the link just written.
        home.getAddsResponse();
        TestSupport.awaitReply(home, picture);
        assertEquals(apps, prefs().getString("appAdsData", ""));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("personaldata", Context.MODE_PRIVATE);
    }

    /**
     * Reads the reply body as UTF-8, matching how the cached strings are compared.
     */
    private static String fetch(String path) throws Exception {
        try (InputStream in = new URL(BASE + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
