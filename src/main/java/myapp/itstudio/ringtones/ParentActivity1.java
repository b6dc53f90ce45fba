/*
 * Provides a base activity that builds a navigation drawer with a toolbar, sends drawer taps to
 * other screens or to store and share intents, and gives subclasses helpers for toasts, preference
 * storage, connectivity and tablet checks, and parallel AsyncTask launching. onCreate picks a
 * layout, wires the toolbar buttons, fills the drawer from two resource arrays and calls
 * initDrawer, whose toggle is later synced in onPostCreate and onConfigurationChanged. Ad setup
 * runs through cached JSON: getAdMobIds reads a stored list of API links, requests the one named
 * "quran_translations_api", caches the reply and passes it to parseAdmobAdsResponse, which writes
 * ad unit ids into static fields on ParentActivity. inertial loads and shows an interstitial
 * unless the stored purchase flag is "yes". Many fields are public static, so their values are
 * shared by every instance and subclass.
 */
package myapp.itstudio.ringtones;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.mydream786.ringtones.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import myapp.itstudio.Model.AdmobAdsResponse.AdmobAdsResponse;
import myapp.itstudio.Model.AdmobAdsResponse.AppList;
import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.ImagesList;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.utils.UtilsAnees;

/**
 * Base activity for drawer-based screens; it is its own drawer list click listener, so drawer rows
 * are handled in onItemClick by position.
 */
