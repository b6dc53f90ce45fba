/*
 * Fetches the category's JSON from the link passed in, then fills a static list of image links and
 * a pager over that list, and only then shows the set button. The button reads the image at the
 * pager's current position from that same list, so the pager and the list must stay in step.
 */
package myapp.itstudio.ringtones;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import myapp.itstudio.Adapter.ViewHadeesPagerAdapter;
import myapp.itstudio.Model.WallpapersCategory.Content;
import myapp.itstudio.Model.WallpapersCategory.WallpapersCategory;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;

/**
 * Shows the images of the wallpaper category picked in Wallpapers ("title", "json_link") in a
 * pager, kept in Wallpapers.wallpaperImagesArray; the set button makes the image on screen the
 * device wallpaper.
 */
public class WallpaperLoaderActivity extends ParentActivity {

    ViewPager viewPager;
    View buttonSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_wallpaper_loader, (ViewGroup) findViewById(R.id.content_frame), true);
        mTitle.setText(getIntent().getStringExtra("title"));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        buttonSet = findViewById(R.id.button_set_wallpaper);
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current item indexes the static list directly, which holds because
                // the adapter was built on that list.
                setAsWallpaper(Wallpapers.wallpaperImagesArray.get(viewPager.getCurrentItem()));
            }
        });
        SharepeepApi.getWallpapers(this, getIntent().getStringExtra("json_link"), new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    // The static list is replaced before parsing, and only the first page's
                    // content entries are taken.
                    Wallpapers.wallpaperImagesArray = new ArrayList<>();
                    for (Content content : new Gson().fromJson(response, WallpapersCategory.class).getPages().get(0).getContent()) {
                        Wallpapers.wallpaperImagesArray.add(content.getImage());
                    }
                    viewPager.setAdapter(new ViewHadeesPagerAdapter(WallpaperLoaderActivity.this, Wallpapers.wallpaperImagesArray));
                    // If parsing throws before this point, the pager gets no adapter and the
                    // button's visibility is left unchanged.
                    buttonSet.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A request error only shows the no-internet message; the pager stays empty.
                showToast(getString(R.string.no_internet), lengthShort);
            }
        });
    }

    /**
     * Downloads the image off the main thread and hands it to the WallpaperManager.
     */
    void setAsWallpaper(final String imageLink) {
        // Picasso's get() loads synchronously and cannot run on the main thread, so the download
        // and setBitmap run on a plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WallpaperManager.getInstance(WallpaperLoaderActivity.this)
                            .setBitmap(Picasso.with(WallpaperLoaderActivity.this).load(imageLink).get());
                    // The toast follows setBitmap, so it reports success only when both the
                    // download and the setting have finished.
                    showToast("Wallpaper set", lengthShort);
                } catch (IOException e) {
                    showToast("Could not set the wallpaper", lengthShort);
                }
            }
        }).start();
    }
}
