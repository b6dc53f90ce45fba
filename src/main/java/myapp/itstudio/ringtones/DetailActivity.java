/*
 * Shows page images from ParentActivity1.offlineQuranImages in a ViewPager and remembers the
 * current page. onCreate picks the first page from the "index" and "from" extras and wires the
 * previous, next and share buttons. Unless the "is_purchased" preference is "yes", it also loads
 * an interstitial ad that is shown once it arrives. The current index is saved under "index" in
 * the "personaldata" preferences by onPageSelected, the previous button and the non-splash start
 * branches.
 */
package myapp.itstudio.ringtones;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mydream786.ringtones.R;

import java.util.Arrays;
import java.util.List;

import myapp.itstudio.utils.UtilsAnees;

public class DetailActivity extends ParentActivity implements ViewPager.OnPageChangeListener {

    ViewPager myPager;
    ImageView playButton;
    int index ;
    ImageView imageViewShare;
    private int mScrollState;
    AdRequest request;

    InterstitialAd mInterstitialAd;
    AdRequest adrequest;
    int adCount=0;

    SharedPreferences sharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        UtilsAnees.setStatusBarColor(DetailActivity.this,R.color.headerColor);


        String fetched_purchase ="";

        fetched_purchase = retrivePreferencesValues("is_purchased");

        // A stored "yes" skips all ad setup and leaves mInterstitialAd null. Any other value,
        // including the "" for a missing key, takes the ad path.
        if(fetched_purchase!=null && !fetched_purchase.isEmpty() && fetched_purchase.equals("yes")){

        }else {

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstial));
            adrequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adrequest);
            // Shows the ad whenever a load completes, whether from the request above or one made
            // in showInterstitial.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                        mInterstitialAd.show();

                    }
                    super.onAdLoaded();
                }
            });

            // Runs right after the first load request. If no ad is loaded yet it only requests
            // again, and display is left to onAdLoaded.
            showInterstitial();

        }

        playButton = (ImageView)findViewById(R.id.buttonPlayAudio);
        ImageView buttonPrev = (ImageView)findViewById(R.id.imageViewPrevious);
        ImageView buttonNext = (ImageView)findViewById(R.id.imageViewForward);

        FullNameViewAdapter adapter = new FullNameViewAdapter(DetailActivity.this, ParentActivity1.offlineQuranImages);
        myPager = (ViewPager) findViewById(R.id.reviewpager);
        myPager.setAdapter(adapter);
        myPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        myPager.setOnPageChangeListener(this);

        // A missing "index" extra reads as 0. "from" selects how index is turned into a page.
        Bundle extras = getIntent().getExtras();
        index = extras.getInt("index");

        String from = extras.getString("from");

        // "splash" uses index as the pager position itself. "surah_tab" and any other value use it
        // to look up a page offset and also store it.
        if(from.equals("splash")){
            myPager.setCurrentItem(index, true);
        }
        else if (from.equals("surah_tab")){
            setSharedPreferences("index",String.valueOf(index));
            // Splits on commas with any surrounding whitespace, so "1, 5 ,9" gives "1", "5", "9".
            // The entry at the same index is then parsed as an int.
            List<String> surahpagesarray = Arrays.asList(ParentActivity1.offlineQuranImages.get(index).getSurah_pages().split("\\s*,\\s*"));
            int surahpages = Integer.parseInt(surahpagesarray.get(index));
            int totalpages = ParentActivity1.offlineQuranImages.get(index).getTotalPages();
            // Counts back from the total. With totalPages 600 and entry "5", the pager opens at
            // 595. index keeps the list index until onPageSelected replaces it.
            int myIndex = totalpages - surahpages;
            myPager.setCurrentItem(myIndex, true);
        }
        else {
            setSharedPreferences("index",String.valueOf(index));
            List<String> para= Arrays.asList(ParentActivity1.offlineQuranImages.get(index).getParah_pages().split("\\s*,\\s*"));
            int para_pages = Integer.parseInt(para.get(index));
            int totalpages = ParentActivity1.offlineQuranImages.get(index).getTotalPages();
            int myIndex = totalpages - para_pages;
            myPager.setCurrentItem(myIndex, true);
        }
        imageViewShare = (ImageView)findViewById(R.id.imageShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I would like to share you an useful app: " +"Quran for Hafiz.\n" +
                        "https://play.google.com/store/apps/details?id=com.example.sampleapp&hl=eng");

                startActivity(Intent.createChooser(shareIntent, "Share link!"));

            }
        });

        // Steps back one page, storing index here and again in onPageSelected if the page changes.
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index--;
                setSharedPreferences("index",String.valueOf(index));
                myPager.setCurrentItem(index, true);

            }
        });

        // Steps forward; saving is left to onPageSelected.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index++;
                myPager.setCurrentItem(index, true);

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // handleScrollState runs before mScrollState is updated, so on reaching idle it tests the
        // state before idle.
        handleScrollState(state);
        mScrollState = state;
    }

    @Override
    public void onPageSelected(int position) {

        index = position;
        setSharedPreferences("index",String.valueOf(index));

    }
    private void handleScrollState(final int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }
    }

    private void setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }
    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }
    private void handleSetNextItem() {
        myPager.getAdapter().getCount();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setSharedPreferences(String key,String value){
        // Mode 0 is MODE_PRIVATE. commit writes synchronously on the calling thread.
        sharedPreferences = this.getSharedPreferences("personaldata", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public String retrivePreferencesValues(String key){
        String result="";
        sharedPreferences = this.getSharedPreferences("personaldata", 0);
        // A missing key yields "".
        result = sharedPreferences.getString(key,"");

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a loaded ad and queues the next with the same request; otherwise it only requests a
     * load.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() ) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(adrequest);

        } else {
            mInterstitialAd.loadAd(adrequest);
        }

    }

}
