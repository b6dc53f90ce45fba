/*
 * Runs the app's home screen. It seeds SharedPreferences caches from bundled JSON assets, restores
 * the list of named endpoint links, and starts Volley fetches whose parsed results land in static
 * lists on SelectBayansActivity and SelectRecitersListActivity. The endpoint list is the hub:
 * getRecitersList, getTranslationsList, getBayansList, getQuranList, getAddsResponse and
 * getBannerApi each look up their URL in it by name, so it must be restored or fetched before they
 * can send anything. Location permission leads to getPrayerTimesAtLastLocation and then
 * getPrayerTimes, which gives today's dates to the banner slider and hands the reply to
 * initValues; initValues schedules a daily repeating alarm per enabled prayer through setAlarm. A
 * main-thread Handler turns the banner pages, and onResume redraws a card that promotes one app
 * from appAdsResponse that is not installed.
 */
package myapp.itstudio.ringtones;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.mydream786.ringtones.R;
import com.ravindu1024.indicatorlib.ViewPagerIndicator;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import myapp.itstudio.Model.Alarm;
import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.Model.BannerImagesListResponse.BannerImage;
import myapp.itstudio.Model.BannerImagesListResponse.BannerImagesListResponse;
import myapp.itstudio.Model.BayansListResponse.BayansListResponse;
import myapp.itstudio.Model.PrayerTimeResponse.Datum;
import myapp.itstudio.Model.PrayerTimeResponse.PrayerTimeResponse;
import myapp.itstudio.Model.PrayerTimeResponse.Timings;
import myapp.itstudio.Model.RecitersResponse.ReciterseListResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.ringtones.Alarm.AlarmReceiver;
import myapp.itstudio.ringtones.Alarm.Constants;
import myapp.itstudio.utils.UtilsAnees;

/**
 * Part of the screen's state lives in static fields so that other activities can read it. Cached
 * JSON bodies go through retrivePreferencesValues and setSharedPreferences. Those two, and
 * isConnected, setFont, isTablet, getAdMobIds, appAdsResponse and parseAdmobAdsResponse, are not
 * declared here, so they come from the superclass chain.
 */
public class StartActivity extends ParentActivity1 {

