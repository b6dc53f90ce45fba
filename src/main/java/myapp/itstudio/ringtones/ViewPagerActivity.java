/*
 * Turns the static page list left by the page screen into image links and opens the pager at the
 * tapped page.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Adapter.ViewHadeesPagerAdapter;
import myapp.itstudio.Model.AhadeesBooksResponse.SahihBukhariVol1;

/**
 * Pages through the page images that SelectPageActivity listed, opening at the page given as
 * "index".
 */
public class ViewPagerActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_view_pager, (ViewGroup) findViewById(R.id.content_frame), true);
        mTitle.setText("Read Hadith");
        ArrayList<String> pageImages = new ArrayList<>();
        // The static list must already be filled; its order gives the page order, so index 0 is
        // the first page.
        for (SahihBukhariVol1 page : SelectPageActivity.booksPagesArrayList) {
            pageImages.add(page.getIburl());
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewHadeesPagerAdapter(this, pageImages));
        // With no index extra, the pager opens at the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
