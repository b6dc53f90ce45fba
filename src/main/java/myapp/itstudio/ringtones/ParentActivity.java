/*
 * Base activity for the app's screens. It builds a navigation drawer with a toolbar, sends drawer
 * taps to other activities or to Play Store and share intents, and offers helpers for toasts,
 * fonts, connectivity, preferences and parallel AsyncTasks. onCreate must find the layout's views
 * before initDrawer runs, and onPostCreate and onConfigurationChanged rely on the toggle that
 * initDrawer creates. Static fields hold state shared by every instance: the time of the last
 * interstitial, the AdMob ids and a cache of color codes. getAdMobIds reads a cached API link list
 * from preferences, fetches the "appAds" link and hands the reply to parseAdmobAdsResponse, which
 * fills the static ad ids.
 */
package myapp.itstudio.ringtones;

import android.app.Activity;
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
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.utils.UtilsAnees;

/**
 * Acts as both the activity and the drawer list's click listener, because onCreate registers it
 * with drawerList.setOnItemClickListener(this), so drawer taps arrive in onItemClick.
 */
public class ParentActivity extends Activity implements ListView.OnItemClickListener
{
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static final String LOG_TAG = "ParentActivity";

    public static int nReciterVoiceID;
    public TypedArray navigationIcons;
    /**
     * Static, so a single dialog reference is shared by every activity built on this class while
     * the process lives.
     */
    public static ProgressDialog mProgressDialog;
    public static long totalDownloaded = 0;

    public final static boolean isDEBUGLOG = true, isERRORLOG = true;

    public static long totalDownloadSize = 0;



    public static String appAudioPath = "";


    String suraName;
    int suraPosition = 0, numAyas = 0;
    public boolean playBismillah = false;


    public ArrayList<HashMap<String, String>> mylist;
    HashMap<String, String> map;

    public static int statTranslationVal = -1;

    ProgressDialog progressDialog;
    public Toolbar toolbar;
    public TextView mTitle = null;
    TextView textview_topheading;
    public ImageView imageview_remove_ads;
    public ImageView imageview_share;

    ListView drawerList;
    /**
     * Static cache read and extended by getColorCode. It only grows, and it lives for the whole
     * process.
     */
    public static ArrayList<String> colorCodes = new ArrayList<String>();

    public ArrayList<NavDrawerItem> navDrawerItems;;

    /**
     * Field initializer bound to this activity instance. onCreate uses it to reach the assets when
     * setting the title font.
     */
    Context context = this;

    FrameLayout frameLayout;

    public NavDrawerListAdapter adapter;
    DrawerLayout mDrawerLayout;
    public ActionBarDrawerToggle drawerToggle;




    public static MenuItem ayaOnTapMenuItem;

    public static String lengthLong = "long", lengthShort = "short";
    public static boolean ayaOnTapEnabled = true;
    public static int gotoAyaPos = 0;
    public static ListView ayahListView;

    String[] navigationItems = null;

    public TextView surah_ReciterName_textView;


    /**
     * Time of the last interstitial shown, or of the first screen created. isTimeToShowAdd
     * measures elapsed seconds from it. Because it is static, the 20-second gap spans activity
     * switches.
     */
    public static Calendar previous;


    /**
     * admob_full_screen is set from a string resource in inertial and from the server in
     * parseAdmobAdsResponse, whichever runs last. admob_banner is set only by the parser.
     */
    public static String admob_banner, admob_full_screen;
    public static AppAdsResponse appAdsResponse;


