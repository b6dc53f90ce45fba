/*
 * Shows the pages of one book, chosen by an "index" extra, as a list, and sends a tapped row's
 * position to ViewPagerActivity after an interstitial ad. The page list comes from the response
 * held statically by ReadActivity and is copied into the static booksPagesArrayList that
 * HadeesPagesAdapter renders. A banner ad and an in-app promotion card for another app also run
 * unless the "is_purchased" preference equals "yes". The promotion card is refilled on every
 * resume from JSON cached in preferences, seeded from the appAds.json asset. That JSON is parsed
 * into the shared ParentActivity1.appAdsResponse, whose list showAds trims as it skips apps
 * already on the device.
 */
package myapp.itstudio.ringtones;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import myapp.itstudio.Adapter.HadeesPagesAdapter;
import myapp.itstudio.Model.AhadeesBooksResponse.AhadeesBooksResponse;
import myapp.itstudio.Model.AhadeesBooksResponse.AllBook;
import myapp.itstudio.Model.AhadeesBooksResponse.SahihBukhariVol1;
import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.interfaces.admobCloseEvent;
import myapp.itstudio.utils.Utils;
import myapp.itstudio.utils.UtilsAnees;

/**
 * Fields and helpers such as mTitle, context, admob_banner, isTablet, retrivePreferencesValues and
 * setSharedPreferences are not declared here and are reached through ParentActivity.
 */
public class SelectPageActivity extends ParentActivity {