public class ParentActivity1 extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String LOG_TAG = "ParentActivity1";
    public static final boolean isDEBUGLOG = true;
    public static final boolean isERRORLOG = true;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * These two values are the only lengths showToast reacts to; any other string shows no toast.
     */
    public static String lengthShort = "short";
    public static String lengthLong = "long";
    ListView drawerList;
    DrawerLayout mDrawerLayout;
    public String[] array_gotoAya;
    public TextView mTitle;
    public TextView surah_ReciterName_textView;
    public ImageView imageview_remove_ads;
    public ImageView imageview_share;
    public ArrayList<NavDrawerItem> navDrawerItems;
    public ArrayList<HashMap<String, String>> mylist;
    public static ArrayList<ImagesList> offlineQuranImages;
    public static boolean ayaOnTapEnabled = true;
    public static MenuItem ayaOnTapMenuItem;
    public static int gotoAyaPos = 0;
    public static ListView ayahListView;
    public static String appAudioPath = "";
    private NavDrawerListAdapter adapter;
    HashMap<String, String> map;
    String[] navigationItems = null;
    public TypedArray navigationIcons;
    ProgressDialog progressDialog;
    String suraName;
    int suraPosition = 0;
    int numAyas = 0;
    public boolean playBismillah = false;
    //---for translation---
    public static int statTranslationVal = -1;
    public static ProgressDialog mProgressDialog;
    TextView textview_topheading;
    FrameLayout frameLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned during construction, before onCreate, and used in onCreate to open the bundled font
     * asset.
     */
    Context context = this;
    public static int nReciterVoiceID;

    //----for download progress bar----
    public static long totalDownloadSize;
    public static long totalDownloaded;

    /**
     * Static and shared across instances; it starts at 0 until something assigns it.
     */
    public static int adDisplayIntervalCount;

    /**
     * Returns the count plus one, with negatives clamped to 1: 0 gives 1, 4 gives 5, -3 gives 1.
     * At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public static int getAdDisplayIntervalCount() {
        if (adDisplayIntervalCount < 0) {
            return 1;
        } else {
            return (adDisplayIntervalCount + 1);
        }
    }


    public static AppAdsResponse appAdsResponse;

    /**
     * Builds the shell in a fixed order: layout first, then view lookups, then drawer items,
     * toggle and adapter, because each step uses views or data set by the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //----for making tablet----
        if (isTablet(this)) {
            setContentView(R.layout.parent_navigation_drawer_tablet);
        } else {
            setContentView(R.layout.parent_navigation_drawer);
        }

        UtilsAnees.setStatusBarColor(ParentActivity1.this, R.color.headerColor);

        mylist = new ArrayList<HashMap<String, String>>();
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);

        navDrawerItems = new ArrayList<>();
        navigationItems = getResources().getStringArray(R.array.drawer_item);
        navigationIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // These three views are looked up inside the toolbar, so they must be children of the
        // toolbar view in both layouts.
        mTitle = (TextView) toolbar.findViewById(R.id.textview_topheading);
        imageview_share = (ImageView) toolbar.findViewById(R.id.imageview_share);
        imageview_remove_ads = (ImageView) toolbar.findViewById(R.id.imageview_remove_ads);

        imageview_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imageview_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market scheme first; if no app can handle it,
                // startActivity throws ActivityNotFoundException and the web page for the same
                // package is opened instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                    startActivity(in);
                }
            }
        });


        // A key that was never stored comes back as "", because retrivePreferencesValues uses ""
        // as its default.
        String is_purchase = ParentActivity1.this.retrivePreferencesValues("is_purchased");
        if (is_purchase != null && !is_purchase.isEmpty() && is_purchase.equals("yes")) {
            imageview_share.setVisibility(View.VISIBLE);
            imageview_remove_ads.setVisibility(View.GONE);
        } else {
            imageview_share.setVisibility(View.VISIBLE);
            imageview_remove_ads.setVisibility(View.GONE);
        }

        surah_ReciterName_textView = (TextView) toolbar.findViewById(R.id.surah_ReciterName_textView);


        // Rows are added in index order, and that order must match the position branches in
        // onItemClick. drawer_item needs at least 14 strings and nav_drawer_icons at least 12
        // entries; the last three rows all take the icon at index 11, and getResourceId returns -1
        // when an index holds no resource.
        navDrawerItems.add(new NavDrawerItem(navigationItems[0], navigationIcons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[1], navigationIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[2], navigationIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[3], navigationIcons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[4], navigationIcons.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[5], navigationIcons.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[6], navigationIcons.getResourceId(6, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[7], navigationIcons.getResourceId(7, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[8], navigationIcons.getResourceId(8, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[9], navigationIcons.getResourceId(9, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[10], navigationIcons.getResourceId(10, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[11], navigationIcons.getResourceId(11, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[12], navigationIcons.getResourceId(11, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[13], navigationIcons.getResourceId(11, -1)));

        if (toolbar != null) {
            mTitle.setText("My Islam");
            // The bundled font is applied to the title only on API 13 (HONEYCOMB_MR2) and lower.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Typeface tfParagraph = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran_volt_newmet.ttf");
                mTitle.setTypeface(tfParagraph);
            }
        }


        //toggle button for drawer
        initDrawer();

        // Recycling ends the use of the TypedArray, so every getResourceId call must come before
        // this line; reading navigationIcons afterwards, including from a subclass, throws.
        navigationIcons.recycle();
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(this);

    }

    /**
     * Applies the same bundled font as the title, and only on API 13 and lower; on newer devices
     * the view keeps its current typeface.
     */
    public void setFont(TextView text_view) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Typeface tfParagraph = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/me_quran_volt_newmet.ttf");
            text_view.setTypeface(tfParagraph);
        }
    }

    /**
     * Opens the drawer on the left edge, the same edge onItemClick closes.
     */
    public void onNavigationIconClick() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }


    /**
     * Posts to the UI thread, so background threads can call it as well. length is compared
     * exactly with "short" and "long"; a null length throws inside the posted runnable on the UI
     * thread.
     */
    public void showToast(final String message, final String length) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (length.equals("short"))
                    Toast.makeText(ParentActivity1.this, message, Toast.LENGTH_SHORT).show();
                else if (length.equals("long"))
                    Toast.makeText(ParentActivity1.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }



        /**
         * Hides the view and frees its layout space, since GONE is used rather than INVISIBLE.
         */
        public void layouts(final View view)
        {
                    view.setVisibility(View.GONE);
        }


    /**
     * Since HONEYCOMB a plain execute() runs tasks one after another on a single thread, so
     * executeOnExecutor with the thread pool lets this task run alongside others. Older versions
     * call execute(). In both cases the task receives no parameters.
     */
    public void StartAsyncTaskInParallel(AsyncTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Masks out the size bits of screenLayout and compares them numerically: SIZE_LARGE (3) and
     * SIZE_XLARGE (4) give true, while SIZE_NORMAL (2) and SIZE_SMALL (1) give false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so null counts as offline; a
     * network that exists but is still connecting also returns false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passing the toolbar lets the toggle draw the hamburger/arrow icon on it and open or close
     * the drawer when that icon is tapped. Registering it as the drawer listener keeps the icon
     * animation in step with the drawer's slide.
     */
    public void initDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        mDrawerLayout.setDrawerListener(drawerToggle);
        // Context.getColor(int) exists only from API 23 (M); older versions use the Resources
        // method to get the same white color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        else
            drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
    }

    /**
     * drawerToggle must already be set by initDrawer in onCreate; a subclass that skips this
     * class's onCreate would get a NullPointerException here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    /**
     * action_settings is consumed without doing anything. Other items then go to the toggle, which
     * claims the home/drawer icon, and anything left goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // Activate the navigation drawer toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every branch closes the drawer before acting. Positions 0 to 8 open screens, 9 and 10 open
     * store pages, 11 shares a link, 12 opens the policy screen and 13 ends the app. Positions
     * follow the order rows were added in onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, SelectRecitersListActivity.class));

        } else if (position == 1) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, SelectTranslationsActivity.class));
        } else if (position == 2) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, SelectQuranActivity.class));

        } else if (position == 3) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, SelectNaatKhuwanActivity.class));

        } else if (position == 4) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, ReadActivity.class));

        } else if (position == 5) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, Wallpapers.class));

        } else if (position == 6) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, SelectBayansActivity.class));

        } else if (position == 7) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, SelectCategoryActivity.class));

        } else if (position == 8) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, MyFevoritesActivity.class));

        } else if (position == 9) {

            //Rate the app
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                startActivity(in);
            }

        } else if (position == 10) {

            //More App

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // Opens a store search for the publisher named in R.string.developer_name, and falls
            // back to the web developer page when no app handles the market scheme.
            Uri uri = Uri.parse("market://search?q=pub:" + getString(R.string.developer_name));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name)));
                startActivity(in);
            }


        } else if (position == 11) {

            //Share

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // Builds a plain-text share whose body links to this app's own store page using the
            // runtime package name.
            String shareBody = "Please install this usefull application. Thanks" + "\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Islamic App!");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(intent);
        }
        else if (position==12)
        {
            //Privacy Policy
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(ParentActivity1.this, PolicyActivity.class));
        }
        else if (position==13)
        {
            //exit
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // finishAffinity (API 16+) finishes this task's activities; System.exit(0) then ends
            // the whole process on every version.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                finishAffinity();
            System.exit(0);
        }
    }

    /**
     * Shows a three-button dialog. The positive button, labelled "Not Now", ends the app the same
     * way drawer position 13 does. "More" opens the publisher's store listing with a web fallback,
     * and "Share" sends a plain-text link. The dialog is built with this activity, not with the
     * context argument.
     */
    void exitApps(Context context) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                        System.exit(0);
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        Uri uri = Uri.parse("market://search?q=pub:" + getString(R.string.developer_name));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent in = new Intent(Intent.ACTION_VIEW);
                            in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name)));
                            startActivity(in);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        String shareBody = "Hi, I would like to share you an useful app: Islamic App." + "\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
                        intent1.setType("text/plain");
                        intent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Islamic App!");
                        intent1.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(intent1);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Listen Quran");
        builder.setIcon(R.drawable.ic_menu_share);
        builder.setMessage("Please install our more interesting games and share this app. Thanks")
                .setPositiveButton("Not Now", dialogClickListener)
                .setNeutralButton("More", dialogClickListener)
                .setNegativeButton("Share", dialogClickListener).show();
    }

    /**
     * Reads from the private "personaldata" file, which setSharedPreferences writes to; a missing
     * key returns "".
     */
    public String retrivePreferencesValues(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("personaldata", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * commit() writes to disk synchronously on the calling thread, so the value is stored by the
     * time the method returns; its success flag is not checked.
     */
    public void setSharedPreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("personaldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Works in three steps: restore the cached API link list into
     * SelectBayansActivity.allApisLinksResponses, pick the link named "quran_translations_api",
     * then request that link and cache and parse the reply. If no such link is found, no request
     * is made.
     */
    public void getAdMobIds() {

        String apiResponse = "";
        String getDataLink = "";

        if (isConnected()) {
            // Prefixing "" turns a null value into the text "null", so the check below rejects "",
            // "null" and null alike.
            apiResponse = "" + retrivePreferencesValues("all_apis_response");

            if (apiResponse != null && !apiResponse.isEmpty() && !apiResponse.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response", apiResponse);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                // Malformed JSON makes Gson throw here, and nothing in this method catches it; a
                // null getApiLinks() makes addAll throw a NullPointerException.
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(apiResponse, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        } else {
            apiResponse = "" + retrivePreferencesValues("all_apis_response");

            if (apiResponse != null && !apiResponse.isEmpty() && !apiResponse.equals("null")) {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response", apiResponse);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(apiResponse, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        // Keeps the link of the first entry whose name is exactly "quran_translations_api"; if
        // none matches, getDataLink stays "".
        if (SelectBayansActivity.allApisLinksResponses != null && SelectBayansActivity.allApisLinksResponses.size() > 0) {
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {

                String linkName = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if (linkName != null && !linkName.isEmpty() && linkName.equals("quran_translations_api")) {
                    String translationLink = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    getDataLink = translationLink;
                    break;
                }
            }
        }


        if (getDataLink != null && !getDataLink.isEmpty()) {
            // The reply arrives later through the Volley callback, after this method has returned.
            // The raw reply is cached before parsing, so a reply that fails to parse is still
            // stored; any exception from either step is swallowed.
            SharepeepApi.getAdMobIds(getApplicationContext(), getDataLink, new VolleyResponse() {
                @Override
                public void onResponse(String response) {

                    try {
                        setSharedPreferences("admob_response", response);

                        parseAdmobAdsResponse(response);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are turned into text and otherwise dropped, so a failed request
                    // leaves the ad ids unchanged.
                    String Error = error.toString();
                }
            });

        }
    }

    /**
     * Takes the first app entry whose package name equals this app's getPackageName() and copies
     * its banner and full-screen ids into ParentActivity's static fields. With no match, or on any
     * parse exception (including a null app list), those fields keep their earlier values.
     */
    public void parseAdmobAdsResponse(String responseString) {
        try {
            if (responseString != null && !responseString.isEmpty()) {
                Gson gson = new Gson();
                AdmobAdsResponse admobAdsResponse = gson.fromJson(responseString, AdmobAdsResponse.class);
                ArrayList<AppList> appList = new ArrayList<>();
                appList.addAll(admobAdsResponse.getAppList());



                if (appList.size() > 0) {
                    for (int i = 0; i < appList.size(); i++) {
                        String packageNameParsed = appList.get(i).getPackageName();
                        String packageNameCurrent = "" + getPackageName();
                        if (packageNameParsed != null && !packageNameParsed.isEmpty() && packageNameCurrent != null && !packageNameCurrent.isEmpty() &&
                                packageNameParsed.equals(packageNameCurrent)) {
                            ParentActivity.admob_banner = appList.get(i).getBannerAdId();
                            ParentActivity.admob_full_screen = appList.get(i).getFullScreenAdId();
                            break;
                        }
                    }
                }



            }
        } catch (Exception e) {
        }
    }

    public void inertial() {

        // The value "yes" stored under "is_purchased" turns the interstitial off completely; any
        // other value, including "", lets it load.
        String aab_is_purchase_response = retrivePreferencesValues("is_purchased");
        if (aab_is_purchase_response != null && !aab_is_purchase_response.isEmpty() && aab_is_purchase_response.equals("yes")) {
            return;
        } else {
            // When ParentActivity.previous is still null, this call sets it to the current time.
            isTimeToShowAdd();
            final InterstitialAd mInterstitialAd = new InterstitialAd(this.getApplicationContext());
            // The ad unit id comes from the string resource, replacing any value
            // parseAdmobAdsResponse stored earlier.
            ParentActivity.admob_full_screen = this.getString(R.string.admob_interstial);
            if (ParentActivity.admob_full_screen != null && !ParentActivity.admob_full_screen.isEmpty()) {
                mInterstitialAd.setAdUnitId(ParentActivity.admob_full_screen);
                // A newly created InterstitialAd is neither loading nor loaded, so this check
                // always passes on this path and each call starts a new load.
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    // The listener is set right after loadAd and shows the ad as soon as it has
                    // loaded. The show time is saved in ParentActivity.previous, which is the time
                    // isTimeToShowAdd measures from.
                    mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            if (mInterstitialAd.isLoaded()) {
                                ParentActivity.previous = Calendar.getInstance();
                                mInterstitialAd.show();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Returns true when at least 20 whole seconds have passed since ParentActivity.previous. It
     * does not reset that time; only a shown interstitial in inertial moves it forward.
     */
    public boolean isTimeToShowAdd() {
        Calendar now = Calendar.getInstance();
        if (ParentActivity.previous == null) {
            ParentActivity.previous = Calendar.getInstance();
        }
        // The elapsed time is taken in whole seconds, so 30 s and 75 s both give true and 15 s
        // gives false. On the very first call the timestamp is set to now, so the difference is 0
        // and the result is false.
        int diffInSec = (int) ((now.getTimeInMillis() - ParentActivity.previous.getTimeInMillis()) / 1000);
        return diffInSec >= 20;
    }

}
