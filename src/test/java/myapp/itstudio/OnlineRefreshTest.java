package myapp.itstudio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import myapp.itstudio.Model.CategoryListResponse.ONLINEMP3;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.ringtones.PlayCategoryActivity;
import myapp.itstudio.ringtones.SelectCategoryActivity;
import myapp.itstudio.ringtones.StartActivity;

/** Issue 3: the home screen's refresh from the backend (stand-in up), an error reply, a category's tracks. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRefreshTest {

    private static final String BASE = "http://localhost:8089/";
    private static final String ONE_BANNER =
            "{\"banner_images\":[{\"title\":\"Cached\",\"image_link\":\"http://localhost:8089/images/cached.png\"}]}";

    @Before
    public void backendUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void startOnlineReplacesTheCachedListsWithTheBackendsReplies() throws Exception {
        prefs().edit().putString("banner_api", ONE_BANNER).putString("appAdsData", "{\"publish_apps_data\":[]}").commit();
        String links = fetch("all_apis_links");
        String banners = fetch("banner_images_api");
        String apps = fetch("appAds");

        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();

        TestSupport.idleUntil(() -> links.equals(prefs().getString("all_apis_response", ""))
                && banners.equals(prefs().getString("banner_api", ""))
                && apps.equals(prefs().getString("appAdsData", "")));
        ViewPager slider = home.findViewById(R.id.view_pager_booking);
        assertEquals(3, slider.getAdapter().getCount());
    }

    @Test
    public void anErrorReplyKeepsTheCachedBanners() {
        String missing = BASE + "no_such_list";
        prefs().edit().putString("all_apis_response", "{\"api_links\":[{\"name\":\"banner_images_api\",\"link\":\"" + missing + "\"}]}")
                .putString("banner_api", ONE_BANNER).commit();

        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Volley holds a second request to the same address until the screen's own one is done.
        VolleyError[] error = new VolleyError[1];
        SharepeepApi.getBannerImagesList(home, missing, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error[0] = volleyError;
            }
        });
        TestSupport.idleUntil(() -> error[0] != null);
        assertEquals(404, error[0].networkResponse.statusCode);
        assertEquals(ONE_BANNER, prefs().getString("banner_api", ""));
        ViewPager slider = home.findViewById(R.id.view_pager_booking);
        assertEquals(1, slider.getAdapter().getCount());
    }

    @Test
    public void aCategoryShowsOnlyItsOwnTracks() throws Exception {
        String categories = fetch("categories");
        SelectCategoryActivity select = Robolectric.buildActivity(SelectCategoryActivity.class).setup().get();
        TestSupport.idleUntil(() -> categories.equals(prefs().getString("category_response", "")));

        ListView rows = select.findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("name"));
        PlayCategoryActivity play = Robolectric.buildActivity(PlayCategoryActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> !prefs().getString("category_2", "").isEmpty());

        List<String> expected = new ArrayList<>();
        String data = new String(Files.readAllBytes(Paths.get("stubs/backend/data/category_list.json")), StandardCharsets.UTF_8);
        for (JsonElement track : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("ONLINE_MP3")) {
            if (track.getAsJsonObject().get("cid").getAsString().equals("2")) {
                expected.add(track.getAsJsonObject().get("mp3_title").getAsString());
            }
        }
        ListView tracks = play.findViewById(R.id.surahList);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tracks.getAdapter().getCount(); i++) {
            shown.add(((ONLINEMP3) tracks.getAdapter().getItem(i)).getMp3Title());
        }
        assertEquals(expected, shown);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("personaldata", Context.MODE_PRIVATE);
    }

    private static String fetch(String path) throws Exception {
        try (InputStream in = new URL(BASE + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