    public static AhadeesBooksResponse readQuranResponse;
    /**
     * Static, so it outlives this activity instance; the row position sent to ViewPagerActivity is
     * an index into this list, because the adapter is built from it in the same order.
     */
    public static ArrayList<SahihBukhariVol1> booksPagesArrayList;
    private static ArrayList<AllBook> booksArrayList;
    private ListView reading_list;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches inflate activity_read into content_frame of the parent's layout; if
        // anything in that attempt throws, the layout is set as the whole content view instead.
        super.onCreate(savedInstanceState);
        try {
            if (isTablet(SelectPageActivity.this)) {
                ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);
                View viewActivity = getLayoutInflater()
                        .inflate(R.layout.activity_read, content, true);
            } else {
                ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);
                View viewActivity = getLayoutInflater()
                        .inflate(R.layout.activity_read, content, true);
            }
        } catch (Exception ex) {
            setContentView(R.layout.activity_read);
        }

        // Must run after the layout is in place, because it looks up adView and the promotion
        // views by id.
        showAdmobBanner();
        UtilsAnees.setStatusBarColor(SelectPageActivity.this, R.color.headerColor);


        // Kept final so the row click listener below can call showIntrestrialAds on this same
        // instance.
        final AdmobAdsClass admobAdsClass = new AdmobAdsClass();
        // Loads the interstitial up front, before any row is tapped.
        AdmobAdsClass.loadIntrestrialAds(this);
        mTitle.setText("Select Page");
        // Replaced with a new empty list on each creation, so pages from a book opened earlier are
        // never mixed into the current one.
        booksPagesArrayList = new ArrayList<>();

        reading_list = findViewById(R.id.listView_read);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Position of the chosen book in ReadActivity.ahadeesBooksResponse.getAllBooks(); if
            // the bundle lacks this key, getInt yields 0 and the first book is used.
            int index = bundle.getInt("index");

            // This key decides which page group below is copied; a null or empty key skips the
            // copy and the adapter, leaving the list blank.
            String ibdata = ReadActivity.ahadeesBooksResponse.getAllBooks().get(index).getIbdata();

            if (ibdata != null && !ibdata.isEmpty()) {
                // Copy the pages of the selected book into the common page list
                if (ibdata.equals("Sahih_Bukhari_Vol1")) {
                    // Each branch copies only ibid, ibsort and iburl into new SahihBukhariVol1
                    // objects, so every book reaches the adapter as the one type it takes, and the
                    // source lists are only read, not changed.
                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol1().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol1().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol1().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol1().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sahih_Bukhari_Vol2")) {

                    // Same copy as the first branch, reading the getSahihBukhariVol2 group; the
                    // other volume branches repeat the pattern with their own getter.
                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol2().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol2().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol2().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol2().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sahih_Bukhari_Vol3")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol3().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol3().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol3().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihBukhariVol3().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sahih_Muslim_Vol1")) {
                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol1().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol1().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol1().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol1().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sahih_Muslim_Vol2")) {
                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol2().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol2().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol2().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol2().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sahih_Muslim_Vol3")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol3().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol3().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol3().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSahihMuslimVol3().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sunan_Abu_Dawood_Vol1")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol1().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol1().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol1().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol1().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sunan_Abu_Dawood_Vol2")) {
                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol2().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol2().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol2().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol2().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sunan_Abu_Dawood_Vol3")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol3().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol3().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol3().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanAbuDawoodVol3().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sunan_Ibn_Majah_Vol1")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol1().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol1().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol1().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol1().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sunan_Ibn_Majah_Vol2")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol2().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol2().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol2().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol2().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Sunan_Ibn_Majah_Vol3")) {

                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol3().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol3().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol3().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getSunanIbnMajahVol3().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                } else if (ibdata.equals("Muatta_Imam_Malik")) {
                    // Last of the thirteen keys handled; a key matching none of them leaves
                    // booksPagesArrayList empty.
                    for (int i = 0; i < ReadActivity.ahadeesBooksResponse.getBooksPages().getMuattaImamMalik().size(); i++) {
                        SahihBukhariVol1 sahihBukhariVol1 = new SahihBukhariVol1();
                        sahihBukhariVol1.setIbid(ReadActivity.ahadeesBooksResponse.getBooksPages().getMuattaImamMalik().get(i).getIbid());
                        sahihBukhariVol1.setIbsort(ReadActivity.ahadeesBooksResponse.getBooksPages().getMuattaImamMalik().get(i).getIbsort());
                        sahihBukhariVol1.setIburl(ReadActivity.ahadeesBooksResponse.getBooksPages().getMuattaImamMalik().get(i).getIburl());
                        booksPagesArrayList.add(sahihBukhariVol1);
                    }
                }


                // The adapter is set only when at least one page was copied; with zero pages the
                // ListView keeps no adapter and shows nothing, though the click listener is still
                // attached.
                if (booksPagesArrayList != null && booksPagesArrayList.size() > 0) {
                    HadeesPagesAdapter adapter = new HadeesPagesAdapter(SelectPageActivity.this, booksPagesArrayList);
                    reading_list.setAdapter(adapter);
                }
            }
        }

        reading_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                try {
                    // The new screen is opened from setAdmobCloseEvent, so navigation waits for
                    // that callback rather than happening alongside the ad call.
                    admobAdsClass.showIntrestrialAds(context, new admobCloseEvent() {
                        @Override
                        public void setAdmobCloseEvent() {
                            Intent In = new Intent(SelectPageActivity.this, ViewPagerActivity.class);
                            // For example, tapping the third row sends 2, which is the third entry
                            // of booksPagesArrayList.
                            In.putExtra("index", position);
                            startActivity(In);
                        }
                    });

                } catch (Exception e) {
                    Intent In = new Intent(SelectPageActivity.this, ViewPagerActivity.class);
                    In.putExtra("index", position);
                    startActivity(In);
                }
            }
        });
    }

    /**
     * admob_banner is set from resources before the banner is requested. Only the exact value
     * "yes" hides the banner; null, empty or any other value requests an ad.
     */
    public void showAdmobBanner() {
        admob_banner = getString(R.string.admob_banner);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        String is_purchased = retrivePreferencesValues("is_purchased");

        // The two request paths below are the same; the banner is shown when an ad loads and
        // hidden when a request fails.
        if (is_purchased != null && !is_purchased.isEmpty()) {
            if (is_purchased.equals("yes")) {
                // Hidden with GONE, so the banner takes no layout space for buyers.
                mAdView.setVisibility(View.GONE);

            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }


        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    mAdView.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It returns
     * null when opening or reading throws IOException.
     */
    public String loadAdsJSONFromAsset(String jsonFileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }


        return json;
    }

    /**
     * Called from onResume. With "is_purchased" equal to "yes", the promotion card is hidden and
     * no ad data is read.
     */
    public void OnlineOffline() {

        String is_purchased = retrivePreferencesValues("is_purchased");
        if (is_purchased != null && !is_purchased.isEmpty()) {
            if (is_purchased.equals("yes")) {
                RelativeLayout ly_adds = (RelativeLayout) findViewById(R.id.ly_adds);
                ly_adds.setVisibility(View.GONE);

            } else {
                // Outside the "yes" case, this path is the same as the one for a missing or empty
                // "is_purchased" value below.
                Gson gson = new Gson();
                String str_appAdsData = retrivePreferencesValues("appAdsData");

                // An empty cached value means first use. The bundled JSON is parsed, saved under
                // "appAdsData" and shown, so on that first run showAds executes twice.
                if (str_appAdsData.equals("")) {
                    String _appAdsData = loadAdsJSONFromAsset("appAds.json");
                    ParentActivity1.appAdsResponse = gson.fromJson(_appAdsData, AppAdsResponse.class);
                    setSharedPreferences("appAdsData", _appAdsData);
                    showAds();
                }

                // Both network branches do the same thing: reparse the cached JSON and show a
                // card.
                if (Utils.isNetworkAvailable(SelectPageActivity.this)) {
                    // Parsing again from preferences rebuilds the full list, undoing removals that
                    // earlier showAds calls made to the shared appAdsResponse.
                    ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                    showAds();
                } else {
                    ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                    showAds();
                }

            }


        } else {
            // Same flow as the non-"yes" purchased case above.
            Gson gson = new Gson();
            String str_appAdsData = retrivePreferencesValues("appAdsData");

            if (str_appAdsData.equals("")) {
                String _appAdsData = loadAdsJSONFromAsset("appAds.json");
                ParentActivity1.appAdsResponse = gson.fromJson(_appAdsData, AppAdsResponse.class);
                setSharedPreferences("appAdsData", _appAdsData);
                showAds();
            }

            // As above, both branches reparse the cached JSON from preferences and call showAds.
            if (Utils.isNetworkAvailable(SelectPageActivity.this)) {
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            } else {
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }

        }


    }


    /**
     * Fills the promotion card with one app from ParentActivity1.appAdsResponse that is not
     * installed. It hides the card when no such app is left. The rating bar is looked up here but
     * not set.
     */
    public void showAds() {

        final ImageView img_icon = findViewById(R.id.img_icon);

        TextView tv_appName = findViewById(R.id.tv_appName);


        RatingBar rt_rating = (RatingBar) findViewById(R.id.rt_rating);

        final ImageView img_download = findViewById(R.id.img_download);

        ImageView img_close = findViewById(R.id.img_close);
        final RelativeLayout ly_ads = (RelativeLayout) findViewById(R.id.ly_adds);
        // Closing only hides the card; the next showAds call, for example on the next resume, can
        // show it again.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_ads.setVisibility(View.GONE);
            }
        });


        int size = ParentActivity1.appAdsResponse.getPublishAppsData().size();
        // With more than one entry, a random index in 0 to size-1 is tried; with exactly one, the
        // else-if branch below handles index 0.
        if (size > 1) {

            Random rand = new Random();
            int n = rand.nextInt(size);

            // isAppInstaled scans the whole installed-app list for this package name on each call.
            boolean isAppInstalled = isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(n).getAppPackage());

            if (isAppInstalled) {
                // Drop already installed apps and pick another one
                ly_ads.setVisibility(View.GONE);
                // Removes the installed app from the shared list and tries again on the shorter
                // list. For example, with 3 entries where the pick at index 1 is installed, the
                // retry draws from the remaining 2. Each retry shrinks the list by one until an
                // uninstalled app is shown or one entry is left.
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(n);
                showAds();
            } else {
                // The card is shown before its icon loads.
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(n);
                tv_appName.setText(publishAppsDatum.getAppName());

                // Picasso loads the icon in the background and shows the Play-store placeholder
                // until it arrives.
                Picasso.with(SelectPageActivity.this).load(publishAppsDatum.getIconLink())
                        .placeholder(R.drawable.ic_playstore).into(img_icon);

                // The listener captures this particular entry, so later removals from the shared
                // list do not change which app a tap opens.
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tries the store app's market URI first; ActivityNotFoundException means
                        // no app handles it, so the web listing for the same package is opened
                        // instead.
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent);
                        }
                    }
                });
            }


        } else if (ParentActivity1.appAdsResponse.getPublishAppsData().size() > 0) {
            // Single-entry case: there is nothing else to pick, so index 0 is checked directly.
            boolean isAppInstalled = isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(0).getAppPackage());
            if (isAppInstalled) {
                ly_ads.setVisibility(View.GONE);
                // No retry here: after removal the list is empty and the card stays hidden.
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(0);

            } else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(0);
                tv_appName.setText(publishAppsDatum.getAppName());

                // Same as the random-pick branch, but with a different placeholder image.
                Picasso.with(SelectPageActivity.this).load(publishAppsDatum.getIconLink())
                        .placeholder(R.drawable.ic_android_black_24dp).into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            // Reached when the list is empty, including after the last installed entry was removed
            // on an earlier pass.
            ly_ads.setVisibility(View.GONE);
        }


    }

    /**
     * Linear scan of getInstalledApplications. Entries with a null or empty packageName are
     * skipped, and the match is an exact, case-sensitive string comparison. The scan stops at the
     * first match, and the result is false when nothing matches.
     */
    public boolean isAppInstaled(String package_name) {
        boolean isInstalled = false;
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            String app_package = packageInfo.packageName;
            if (app_package != null && !app_package.isEmpty()) {
                if (app_package.equals(package_name)) {
                    isInstalled = true;
                    break;
                }
            }
        }

        return isInstalled;
    }


    /**
     * Runs on every return to the foreground, so the cached ad list is reparsed and a fresh random
     * app may be shown each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OnlineOffline();
    }
}