    /**
     * Filled by getPrayerTimesAtLastLocation from the first Geocoder match. Both stay null when
     * there is no location fix, no match, or the lookup throws.
     */
    public static String countryName, cityName;
    LinearLayout ly_quran_translation,  ly_islamic_category, ly_dua, ly_tasbeeh, ly_qibla, ly_view_all, ly_wallpapers, ly_read_hadith, ly_listen_quran,
            ly_listen_naat, ly_read_quran, ly_ringtones, ly_share, ly_rate,ly_lectures;
    TextView tv_dua, tv_tasbeeh, tv_qibla, tv_view_all, tv_wallpapers, tv_read_hadith, tv_listen_quran, tv_listen_naat, tv_read_quran,
            tv_ringtones, tv_quran_translation, tv_share, tv_rate,  textView1,tv_lectures,tv_islamic_category;
    ImageView imageViewRating, img_share,img;
    /**
     * Holds the banners now in the slider. onCreate starts it empty, and showBannerImages replaces
     * it with a new list each time it gets a non-empty banner body.
     */
    public static ArrayList<BannerImage> bannerImageArrayList;
    /**
     * Null until showBannerImages builds it. getPrayerTimes checks for null before pushing dates,
     * because the prayer reply can arrive before any banner list has been drawn.
     */
    SliderAdapter adapterView;
    BannerImagesListResponse bannerImagesListResponse;
    ViewPager mViewPager;
    ViewPagerIndicator pager_indicator;
    /**
     * One "1" or "0" per prayer, split from the comma-separated prayerStatuses preference, in the
     * order Fajr, Dhuhr, Asr, Maghrib, Isha. initValues reads indexes 0 to 4, so the stored string
     * needs five entries.
     */
    public static String[] alarmStatuese;
    /**
     * Today's Gregorian date as shown on the slider. It stays empty until getPrayerTimes runs, and
     * it is set from the device date even when no returned entry matches today.
     */
    public static String engDate = "";
    /**
     * Today's Hijri date built by getPrayerTimes from the matching entry. It stays empty when
     * prayer times never load or no entry matches today.
     */
    public static String hijriDate = "";
    /**
     * Rebuilt by initValues with all five prayers, enabled or not, each using its prayer index as
     * its id.
     */
    public static ArrayList<Alarm> alarmsList;
    /**
     * Every day returned by the prayer time service for the requested month. getPrayerTimes and
     * initValues each rebuild it from the same reply.
     */
    public static ArrayList<Datum> prayerTimings;
    int currentItem = 0;
    /**
     * Created with the activity on the main thread, so the banner ticks it runs may touch views.
     * onDestroy and showBannerImages clear it.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout is inflated into the superclass's content_frame. Any exception in
        // this block, including one from hiding the action bar or from AppRater, falls back to
        // making activity_start the whole content view, and any later steps of the block are
        // skipped.
        try {
            if (isTablet(StartActivity.this)) {
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.content_frame); //Remember this is the FrameLayout area within your activity
                getLayoutInflater().inflate(R.layout.activity_start, contentFrameLayout, true);
            } else {
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.content_frame); //Remember this is the FrameLayout area within your activity
                getLayoutInflater().inflate(R.layout.activity_start, contentFrameLayout, true);
            }
            getSupportActionBar().hide();
            AppRater.app_launched(this);
        } catch (Exception e) {
            setContentView(R.layout.activity_start);
        }
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        // Seeding must come first. Every cache read below expects getOfflineData to have filled
        // empty keys from the bundled assets, so the screen has data on a first launch with no
        // network.
        getOfflineData();
        // The ad configuration is parsed from the cache that seeding has just filled, before
        // getAdMobIds and the banner ad load use it.
        String response = retrivePreferencesValues("admob_response");
        parseAdmobAdsResponse(response);
        getAdMobIds();
        showAdmobBanner();
        // Five slots, one per prayer. They must exist before the location step below, because
        // getPrayerTimes can call initValues, which writes into both arrays.
        prayersMins = new int[5];
        prayersHours = new int[5];
        // Starts empty, so code reading the static list before any banner body is shown sees no
        // banners rather than null.
        bannerImageArrayList = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.view_pager_booking);
        pager_indicator = (ViewPagerIndicator) findViewById(R.id.pager_indicator);


        // "" + turns a missing preference into the text "null", which is why every check also
        // rejects that word. When online, the cached link list is restored for immediate use and a
        // fresh copy is still requested.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
            // Asynchronous: its reply replaces the static list and the cache later. The lookups
            // made during this onCreate therefore use the cached copy restored just above.
            getAllApisLinks();
        }else {
            // Offline, the cached link list is the only source. It lets later lookups by name
            // still find their URLs.
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        // The naat, category, lecture and read-Quran lists are requested only when their cache is
        // still empty after seeding. A seeded or already fetched copy is not refreshed here.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("naat_response");
            if (response2 == null || response2.isEmpty() || response2.equals("null")) {
                getNaatKhuanList();
            }
        }

        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("category_response");
            if (response2 == null || response2.isEmpty() || response2.equals("null")) {
                getCategories();
            }
        }

        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("bayan_response");
            if (response2 == null || response2.isEmpty() || response2.equals("null")) {
                getBayansList();
            }
        }

        // A stored status string is kept unchanged and written back. With none stored, all five
        // prayers start enabled as "1,1,1,1,1".
        if (retrivePreferencesValues("prayerStatuses") != null && !retrivePreferencesValues("prayerStatuses").equals("")) {
            prayersStatuseDefault = retrivePreferencesValues("prayerStatuses");
            alarmStatuese = prayersStatuseDefault.split(",");
            setSharedPreferences("prayerStatuses", prayersStatuseDefault);
        } else {
            prayersStatuseDefault = "1,1,1,1,1";
            alarmStatuese = prayersStatuseDefault.split(",");
            setSharedPreferences("prayerStatuses", prayersStatuseDefault);
        }
        // Prayer times are fetched for the last known location once location may be read; coarse
        // is granted whenever fine is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getPrayerTimesAtLastLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_LOCATION);
        }
        // Online, a cached reciter body is parsed into both static lists and no request goes out.
        // Only an empty cache triggers getRecitersList, so the reciter list is not refreshed once
        // it is cached.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                SelectRecitersListActivity.reciterArrayList = new ArrayList<>();
                SelectRecitersListActivity.array_sort = new ArrayList<>();
                ReciterseListResponse reciterseListResponse = gson.fromJson(response2, ReciterseListResponse.class);
                SelectRecitersListActivity.reciterArrayList.addAll(reciterseListResponse.getReciters());
                SelectRecitersListActivity.array_sort.addAll(reciterseListResponse.getReciters());
            }else {
                getRecitersList();
            }
        }else {
            // Offline, the cached reciter body fills both lists. If nothing is cached they keep
            // whatever they held before.
            String response2 = "" + retrivePreferencesValues("response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                SelectRecitersListActivity.reciterArrayList = new ArrayList<>();
                SelectRecitersListActivity.array_sort = new ArrayList<>();
                ReciterseListResponse reciterseListResponse = gson.fromJson(response2, ReciterseListResponse.class);
                SelectRecitersListActivity.reciterArrayList.addAll(reciterseListResponse.getReciters());
                SelectRecitersListActivity.array_sort.addAll(reciterseListResponse.getReciters());
            }
        }
        // Same cache-or-fetch choice as the reciter block, keyed on translations_response.
        // getTranslationsList is called only when that cache is empty.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("translations_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                SelectRecitersListActivity.reciterArrayList = new ArrayList<>();
                SelectRecitersListActivity.array_sort = new ArrayList<>();
                ReciterseListResponse reciterseListResponse = gson.fromJson(response2, ReciterseListResponse.class);
                SelectRecitersListActivity.reciterArrayList.addAll(reciterseListResponse.getReciters());
                SelectRecitersListActivity.array_sort.addAll(reciterseListResponse.getReciters());
            }else {
                getTranslationsList();
            }
        }else {
            String response2 = "" + retrivePreferencesValues("translations_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                SelectRecitersListActivity.reciterArrayList = new ArrayList<>();
                SelectRecitersListActivity.array_sort = new ArrayList<>();
                ReciterseListResponse reciterseListResponse = gson.fromJson(response2, ReciterseListResponse.class);
                SelectRecitersListActivity.reciterArrayList.addAll(reciterseListResponse.getReciters());
                SelectRecitersListActivity.array_sort.addAll(reciterseListResponse.getReciters());
            }
        }

        // A cached banner list is shown at once so the slider is not blank. When online,
        // getBannerApi then asks for a fresh list, which replaces the slider only if it holds at
        // least one banner.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("banner_api");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                showBannerImages(response2);
                getBannerApi();
            }else getBannerApi();
        }else {
            // Offline, only the cached banners are shown. With no cache the pager keeps no adapter
            // and the timer is never started.
            String response2 = "" + retrivePreferencesValues("banner_api");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                showBannerImages(response2);
            }
        }

        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("read_quran_response");
            if (response2 == null || response2.isEmpty() || response2.equals("null")) {
                getQuranList();
            }
        }
        // Each label gets the shared font through setFont. These lookups assume every id exists in
        // activity_start.
        tv_dua = (TextView) findViewById(R.id.tv_dua);
        setFont(tv_dua);
        tv_qibla = (TextView) findViewById(R.id.tv_qibla);
        setFont(tv_qibla);
        tv_tasbeeh = (TextView) findViewById(R.id.tv_tasbeeh);
        setFont(tv_tasbeeh);
        tv_view_all = (TextView) findViewById(R.id.tv_view_all);
        setFont(tv_view_all);
        tv_wallpapers = (TextView) findViewById(R.id.tv_wallpapers);
        setFont(tv_wallpapers);
        tv_read_hadith = (TextView) findViewById(R.id.tv_read_hadith);
        setFont(tv_read_hadith);
        tv_lectures = (TextView) findViewById(R.id.tv_lectures);
        setFont(tv_lectures);
        tv_islamic_category = (TextView) findViewById(R.id.tv_islamic_category);
        setFont(tv_islamic_category);
        tv_listen_quran = (TextView) findViewById(R.id.tv_listen_quran);
        setFont(tv_listen_quran);
        tv_listen_naat = (TextView) findViewById(R.id.tv_listen_naat);
        setFont(tv_listen_naat);
        tv_read_quran = (TextView) findViewById(R.id.tv_read_quran);
        setFont(tv_read_quran);
        tv_ringtones = (TextView) findViewById(R.id.tv_ringtones);
        setFont(tv_ringtones);
        tv_quran_translation = (TextView) findViewById(R.id.tv_quran_translation);
        setFont(tv_quran_translation);
        tv_share = (TextView) findViewById(R.id.tv_share);
        setFont(tv_share);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        setFont(tv_rate);

        textView1 = (TextView) findViewById(R.id.textView1);
        setFont(textView1);

        img = (ImageView) findViewById(R.id.img);
        // The tiles are found after the text labels; each gets its click listener below.
        ly_view_all = (LinearLayout) findViewById(R.id.ly_view_all);
        ly_wallpapers = (LinearLayout) findViewById(R.id.ly_wallpapers);
        ly_read_hadith = (LinearLayout) findViewById(R.id.ly_read_hadith);
        ly_islamic_category = (LinearLayout) findViewById(R.id.ly_islamic_category);
        ly_lectures = (LinearLayout) findViewById(R.id.ly_lectures);
        ly_dua = (LinearLayout) findViewById(R.id.ly_dua);
        ly_qibla = (LinearLayout) findViewById(R.id.ly_qibla);
        ly_tasbeeh = (LinearLayout) findViewById(R.id.ly_tasbeeh);
        ly_listen_quran = (LinearLayout) findViewById(R.id.ly_listen_quran);
        ly_listen_naat = (LinearLayout) findViewById(R.id.ly_listen_naat);
        ly_read_quran = (LinearLayout) findViewById(R.id.ly_read_quran);
        ly_ringtones = (LinearLayout) findViewById(R.id.ly_ringtones);
        ly_quran_translation = (LinearLayout) findViewById(R.id.ly_quran_translation);
        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        ly_rate = (LinearLayout) findViewById(R.id.ly_rate);

// buttons
        ly_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // feedback mail through Gmail
                try {
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Improvement");
                    Email.putExtra(Intent.EXTRA_TEXT, "");
                    Email.putExtra(Intent.EXTRA_CC, "feedback@mail.example");
                    Email.setType("text/html");
                    Email.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(Email, "Send mail"));
                } catch (Exception e) {
                }
            }
        });
        // The share tile is shown only when appInstalledOrNot finds the package its intent
        // targets. Without that package the intent would have no handler.
        if (appInstalledOrNot("com.whatsapp")) {
            ly_share.setVisibility(View.VISIBLE);
        } else {
            ly_share.setVisibility(View.GONE);
        }
        ly_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The message carries a store link built from this app's own package name. A
                    // failed start is caught and ignored.
                    String message = "Please Install this Best Islamic Application from Google Play Store. Thanks" + "\nClick here To Download \uD83D\uDC47" + "\nhttp://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    try {
                        startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                    }
                } catch (Exception e) {
                }
            }
        });

        // This tile and the ones after it each open one screen with a plain intent and no extras.
        ly_dua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, DuasList.class);
                startActivity(intent);
            }
        });

        ly_qibla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, QiblaFinder.class);
                startActivity(intent);
            }
        });


        ly_tasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, TasbeehActivity.class);
                startActivity(intent);
            }
        });
        ly_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, AllFeaturesActivity.class);
                startActivity(intent);
            }
        });



        ly_wallpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, Wallpapers.class);
                startActivity(intent);
            }
        });

        ly_read_hadith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, ReadActivity.class);
                startActivity(intent);
            }
        });
        ly_listen_quran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SelectRecitersListActivity.class);
                startActivity(intent);
            }
        });

        ly_listen_naat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SelectNaatKhuwanActivity.class);
                startActivity(intent);
            }
        });

        ly_lectures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SelectBayansActivity.class);
                startActivity(intent);
            }
        });

        ly_quran_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SelectTranslationsActivity.class);
                startActivity(intent);
            }
        });

        ly_read_quran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SelectQuranActivity.class);
                startActivity(intent);
            }
        });

        ly_ringtones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SirensActivity.class);
                startActivity(intent);
            }
        });


        ly_islamic_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SelectCategoryActivity.class);
                startActivity(intent);
            }
        });


        imageViewRating = (ImageView) findViewById(R.id.imageViewRating);
        // The market scheme opens the store app. When no app handles it, ActivityNotFoundException
        // switches to the web page for the same package.
        imageViewRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                    startActivity(intent);
                }
            }
        });
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a plain-text share with no target package, so the system picks the
                // receiving app.
                String ShareBody = "Please install this usefull application. Thanks" + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
                startActivity(sharingIntent);
            }
        });
    }

    /**
     * Back never closes the screen directly; it shows a three-button dialog. The positive button
     * is labelled "Not Now" but exits the app, the negative button labelled "Share" shares it, and
     * the neutral button "More" opens the developer's other apps.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // finishAffinity closes this task's activities on API 16 and up.
                        // System.exit then ends the process on every version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                        System.exit(0);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // The share text names the app from the app_name resource and links to its
                        // store page by package name.
                        String ShareBody = "Hi, I would like to share you an useful app: " + getString(R.string.app_name) + "." + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "!");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
                        startActivity(sharingIntent);
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        // Searches the store by the developer_name resource. When no app handles
                        // the market scheme it falls back to the web developer page.
                        Uri uri = Uri.parse("market://search?q=pub:" + getString(R.string.developer_name));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name)));
                            startActivity(intent);
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.drawable.ic_menu_share);
        builder.setMessage("Please install our more interesting applications and share this app. Thanks")
                .setPositiveButton("Not Now", dialogClickListener).setNeutralButton("More", dialogClickListener).setNegativeButton("Share", dialogClickListener).show();
    }


    /**
     * Finds the link named quran_reciters_api and requests the reciter list. The link list is
     * first restored from cache. When the cache is empty getAllApisLinks is only started; its
     * reply comes later, so this call finds no URL and sends nothing unless the static list was
     * already filled.
     */
    public void getRecitersList() {
        String recitersListUrl = "";

        if (isConnected()) {
            // The static link list is rebuilt from cache on every call. getAllApisLinks writes the
            // cache whenever it replaces the list, so the two hold the same links.
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }else getAllApisLinks();
        }else {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        // Linear search by exact name. The first match wins and the loop stops, so duplicate names
        // resolve to the earliest entry.
        if (SelectBayansActivity.allApisLinksResponses!=null&&SelectBayansActivity.allApisLinksResponses.size()>0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (name!=null&&!name.isEmpty()&&name.equals("quran_reciters_api")){
                    recitersListUrl = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }


        // An empty URL means no link of that name, and the request is skipped entirely.
        if (recitersListUrl!=null&&!recitersListUrl.isEmpty()) {
            SharepeepApi.getRecitersList(this, recitersListUrl, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Both lists are replaced and the raw body cached only once it parses as a
                        // reciter list; a body that does not leaves the lists and the cache as
                        // they were.
                        Gson gson = new Gson();
                        ReciterseListResponse reciterseListResponse = gson.fromJson(response, ReciterseListResponse.class);
                        SelectRecitersListActivity.reciterArrayList = new ArrayList<>(reciterseListResponse.getReciters());
                        SelectRecitersListActivity.array_sort = new ArrayList<>(SelectRecitersListActivity.reciterArrayList);
                        setSharedPreferences("response", response);
                    }catch (Exception e){}
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only turned into text and dropped. The lists and the cache stay
                    // as they were.
                    String volleyError = error.toString();
                }
            });
        }
    }

    /**
     * Requests the naat list and caches the raw body under naat_response without parsing it. Any
     * successful reply replaces the seeded copy; errors leave it alone.
     */
    public void getNaatKhuanList() {
        SharepeepApi.getNaatKhuwanList(this, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                setSharedPreferences("naat_response", response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = error.toString();
            }
        });
    }


    /**
     * Same flow as getRecitersList, but looks up the link named quran_translations_api. A reply
     * that parses is cached under translations_response, and one that does not changes nothing.
     */
    public void getTranslationsList() {
        String translationsListUrl = "";

        // As in getRecitersList, a fetch of the link list started here cannot supply the URL to
        // this call.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }else getAllApisLinks();
        }else {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        if (SelectBayansActivity.allApisLinksResponses!=null&&SelectBayansActivity.allApisLinksResponses.size()>0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (name!=null&&!name.isEmpty()&&name.equals("quran_translations_api")){
                    translationsListUrl = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }


        if (translationsListUrl!=null&&!translationsListUrl.isEmpty()) {
            SharepeepApi.getTranslationsList(this, translationsListUrl, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        ReciterseListResponse reciterseListResponse = gson.fromJson(response, ReciterseListResponse.class);
                        SelectRecitersListActivity.reciterArrayList = new ArrayList<>(reciterseListResponse.getReciters());
                        SelectRecitersListActivity.array_sort = new ArrayList<>(SelectRecitersListActivity.reciterArrayList);
                        setSharedPreferences("translations_response", response);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    String volleyError = error.toString();
                }
            });
        }
    }



    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false. Any info returned means true.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Fetches lectures from the link named bayan_api, fills SelectBayansActivity.bayansArrayList,
     * then caches the raw body; a body that is not a lecture list changes neither.
     */
    public void getBayansList() {
        // Stays empty, and no request is sent, unless the link list holds an entry named
        // bayan_api.
        String bayansListUrl = "";

        // Same restore-or-fetch step as getRecitersList. A link fetch started here only helps
        // later calls.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }else getAllApisLinks();
        }else {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        if (SelectBayansActivity.allApisLinksResponses!=null&&SelectBayansActivity.allApisLinksResponses.size()>0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (name!=null&&!name.isEmpty()&&name.equals("bayan_api")){
                    bayansListUrl = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }


        if (bayansListUrl!=null&&!bayansListUrl.isEmpty()) {
            SharepeepApi.getBayansList(this, bayansListUrl, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        BayansListResponse bayansListResponse = gson.fromJson(response, BayansListResponse.class);
                        SelectBayansActivity.bayansArrayList = new ArrayList<>(bayansListResponse.getBayanList());
                        setSharedPreferences("bayan_response", response);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    String volleyError = error.toString();
                }
            });
        }
    }

    /**
     * Looks up the link named read_quran_api and caches the reply under read_quran_response. The
     * body is not parsed here, so any successful reply replaces the seeded copy.
     */
    public void getQuranList() {
        String quranUrl = "";

        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }else getAllApisLinks();
        }else {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        if (SelectBayansActivity.allApisLinksResponses!=null&&SelectBayansActivity.allApisLinksResponses.size()>0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (name!=null&&!name.isEmpty()&&name.equals("read_quran_api")){
                    quranUrl = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }


        if (quranUrl!=null&&!quranUrl.isEmpty()) {
            SharepeepApi.getQuranList(this, quranUrl, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Stored raw, so the cached text is exactly what the server sent.
                        setSharedPreferences("read_quran_response", response);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    String volleyError = error.toString();
                }
            });
        }
    }

    /**
     * Fetches the list of named endpoint links that the other fetch methods search by name. The
     * body is cached once it parses; a parse failure, like a network error, leaves the previous
     * list and cache.
     */
    public void getAllApisLinks() {
        SharepeepApi.getAllApisLinks(this, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    AllApisLinksResponse allApisLinksResponse = gson.fromJson(response, AllApisLinksResponse.class);
                    // A new list replaces the static one instead of the old list being cleared and
                    // refilled. Code holding the previous list keeps it unchanged.
                    SelectBayansActivity.allApisLinksResponses = new ArrayList<>(allApisLinksResponse.getApiLinks());
                    setSharedPreferences("all_apis_response", response);
                }catch (Exception e){}
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                String errorBro = error.toString();
            }
        });
    }

    /**
     * Shows the bottom banner ad unless the is_purchased preference is exactly "yes". The banner
     * unit id from resources is first published on ParentActivity's static field. The ad view is
     * made visible only once an ad loads.
     */
    public void showAdmobBanner() {
        ParentActivity.admob_banner = getString(R.string.admob_banner);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        String is_purchased = retrivePreferencesValues("is_purchased");
        // Any value other than exactly "yes", including none, counts as not purchased.
        if (is_purchased != null && !is_purchased.isEmpty() && is_purchased.equals("yes")) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);
            // Both outcomes only toggle visibility. A failed load hides the view and is not
            // retried here.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mAdView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fills each empty cache key from a bundled asset and leaves bodies already cached or fetched
     * alone, so later reads work with no network. Keys and asset names differ; for example,
     * response is seeded from quran_reciters_api.json. One try covers every key, so an exception
     * stops the remaining keys for this launch.
     */
    public void getOfflineData() {
        try {
            String response = retrivePreferencesValues("all_apis_response");
            // Only null or empty counts as missing here. Unlike the checks in onCreate, this code
            // reads the raw value, so it never sees the text "null".
            if (response == null || response.isEmpty()) {
                setSharedPreferences("all_apis_response", loadJSONFromAsset("all_apis_links"));
            }
            response = retrivePreferencesValues("dua_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("dua_response", loadJSONFromAsset("duas"));
            }
            response = retrivePreferencesValues("banner_api");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("banner_api", loadJSONFromAsset("banner_images_api"));
            }
            response = retrivePreferencesValues("bayan_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("bayan_response", loadJSONFromAsset("bayan_api"));
            }
            response = retrivePreferencesValues("read_quran_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("read_quran_response", loadJSONFromAsset("read_quran_api"));
            }
            response = retrivePreferencesValues("translations_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("translations_response", loadJSONFromAsset("quran_translations_api"));
            }
            response = retrivePreferencesValues("naat_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("naat_response", loadJSONFromAsset("naats_api"));
            }
            response = retrivePreferencesValues("response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("response", loadJSONFromAsset("quran_reciters_api"));
            }
            response = retrivePreferencesValues("admob_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("admob_response", loadJSONFromAsset("get_adds"));
            }
            response = retrivePreferencesValues("category_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("category_response", loadJSONFromAsset("category_api"));
            }
            response = retrivePreferencesValues("read_books_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("read_books_response", loadJSONFromAsset("books_data"));
            }
            response = retrivePreferencesValues("wallpaper_response");
            if (response == null || response.isEmpty()) {
                setSharedPreferences("wallpaper_response", loadJSONFromAsset("wallpapers_data"));
            }
        }catch (Exception e){}
    }

    /**
     * Reads assets/<name>.json into a buffer sized by available() and decodes it as UTF-8. Any
     * IOException, such as a missing asset, is printed and gives null.
     */
    public String loadJSONFromAsset(String jsonFileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonFileName + ".json");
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
     * Fetches the app list from the link named appAds. The reply replaces appAdsResponse and the
     * cache but does not redraw the card, so the new list first appears on the next OnlineOffline.
     * A failed request, or a reply that does not parse, is ignored and the cached list stays in use.
     */
    public void getAddsResponse() {
        String appsAdsUrl = "";
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }else getAllApisLinks();
        }else {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        if (SelectBayansActivity.allApisLinksResponses!=null&&SelectBayansActivity.allApisLinksResponses.size()>0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (name!=null&&!name.isEmpty()&&name.equals("appAds")){
                    appsAdsUrl = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }
        // No link named appAds means no request, and the cached app list stays in use.
        if (appsAdsUrl!=null&&!appsAdsUrl.isEmpty()) {
            SharepeepApi.getAppAds(this, appsAdsUrl, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        // Assigned straight to the shared appAdsResponse, so the next showAds
                        // works on this list.
                        appAdsResponse = gson.fromJson(response, AppAdsResponse.class);
                        setSharedPreferences("appAdsData", response);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            });
        }
    }
    /**
     * Same as loadJSONFromAsset but takes the full file name with its extension, as OnlineOffline
     * passes "appAds.json".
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
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A null
     * manager, a null array or any exception gives false. In this file only OnlineOffline uses it;
     * onCreate relies on isConnected instead.
     */
    @SuppressLint("MissingPermission")
    public boolean isNetworkAvailable(Context cntxt) {

        try {
            ConnectivityManager conn_Mgr = (ConnectivityManager) cntxt.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn_Mgr != null) {
                NetworkInfo[] networkInfos = conn_Mgr.getAllNetworkInfo();
                if (networkInfos != null) {
                    for (int i = 0; i < networkInfos.length; i++) {
                        if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Draws the promoted-app card, or hides it once purchased. On first run the bundled
     * appAds.json is cached and shown, then the cache is re-read and shown again, so the second
     * random pick replaces the first. Online, a refresh is then requested, and its reply only
     * changes the data for the next draw.
     */
    public void OnlineOffline() {
        String is_purchased = retrivePreferencesValues("is_purchased");
        if (is_purchased != null && !is_purchased.isEmpty() && is_purchased.equals("yes")) {
            findViewById(R.id.ly_adds).setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // An empty appAdsData means no app list has been cached yet.
            if ((retrivePreferencesValues("appAdsData")).equals("")) {

                String appAds = loadAdsJSONFromAsset("appAds.json");
                appAdsResponse = gson.fromJson(appAds, AppAdsResponse.class);
                setSharedPreferences("appAdsData", appAds);
                showAds();
            }
            if (isNetworkAvailable(this)) {
                // Re-reading the cache gives a fresh list each time. This matters because showAds
                // removes installed apps from the list it is given, and the re-read restores them.
                appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
                // Started after the card is drawn, so the visible card always comes from the
                // cached list.
                getAddsResponse();
            } else {
                appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }
        }
    }

    /**
     * Picks one app at random from appAdsResponse and shows it unless it is already installed. An
     * installed pick is removed and showAds runs again, so with three entries and one installed
     * pick, the next round chooses among two. With one entry left, an installed app is removed and
     * the card hidden with no further round. An empty list hides the card.
     */
    public void showAds() {
        ImageView img_icon = (ImageView) findViewById(R.id.img_icon);
        TextView tv_appName = (TextView) findViewById(R.id.tv_appName);
        RatingBar rt_rating = (RatingBar) findViewById(R.id.rt_rating);
        ImageView img_download = (ImageView) findViewById(R.id.img_download);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);
        RelativeLayout ly_ads = (RelativeLayout) findViewById(R.id.ly_adds);
        // Close only hides the card until the next OnlineOffline, which runs on every resume.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_ads.setVisibility(View.GONE);
            }
        });
        int appsCount = appAdsResponse.getPublishAppsData().size();
        if (appsCount > 1) {
            Random rand = new Random();
            // nextInt is uniform over 0 to appsCount - 1, so every listed app can be picked.
            int n = rand.nextInt(appsCount);
            String pack = appAdsResponse.getPublishAppsData().get(n).getAppPackage();
            if (isAppInstaled(pack)) {
                ly_ads.setVisibility(View.GONE);

                appAdsResponse.getPublishAppsData().remove(n);
                // The recursion ends because each round removes one entry, until the one-entry or
                // empty branch is reached.
                showAds();
            } else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = appAdsResponse.getPublishAppsData().get(n);
                tv_appName.setText(publishAppsDatum.getAppName());
                // Picasso shows the placeholder while the icon downloads. The one-entry branch
                // below uses a different placeholder drawable.
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_playstore).into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the chosen package in the store app. When the market scheme
                        // has no handler it falls back to the web page.
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent);
                        }
                    }
                });
            }
        } else if (appAdsResponse.getPublishAppsData().size() > 0) {
            // With exactly one entry, that entry is checked directly. If it is installed it is
            // removed and the card stays hidden, with no further round.
            String pack = appAdsResponse.getPublishAppsData().get(0).getAppPackage();
            if (isAppInstaled(pack)) {
                ly_ads.setVisibility(View.GONE);
                appAdsResponse.getPublishAppsData().remove(0);
            } else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = appAdsResponse.getPublishAppsData().get(0);
                tv_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_android_black_24dp).into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            ly_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every installed application for an exact package match, so its cost grows with the
     * number of installed apps. Entries with a null or empty package name are skipped.
     */
    public boolean isAppInstaled(String pachage) {
        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        boolean isPackage = false;

        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.get(i).packageName;
            if (packageName != null && !packageName.isEmpty() && packageName.equals(pachage)) {
                isPackage = true;
                break;
            }
        }
        return isPackage;
    }

    /**
     * Runs on every return to the screen, including right after onCreate. The promoted card is
     * therefore redrawn with a fresh random pick each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OnlineOffline();
    }

    /** Stops the banner ticks, which would otherwise repost themselves after the screen is gone. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests the category list and caches the raw reply under category_response without parsing
     * it. Errors are ignored and the seeded copy stays.
     */
    public void getCategories() {
        SharepeepApi.getCategories(this, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                setSharedPreferences("category_response", response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = error.toString();
            }
        });
    }

    /**
     * Request code that ties the permission prompt in onCreate to onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION = 98;

    /**
     * Checks the coarse permission itself rather than reading grantResults. Prayer times therefore
     * load whenever coarse location ends up granted, even if fine location was refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_LOCATION && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getPrayerTimesAtLastLocation();
        }
    }

    /**
     * Asks for the month's prayer times at the first last known location an enabled provider has
     * (method 1 = Karachi, school 1 = Hanafi). City and country are set where the Geocoder can name
     * them. Without any location nothing is fetched.
     */
    @SuppressLint("MissingPermission")
    private void getPrayerTimesAtLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists only enabled providers. The loop keeps the first non-null last
        // known fix and ignores the providers after it.
        for (String provider : locationManager.getProviders(true)) {
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location != null) {
            try {
                // Asks for at most one address. Geocoder can throw, for example without a network;
                // the exception is ignored and prayer times are still requested.
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    cityName = addresses.get(0).getLocality();
                    countryName = addresses.get(0).getCountryName();
                }
            } catch (Exception e) {
            }
            getPrayerTimes("" + location.getLatitude(), "" + location.getLongitude(), "1", "1");
        }
    }

    /**
     * Requests the month's timings for the given position. The raw reply is cached under
     * OfflineData before parsing, so it is stored even when parsing fails. Today is found by
     * formatting the device date as dd MMM yyyy in the default locale and comparing it with each
     * entry's readable date. The first match sets hijriDate and passes the reply to initValues.
     */
    private void getPrayerTimes(String latitude, String longitude, String method, String school) {
        SharepeepApi.getPrayerTimes(this, latitude, longitude, method, school, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {

                    setSharedPreferences("OfflineData", response);
                    Gson gson = new Gson();
                    prayerTimings = new ArrayList<>();
                    PrayerTimeResponse prayerTimeResponse = gson.fromJson(response, PrayerTimeResponse.class);
                    prayerTimings.addAll(prayerTimeResponse.getData());
                    SimpleDateFormat sdfNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String currentDate = sdfNow.format(new Date());
                    // engDate is assigned here, before any match, so it holds today's date even
                    // when no entry matches.
                    String englishDate = engDate = formattedDateFromString("dd-MM-yyyy", "dd MMM yyyy", currentDate);
                    for (int i = 0; i < prayerTimings.size(); i++) {
                        if (englishDate.equals(prayerTimings.get(i).getDate().getReadable())) {
                            String day = "" + prayerTimings.get(i).getDate().getHijri().getDay();
                            String month = "" + prayerTimings.get(i).getDate().getHijri().getMonth().getAr();
                            String year = "" + prayerTimings.get(i).getDate().getHijri().getYear();
                            // Joined as day-month-year, with the month taken from its getAr value.
                            hijriDate = day + "-" + month + "-" + year;
                            if (adapterView != null) {
                                // Pushes the dates into a slider that already exists. A slider
                                // built later reads them from the static fields in
                                // showBannerImages.
                                adapterView.setDates(hijriDate, engDate);
                            }
                            // initValues parses the same reply again and repeats the date match
                            // before it schedules alarms.
                            initValues(response);
                            break;
                        }
                    }

                } catch (Exception e) {
                    // Parse failures are ignored. The OfflineData body written before parsing
                    // stays cached.
                    e.toString();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = error.toString();
            }
        });
    }

    /**
     * Reformats a date string from one SimpleDateFormat pattern to another. Empty patterns fall
     * back to defaults, and an input that does not parse gives an empty string. For the call in
     * getPrayerTimes, "dd-MM-yyyy" becomes "dd MMM yyyy", which turns the month number into the
     * locale's short month name.
     */
    public String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {

        if (inputFormat.equals("")) {
            inputFormat = "yyyy-MM-dd hh:mm:ss";
        }
        if (outputFormat.equals("")) {
            outputFormat = "EEEE d 'de' MMMM 'del' yyyy";
        }
        // Both formats use Locale.getDefault, so the month text depends on the device language,
        // and so does the comparison with each entry's readable date.
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat outputParser = new SimpleDateFormat(outputFormat, Locale.getDefault());
        Date date = null;
        String outputDate = "";
        try {
            date = inputParser.parse(inputDate);
            outputDate = outputParser.format(date);
        } catch (Exception e) {
        }

        return outputDate;
    }


    /**
     * Looks up the link named banner_images_api and requests the banner list. Only a reply with at
     * least one banner is cached and drawn. An empty list, a parse failure or a request error
     * keeps the slider already shown.
     */
    public void getBannerApi() {
        String bannerImagesListUrl = "";
        // Same restore-or-fetch step for the link list as in getRecitersList.
        if (isConnected()) {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }else getAllApisLinks();
        }else {
            String response2 = "" + retrivePreferencesValues("all_apis_response");
            if (response2 != null && !response2.isEmpty() && !response2.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",response2);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(response2, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        if (SelectBayansActivity.allApisLinksResponses!=null&&SelectBayansActivity.allApisLinksResponses.size()>0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (name!=null&&!name.isEmpty()&&name.equals("banner_images_api")){
                    bannerImagesListUrl = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }
        if (bannerImagesListUrl!=null&&!bannerImagesListUrl.isEmpty()) {
            SharepeepApi.getBannerImagesList(this, bannerImagesListUrl, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        BannerImagesListResponse bannerImagesListResponse = gson.fromJson(response, BannerImagesListResponse.class);
                        if (bannerImagesListResponse != null && bannerImagesListResponse.getBannerImages() != null && bannerImagesListResponse.getBannerImages().size() > 0) {
                            setSharedPreferences("banner_api", "" + response);
                            showBannerImages(response);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

   /**
    * Rebuilds the slider from a banner list body and restarts its timer. An empty or unparsable
    * body changes nothing, so a bad reply never clears banners already shown. The adapter is built
    * with the current date fields, which may still be empty.
    */
   public  void showBannerImages(String response){
       try {
           Gson gson = new Gson();
           BannerImagesListResponse bannerImagesListResponse = gson.fromJson(response, BannerImagesListResponse.class);

           if (bannerImagesListResponse != null && bannerImagesListResponse.getBannerImages() != null && bannerImagesListResponse.getBannerImages().size() > 0) {
               // Caches the body that was drawn, so the next launch shows these banners first.
               setSharedPreferences("banner_api", "" + response);
               bannerImageArrayList = new ArrayList<>();
               bannerImageArrayList.addAll(bannerImagesListResponse.getBannerImages());
               // hijriDate and engDate are empty if prayer times have not loaded yet; getPrayerTimes
               // hands the adapter today's dates once it has them.
               adapterView = new SliderAdapter(StartActivity.this, bannerImageArrayList, hijriDate, engDate, new SliderAdapter.OnItemClickListener() {
                   @Override
                   public void onItemClick(View view, int position) {

                   }
               });
               // The indicator is bound to the pager after the new adapter is set.
               mViewPager.setAdapter(adapterView);
               pager_indicator.setPager(mViewPager);
               try {
                   // auto-advances the banner pager every 5 seconds
                   final Runnable Update = new Runnable() {
                       public void run() {

                           // Only the first tick in the activity's life goes to page 0. isFirst is
                           // not reset when a new banner list arrives.
                           if (isFirst) {
                               isFirst = false;
                               mViewPager.setCurrentItem(0, true);
                           } else {
                               int currentPage = mViewPager.getCurrentItem();
                               // Modulo wraps past the last page: with 3 banners, page 2 goes to
                               // (2 + 1) % 3 = 0.
                               int next = (currentPage + 1) % mViewPager.getAdapter().getCount();
                               mViewPager.setCurrentItem(next, true);
                           }
                           // Reposting from inside run keeps the cycle going every 5000 ms until
                           // the handler's callbacks are removed.
                           handler.postDelayed(this, 5000);
                       }
                   };
                   // The first tick waits 500 ms. Each tick then reposts itself on the same
                   // handler, which was created on the main thread, so page changes run on the UI
                   // thread. The ticks of an earlier list stop, so one timer turns the pages.
                   handler.removeCallbacksAndMessages(null);
                   handler.postDelayed(Update, 500);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
   }
    //------------------PRAYERTTIME AND ALARM----------
    String convertedDate;
    /**
     * Rebuilds prayerTimings from the response, reads today's five prayer times and schedules one
     * daily alarm per enabled prayer. onCreate must first set up prayersHours, prayersMins and
     * alarmStatuese. If no entry matches today, nothing is scheduled.
     */
    public void initValues(String response) {

        Gson gson = new Gson();
        prayerTimings = new ArrayList<>();
        PrayerTimeResponse prayerTimeResponse = gson.fromJson(response, PrayerTimeResponse.class);
        prayerTimings.addAll(prayerTimeResponse.getData());
        SimpleDateFormat sdfNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDate = sdfNow.format(new Date());
        convertedDate = formattedDateFromString("dd-MM-yyyy", "dd MMM yyyy", currentDate);

        for (int i = 0; i < prayerTimings.size(); i++) {
            if (convertedDate.equals(prayerTimings.get(i).getDate().getReadable())) {

                Timings timingsAll = prayerTimings.get(i).getTimings();
                // The index order Fajr, Dhuhr, Asr, Maghrib, Isha matches alarmStatuese and the
                // alarm ids 0 to 4.
                String[] times = {timingsAll.getFajr(), timingsAll.getDhuhr(), timingsAll.getAsr(), timingsAll.getMaghrib(), timingsAll.getIsha()};
                String[] alarmNames = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
                for (int j = 0; j < times.length; j++) {
                    // Only the leading HH:MM is read: a timing that starts "04:37" gives hour 4
                    // and minute 37, whatever follows. A value shorter than five characters
                    // throws, and the catch in getPrayerTimes, the caller, absorbs it.
                    prayersHours[j] = Integer.valueOf(times[j].substring(0, 2));
                    prayersMins[j] = Integer.valueOf(times[j].substring(3, 5));
                }

                alarmsList = new ArrayList<>();
                for (int j = 0; j < times.length; j++) {
                    // Every prayer gets an Alarm whatever its status, so alarmsList holds five
                    // entries with ids 0 to 4. The last argument is 1 for enabled and 0 for
                    // disabled.
                    if (alarmStatuese[j].equals("1")) {
                        alarmsList.add(new Alarm(j, prayersHours[j], prayersMins[j], alarmNames[j], 1));
                    } else {
                        alarmsList.add(new Alarm(j, prayersHours[j], prayersMins[j], alarmNames[j], 0));
                    }
                }

                for (Alarm alarm : alarmsList) {
                    // Only the enabled prayers are passed to setAlarm, with flags 0 for their
                    // PendingIntent.
                    if (alarm.getOnOff() == 1) {
                        setAlarm(this, alarm, 0);
                    }
                }
                break;
            }
        }

    }
    /**
     * Hours on the 24-hour clock, one per prayer index, filled by initValues from the timings.
     */
    int prayersHours[];
    /**
     * Minutes per prayer index, filled alongside prayersHours.
     */
    int prayersMins[];
    /**
     * The comma-separated status string chosen in onCreate and written back to prayerStatuses.
     */
    String prayersStatuseDefault;


    /**
     * Schedules the alarm's next occurrence of its hour and minute, then repeats it every 24
     * hours. The PendingIntent request code is the alarm id. Calling this again for the same
     * prayer reuses the same PendingIntent, and AlarmManager replaces the earlier schedule instead
     * of adding a second one.
     */
    static void setAlarm(Context context, Alarm alarm, int flags) {
        final Calendar current = Calendar.getInstance();
        final Calendar cal = (Calendar) current.clone();

        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);

        cal.set(Calendar.HOUR_OF_DAY, alarm.getHour_x());
        cal.set(Calendar.MINUTE, alarm.getMinute_x());
        cal.set(Calendar.SECOND, 0);
        // A time at or before now moves to tomorrow. At 14:00, a 04:37 alarm resolves to 04:37:00
        // tomorrow, while a 17:50 alarm stays today. Milliseconds carry over from the current
        // time.
        if (cal.compareTo(current) <= 0) {
            //The set Date/Time already passed
            cal.add(Calendar.DATE, 1);
        }
        final int pendingId = alarm.getId();
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The receiver gets the intent type, the id and the prayer name as extras.
        intent.putExtra("intentType", Constants.ADD_INTENT);
        intent.putExtra("PendingId", pendingId);
        intent.putExtra("Alarm_Name", alarm.getAlarm_Name());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingId, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time and wakes the device. 1000 * 60 * 60 * 24 is
        // 86,400,000 ms, one day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000 * 60 * 60 * 24, pendingIntent);


    }

    /**
     * True until the banner timer's first tick, which then moves to page 0 instead of advancing.
     */
    boolean isFirst = true;


}
