/*
 * Lists the user's favourite reciters, stored as a JSON array under "OfflineDataList" in
 * preferences, along with a banner ad and a promoted-app panel. onCreate loads the favourites into
 * the static favoritesListModelArrayList and copies them into
 * SelectRecitersListActivity.array_sort. The click handler indexes array_sort by row position, so
 * the two lists must stay in the same order. A click on the favourite icon removes that reciter
 * from preferences and from both lists, then rebuilds the adapter; any other click opens
 * QiratActivity. On each resume, OnlineOffline loads promo data from preferences, seeded from the
 * appAds.json asset when empty, and showAds shows one app that is not installed.
 */
package myapp.itstudio.ringtones;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.google.gson.reflect.TypeToken;
import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.Model.RecitersResponse.Reciter;
import myapp.itstudio.utils.UtilsAnees;

public class MyFevoritesActivity extends ParentActivity {
    FavoritesAdapter adapter;
    /**
     * Static, so it outlives this activity instance and is shared with any code that reads it.
     */
    public static ArrayList<Reciter> favoritesListModelArrayList ;

    ListView listview;
    TextView tv_empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        // If anything in this block throws, the layout is instead set as the whole content view.
        if (isTablet(this)) {
            ViewGroup contentFrameLayout= (ViewGroup)findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_my_fevorites, contentFrameLayout, true);
            } else {
            ViewGroup contentFrameLayout= (ViewGroup)findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_my_fevorites, contentFrameLayout, true);
            }
        mTitle.setText("Listen Quran");
        } catch (Exception e) { setContentView(R.layout.activity_my_fevorites); }
        UtilsAnees.setStatusBarColor(this,R.color.headerColor);
        inertial();
        showAdmobBanner();

        listview=findViewById(R.id.listview);
        tv_empty=findViewById(R.id.tv_empty);
        // tv_empty shows whenever the list has no adapter or no rows.
        listview.setEmptyView(tv_empty);

        Gson gson=new Gson();
        String responseData=retrivePreferencesValues("OfflineDataList");
        // With an empty preference the static list keeps whatever an earlier instance left in it.
        if (responseData!=null && !responseData.isEmpty()){
            Type listType = new TypeToken<ArrayList<Reciter>>() {}.getType();
            favoritesListModelArrayList=new ArrayList<>();
            favoritesListModelArrayList=gson.fromJson(responseData,listType);
        }

        // The adapter is set only when there is at least one favourite; otherwise the empty view
        // stays.
        if (favoritesListModelArrayList!=null && favoritesListModelArrayList.size()>0){
            SelectRecitersListActivity.array_sort = new ArrayList<>();
            SelectRecitersListActivity.array_sort.addAll(favoritesListModelArrayList);
            adapter=new FavoritesAdapter(this,favoritesListModelArrayList);
            listview.setAdapter(adapter);
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The clicked view's id separates an icon click from a row click; only a view with
                // id iv_fevorite triggers removal.
                if (view.getId() == R.id.iv_fevorite) {
                    // The position indexes array_sort, so it must line up with the adapter's rows.
                    String reciterId = SelectRecitersListActivity.array_sort.get(position).getId();
                    removeToFavoritesData(reciterId);
                    refreshAdapter();
                }
                else{
                    Intent intentSettings = new Intent(context, QiratActivity.class);
                    // The position is sent as a String extra.
                    intentSettings.putExtra("pos",""+position);
                    intentSettings.putExtra("title",""+SelectRecitersListActivity.array_sort.get(position).getName());
                    context.startActivity(intentSettings);
                }
                }
        });
    }

    /**
     * Reads the list back from preferences rather than from memory, so the saved JSON decides what
     * gets removed.
     */
    public void removeToFavoritesData(String reciterId) {
        Gson gson=new Gson();
        String responseData = retrivePreferencesValues("OfflineDataList");
        if (responseData!=null && !responseData.isEmpty()){
            Type listType = new TypeToken<ArrayList<Reciter>>() {}.getType();
            favoritesListModelArrayList=new ArrayList<>();
            favoritesListModelArrayList=gson.fromJson(responseData,listType);
        }else
            favoritesListModelArrayList=new ArrayList<>();
        boolean is_removed=false;
        String reciterName="";
        // Example: removing B's id from [A, B, C] removes index 1 from both lists and saves [A,
        // C]. For this to remove the same reciter from both lists, array_sort must be in the same
        // order as the saved list.
        for (int i = 0; i <favoritesListModelArrayList.size() ; i++) {
            if (reciterId.equals(favoritesListModelArrayList.get(i).getId())) {
                reciterName=favoritesListModelArrayList.get(i).getName();
                favoritesListModelArrayList.remove(i);
                SelectRecitersListActivity.array_sort.remove(i);
                // Preferences are rewritten right after each match, inside the loop.
                setSharedPreferences("OfflineDataList",gson.toJson(favoritesListModelArrayList));
                is_removed=true;
            }
        }

        if (is_removed){
            // The toast names the last reciter that matched the id.
            showToast(reciterName+" has been removed from favorites","long");
        }
    }

    public void refreshAdapter(){
        try {
            // setAdapter scrolls back to the top, so the first visible row is saved and restored
            // around the rebuild.
            int currentPosition = listview.getFirstVisiblePosition();
            adapter=new FavoritesAdapter(this,favoritesListModelArrayList);
            listview.setAdapter(adapter);
            listview.setSelection(currentPosition);
        } catch (Exception ignored) { }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The banner is hidden when "is_purchased" is "yes". Otherwise it is shown once an ad loads
     * and hidden again if loading fails.
     */
    public void showAdmobBanner() {
        admob_banner = getString(R.string.admob_banner);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        String is_purchased=retrivePreferencesValues("is_purchased");
        if (is_purchased!=null && !is_purchased.isEmpty() && is_purchased.equals("yes")){
            mAdView.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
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
     * Reads the asset into a buffer sized by available() and decodes it as UTF-8. Returns null on
     * IOException.
     */
    public String loadAdsJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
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
     * Returns true as soon as any network reports CONNECTED; any exception, or no connected
     * network, gives false.
     */
    public boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoAll = connectivityManager.getAllNetworkInfo();
                if (netInfoAll != null) {
                    for (int i = 0; i < netInfoAll.length; i++)
                        if (netInfoAll[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                }
            }
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Purchased users get the promo panel hidden and nothing is loaded.
     */
    public void OnlineOffline(){
        String is_purchased=retrivePreferencesValues("is_purchased");
        if (is_purchased!=null && !is_purchased.isEmpty() && is_purchased.equals("yes")){
            RelativeLayout ly_ads=findViewById(R.id.ly_adds);
            ly_ads.setVisibility(View.GONE);
        }else {
            Gson gson = new Gson();
            String adsData = retrivePreferencesValues("appAdsData");
            // On the first run the asset JSON is parsed, stored in preferences and shown. The
            // branch below then parses and shows it again, so showAds runs twice.
            if (adsData.equals("")) {
                String loadJson = loadAdsJSONFromAsset("appAds.json");
                ParentActivity1.appAdsResponse = gson.fromJson(loadJson, AppAdsResponse.class);
                setSharedPreferences("appAdsData", loadJson);
                showAds();
            }
            if (isNetworkAvailable(MyFevoritesActivity.this)) {
                // Both branches reparse from preferences, which restores any entries that showAds
                // removed from the in-memory list on an earlier visit.
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            } else {
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }
        }
    }

    /**
     * Chooses one promoted app to display. Installed apps are removed from the shared in-memory
     * list, and the choice is retried until one to show is found or one entry or fewer remains.
     */
    public void showAds() {
        ImageView img_icon = findViewById(R.id.img_icon);
        TextView tv_appName = findViewById(R.id.tv_appName);
        RatingBar rt_rating = findViewById(R.id.rt_rating);
        ImageView img_download = findViewById(R.id.img_download);
        ImageView img_close = findViewById(R.id.img_close);
        RelativeLayout ly_ads = findViewById(R.id.ly_adds);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ly_ads.setVisibility(View.GONE); }
        });

        // Example: with 3 entries, if n = 2 is installed it is removed and the method recurses
        // with 2 entries. If the next pick is also installed, it recurses with 1, and the else
        // branch handles that single entry.
        int size = ParentActivity1.appAdsResponse.getPublishAppsData().size();
        if (size > 1) {
            Random rand = new Random();
            // n is in the range 0 to size-1.
            int n = rand.nextInt(size);
            String appPackage = ParentActivity1.appAdsResponse.getPublishAppsData().get(n).getAppPackage();
            boolean isInstalled = isAppInstaled(appPackage);
            if (isInstalled) {
                ly_ads.setVisibility(View.GONE);
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(n);
                showAds(); } else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(n);
                tv_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_playstore).into(img_icon);
                // A tap opens the store app's details page. If no activity handles the market URI,
                // the Play Store web page opens instead.
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent1);
                        }
                    }
                }); }
        } else {
            // With a single entry there is no retry: an installed app is removed and the panel
            // hidden. An empty list also hides the panel.
            if (ParentActivity1.appAdsResponse.getPublishAppsData().size() > 0) {
                String appPackage = ParentActivity1.appAdsResponse.getPublishAppsData().get(0).getAppPackage();
                boolean isInstalled = isAppInstaled(appPackage);
                if (isInstalled) {
                    ly_ads.setVisibility(View.GONE);
                    ParentActivity1.appAdsResponse.getPublishAppsData().remove(0); } else {
                    ly_ads.setVisibility(View.VISIBLE);
                    final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(0);
                    tv_appName.setText(publishAppsDatum.getAppName());
                    Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_android_black_24dp).into(img_icon);
                    ly_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                                startActivity(intent1);
                            }
                        }
                    });
                }
            } else { ly_ads.setVisibility(View.GONE); }
        }
    }

    /**
     * Scans every installed application for an exact package-name match.
     */
    public boolean isAppInstaled(String packageName) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        boolean appInstalled = false;
        pm = getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName != null && !packageInfo.packageName.isEmpty() && packageInfo.packageName.equals(packageName)) {
                appInstalled = true;
                break;
            }
        }
        return appInstalled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Promo data is reloaded and a new app chosen every time the screen returns to the
        // foreground.
        OnlineOffline();
    }
}