    /**
     * Steps are ordered: set the layout, look up views, fill the drawer items, build the toggle,
     * then attach the adapter and click listener. Moving a lookup after its use would cause a
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Phones and tablets get different layouts. Both must contain every id looked up below, or
        // findViewById returns null and a later call crashes.
        if (isTablet(this))
        {
            setContentView(R.layout.parent_navigation_drawer_tablet);
        }
        else
        {
            setContentView(R.layout.parent_navigation_drawer);
        }


        UtilsAnees.setStatusBarColor(this, R.color.headerColor);

        // Set only when still null, so the first ad can show only 20 seconds after the first
        // screen of the process was created, not after each new activity.
        if (previous == null)
        {
            previous = Calendar.getInstance();
        }
        mylist = new ArrayList<HashMap<String, String>>();


        frameLayout = (FrameLayout) findViewById(R.id.content_frame);

        navDrawerItems = new ArrayList<>();
        // nav drawer titles and icons from resources
        navigationItems = getResources().getStringArray(R.array.drawer_item1);
        // A TypedArray must be recycled after use. That happens after the icon ids have been read
        // into the drawer items below.
        navigationIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        // These lookups dereference toolbar directly, so the layout must provide R.id.toolbar.
        mTitle = (TextView) toolbar.findViewById(R.id.textview_topheading);
        imageview_share = (ImageView) toolbar.findViewById(R.id.imageview_share);
        imageview_remove_ads = (ImageView) toolbar.findViewById(R.id.imageview_remove_ads);

        imageview_remove_ads.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        });

        // Opens this app's store page. The market: scheme is tried first, and if no activity can
        // handle it, for example on a device without the store app, the catch opens the https page
        // in a browser instead.
        imageview_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(rateAppIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                    startActivity(intent1);
                }
            }
        });


        // retrivePreferencesValues returns "" for a missing key, so a device that never stored the
        // flag takes the else branch. Either branch leaves share visible and remove-ads gone.
        String isPurchased = retrivePreferencesValues("is_purchased");

        if(isPurchased!=null && !isPurchased.isEmpty() && isPurchased.equals("yes"))
        {
            imageview_share.setVisibility(View.VISIBLE);
            imageview_remove_ads.setVisibility(View.GONE);

        }
        else
        {
            imageview_share.setVisibility(View.VISIBLE);
            imageview_remove_ads.setVisibility(View.GONE);
        }


        surah_ReciterName_textView = (TextView) toolbar.findViewById(R.id.surah_ReciterName_textView);

        // Builds fourteen items, indexes 0 to 13, and their order must match the position checks
        // in onItemClick. The string array needs at least 14 entries and the icon array at least
        // 12, otherwise indexing throws. getResourceId returns -1 when the slot has no resource.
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
        // Items 12 and 13 reuse the icon at index 11.
        navDrawerItems.add(new NavDrawerItem(navigationItems[12], navigationIcons.getResourceId(11, -1)));
        navDrawerItems.add(new NavDrawerItem(navigationItems[13], navigationIcons.getResourceId(11, -1)));

        if (toolbar != null)
        {
            mTitle.setText("My Islam");

            // The custom title font is loaded only on API 13 and below. Newer devices keep the
            // default typeface.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                Typeface typeface =Typeface.createFromAsset(context.getAssets(), "fonts/me_quran_volt_newmet.ttf");
                mTitle.setTypeface(typeface);
            }
        }

        // Must run before onPostCreate, which calls drawerToggle.syncState on the toggle created
        // here.
        initDrawer();
        // recycling images
        navigationIcons.recycle();
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        drawerList.setAdapter(adapter);

        drawerList.setOnItemClickListener(this);
    }

    /**
     * Same API 13 and below gate as onCreate. Each call builds a new Typeface from the asset file.
     */
    public void setFont(TextView mTv)
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            mTv.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/me_quran_volt_newmet.ttf"));
        }
    }

    /**
     * Opens the drawer that is attached to the left edge of mDrawerLayout.
     */
    public void onNavigationIconClick()
    {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }


    /**
     * Posts the toast to the UI thread, so it can be called from background threads. length must
     * equal "short" or "long", the values of lengthShort and lengthLong. Any other string shows
     * nothing.
     */
    public void showToast(final String message, final String length)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {

                if (length.equals("short"))
                {
                    Toast.makeText(ParentActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                else if (length.equals("long"))
                {
                    Toast.makeText(ParentActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Hides the given view and removes it from layout, so it takes no space.
     */
    public void layouts(View view)
    {
        view.setVisibility(View.GONE);
    }


    /**
     * From Honeycomb on, plain execute() queues tasks one after another on a serial executor.
     * THREAD_POOL_EXECUTOR lets several tasks run at once. Older platforms already run execute()
     * in parallel.
     */
    public void StartAsyncTaskInParallel(AsyncTask task)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    /**
     * Masks out the size bits of screenLayout. SCREENLAYOUT_SIZE_LARGE (3) or XLARGE (4) counts as
     * a tablet, while NORMAL (2) or SMALL (1) does not.
     */
    public static boolean isTablet(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True only when an active network exists and reports itself connected. With no network,
     * getActiveNetworkInfo returns null and the method returns false.
     */
    public boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }



    /**
     * Links the drawer to the toolbar's navigation button so a tap toggles the drawer and the icon
     * animates between hamburger and arrow. It needs mDrawerLayout and toolbar assigned first.
     */
    public void initDrawer()
    {
        drawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close)
        {
            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);

        // Context.getColor(int) exists only from API 23. Older devices use the Resources form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        }
        else
        {
            drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));

        }

    }


    /**
     * syncState runs after state restoration so the toggle icon matches whether the drawer was
     * restored open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarding the change lets the toggle reload its drawable for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action. Other items go to the drawer toggle, which
     * handles the navigation button, before the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            return true;
        }

        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Positions match the item order built in onCreate. Positions 0–3 and 6–8 finish this activity
     * after starting the target, so Back does not return here. Positions 4, 5, 9, 10, 11 and 12
     * leave it on the back stack, and 13 only finishes it.
     */
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3)
    {
        if (position == 0)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, SelectRecitersListActivity.class));
            finish();

        }
        else if (position == 1)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, SelectTranslationsActivity.class));
            finish();

        }
        else if (position == 2)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, SelectQuranActivity.class));
            finish();

        }
        else if (position == 3)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, SelectNaatKhuwanActivity.class));
            finish();
        }
        else if (position == 4)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, ReadActivity.class));

        }
        else if (position == 5)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, Wallpapers.class));

        }
        else if (position == 6)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, SelectBayansActivity.class));
            finish();
        }
        else if (position == 7)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, SelectCategoryActivity.class));
            finish();
        }
        else if (position == 8)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, MyFevoritesActivity.class));
            finish();
        }
        else if (position == 9)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // Same market-then-https fallback as the toolbar share image, opening this app's store
            // listing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(rateAppIntent);
            }
            catch (ActivityNotFoundException e)
            {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                startActivity(intent1);
            }

        }
        else if (position == 10) {

            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // Searches the store for the publisher named in the developer_name string resource,
            // with a browser developer page as the fallback.
            Uri uri = Uri.parse("market://search?q=pub:" + getString(R.string.developer_name));
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(rateAppIntent);
            }
            catch (ActivityNotFoundException e)
            {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name)));
                startActivity(intent1);
            }
        }

        else if (position == 11)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            // Shares a plain-text store link through ACTION_SEND. The user picks the receiving
            // app, or a default handler is used.
            String shareBody2 = "Please install this usefull application. Thanks\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent2 = new Intent(Intent.ACTION_SEND);
            sharingIntent2.setType("text/plain");
            sharingIntent2.putExtra(Intent.EXTRA_SUBJECT, "Islamic App!");
            sharingIntent2.putExtra(Intent.EXTRA_TEXT, shareBody2);
            startActivity(sharingIntent2);
        }
        else if (position == 12)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            startActivity(new Intent(this, PolicyActivity.class));
        }
        else if (position == 13)
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            finish();
        }
    }

    /**
     * Reads from the private "personaldata" file. A missing key yields "" rather than null.
     */
    public String retrivePreferencesValues(String key)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("personaldata", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");

    }
    /**
     * commit() writes to disk synchronously on the calling thread, and its boolean success result
     * is not checked.
     */
    public void setSharedPreferences(String key, String value)
    {
        SharedPreferences.Editor editor = getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();

    }


    /**
     * Shows one dialog whose three buttons share a single listener, told apart by the which
     * argument. Positive ("Not Now") exits, neutral ("More") opens the publisher search, and
     * negative ("Share") sends a share intent.
     */
    void exitApps(Context context)
    {


        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_NEGATIVE:

                        String shareBody2 = "Hi, I would like to share you an useful app: Islamic App.\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent sharingIntent2 = new Intent(Intent.ACTION_SEND);
                        sharingIntent2.setType("text/plain");
                        sharingIntent2.putExtra(Intent.EXTRA_SUBJECT, "Islamic App!");
                        sharingIntent2.putExtra(Intent.EXTRA_TEXT, shareBody2);
                        startActivity(sharingIntent2);
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        Uri uri = Uri.parse("market://search?q=pub:" + getString(R.string.developer_name));
                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try
                        {
                            startActivity(rateAppIntent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name)));
                            startActivity(intent1);
                        }
                        break;

                    case DialogInterface.BUTTON_POSITIVE:
                        // On API 16 and later, finishAffinity closes every activity in the task.
                        // System.exit then ends the process, and it is the only step taken on
                        // older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            finishAffinity();
                        }
                        System.exit(0);
                        break;

                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Listen Quran");
        builder.setIcon(R.drawable.ic_menu_share);
        builder.setMessage("Please install our more interesting games and share this app. Thanks")
                .setPositiveButton("Not Now", dialogClickListener).setNeutralButton("More", dialogClickListener)
                .setNegativeButton("Share", dialogClickListener).show();


    }


    /**
     * Shows a full-screen ad only if is_purchased is not "yes" and at least 20 seconds have passed
     * since previous. The ad is shown from its load callback, not here.
     */
    public void inertial()
    {

        String isPurchased  =retrivePreferencesValues("is_purchased");

        if(isPurchased != null && !isPurchased.isEmpty() && isPurchased.equals("yes"))
        {
        }
        else
        {
            boolean isTimeToShowAdd = isTimeToShowAdd();
            if (isTimeToShowAdd)
            {

                // A new ad object is created on each call, so it is neither loading nor loaded
                // when checked below.
                final InterstitialAd mInterstitialAd = new InterstitialAd(getApplicationContext());

                // Replaces the static admob_full_screen with the resource value, including any id
                // parseAdmobAdsResponse stored earlier.
                admob_full_screen = getString(R.string.admob_interstial);
                if (admob_full_screen != null && !admob_full_screen.isEmpty())
                {
                    mInterstitialAd.setAdUnitId(admob_full_screen);

                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded())
                    {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);


                        // When the load succeeds, previous is reset and the ad shown, so the next
                        // call must wait another 20 seconds. If loading fails, previous stays
                        // unchanged and a call 20 seconds or more after the last ad tries again.
                        mInterstitialAd.setAdListener(new AdListener()
                        {


                            @Override
                            public void onAdLoaded()
                            {
                                if (mInterstitialAd.isLoaded())
                                {
                                    previous = Calendar.getInstance();
                                    mInterstitialAd.show();

                                }
                            }
                        });
                    }

                }
            }
        }
    }
    /**
     * Whole seconds since previous, truncated by integer division. With previous at 10:00:00, a
     * call at 10:00:25 gives 25 and returns true, while one at 10:00:19.9 gives 19 and returns
     * false. If previous is null, it is set to now, so the result is 0 and false.
     */
    public boolean isTimeToShowAdd()
    {
        Calendar now = Calendar.getInstance();

        if (previous == null)
        {
            previous = Calendar.getInstance();
        }
        int seconds = (int) ((now.getTimeInMillis() - previous.getTimeInMillis()) / 1000);
        if (seconds >= 20)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Rebuilds the static SelectBayansActivity.allApisLinksResponses from the JSON cached under
     * "all_apis_response", finds the first entry named "appAds" and requests its URL. With no
     * cached JSON, the list keeps whatever value it had, and with no "appAds" entry no request is
     * made.
     */
    public void getAdMobIds()
    {

        String url = "";

        if(isConnected())
        {

            // Prefixing "" turns a null into the text "null", which is why the check below also
            // rejects that string.
            String mAllApisResponse = "" + retrivePreferencesValues("all_apis_response");
            if(mAllApisResponse != null && !mAllApisResponse.isEmpty()&& !mAllApisResponse.equals("null"))
            {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",mAllApisResponse);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                // The JSON must parse to an object whose getApiLinks() is non-null, or addAll
                // throws. No catch surrounds this code.
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(mAllApisResponse, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());

            }
        }
        else
        {
            String mAllApisResponse = "" + retrivePreferencesValues("all_apis_response");
            if(mAllApisResponse != null && !mAllApisResponse.isEmpty()&& !mAllApisResponse.equals("null"))
            {
                Gson gson = new Gson();
                setSharedPreferences("all_apis_response",mAllApisResponse);
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse = gson.fromJson(mAllApisResponse, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());

            }
        }

        if(SelectBayansActivity.allApisLinksResponses != null && SelectBayansActivity.allApisLinksResponses.size()>0)
        {
            for(int i=0;i<SelectBayansActivity.allApisLinksResponses.size();i++)
            {
                String mName = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if(mName != null && !mName.isEmpty() && mName.equals("appAds"))
                {
                    url = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }

        if(url != null && !url.isEmpty())
        {
            SharepeepApi.getAdMobIds(getApplicationContext(), url, new VolleyResponse()
            {
                @Override
                public void onResponse(String response)
                {

                    try
                    {
                        // The raw reply is cached under "admob_response" before parsing, so it
                        // stays stored even if parsing finds no match.
                        setSharedPreferences("admob_response",response);
                        parseAdmobAdsResponse(response);
                    }
                    catch(Exception e)
                    {

                    }
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    String errorMessage = error.toString();
                }
            });
        }
    }

    /**
     * Parses the ad JSON and takes the banner and full-screen ids from the first app entry whose
     * package name equals this app's package. Without a match the static ids keep their earlier
     * values. Any exception, such as malformed JSON or a null app list, is caught and also leaves
     * them unchanged.
     */
    public void parseAdmobAdsResponse(String response)
    {
        try
        {
            if(response != null && !response.isEmpty())
            {
                Gson gson = new Gson();
                AdmobAdsResponse admobAdsResponse = gson.fromJson(response, AdmobAdsResponse.class);


                ArrayList<AppList> mAdAllAppsArrayList = new ArrayList<>();
                mAdAllAppsArrayList.addAll(admobAdsResponse.getAppList());

                if(mAdAllAppsArrayList != null && mAdAllAppsArrayList.size()>0)
                {
                    for(int i=0;i<mAdAllAppsArrayList.size();i++)
                    {
                        String mPackageName = mAdAllAppsArrayList.get(i).getPackageName();
                        String mCurrentPackageName = ""+ getPackageName();


                        if(mPackageName != null && !mPackageName.isEmpty() && mCurrentPackageName != null && !mCurrentPackageName.isEmpty() && mPackageName.equals(mCurrentPackageName))
                        {
                            admob_banner = mAdAllAppsArrayList.get(i).getBannerAdId();
                            admob_full_screen = mAdAllAppsArrayList.get(i).getFullScreenAdId();
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {

        }
    }


    /**
     * Returns the cached color at mCurrentIndex, or "#A6000000", a partly transparent black. The
     * cache branch requires mCurrentIndex below the list size, otherwise get throws.
     */
    public static String getColorCode(int mCurrentIndex, int mSize)
    {
        String mColorCode = "#A6000000";
        // The cached codes are used once there are at least mSize of them. Otherwise the list is
        // extended with the default color.
        if(colorCodes != null && colorCodes.size()>0 && colorCodes.size()>=mSize)
        {
            mColorCode = colorCodes.get(mCurrentIndex);
        }
        else
        {
            // Each pass appends five copies. For example, an empty cache with mSize 3 grows to 15
            // entries, and index 4 then returns the default. A later call with mSize 3 sees 15 >=
            // 3 and reads the cache directly.
            for(int i=0;i<mSize;i++)
            {
                colorCodes.add(mColorCode);
                colorCodes.add(mColorCode);
                colorCodes.add(mColorCode);
                colorCodes.add(mColorCode); colorCodes.add(mColorCode);
            }
            if(colorCodes != null && mCurrentIndex < colorCodes.size())
            {
                mColorCode = colorCodes.get(mCurrentIndex);
            }
        }

        return mColorCode;
    }


}
