/*
 * Shows a list of categories and opens PlayCategoryActivity for the one tapped, with a full-screen
 * ad shown first where possible. The raw category JSON comes from SharepeepApi.getCategories, is
 * parsed with Gson into ONLINEMP3 items and is cached under the preference "category_response" so
 * the list can be drawn at once, even offline. On every resume a cross-promotion panel is filled
 * from the shared static ParentActivity1.appAdsResponse. That object is parsed from the preference
 * "appAdsData", which is seeded from the asset appAds.json, and showAds skips apps that are
 * already installed. When the preference "is_purchased" is "yes", the banner and the panel are
 * hidden.
 */
package myapp.itstudio.ringtones;

import android.app.ProgressDialog;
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

import com.android.volley.VolleyError;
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

import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.Model.CategoriesResponse.CategoriesResponse;
import myapp.itstudio.Model.CategoriesResponse.ONLINEMP3;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.interfaces.admobCloseEvent;
import myapp.itstudio.utils.UtilsAnees;

public class SelectCategoryActivity extends ParentActivity {

    ListView listview;
    /**
     * Replaced as a whole on every load, and handed to the adapter as it is. The click listener
     * reads this field at click time, so list positions always match the adapter set most
     * recently.
     */
    public ArrayList<ONLINEMP3> categoriesArrayList ;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The screen is inflated into R.id.content_frame, which comes from the parent layout. Any
        // exception here falls back to using the layout as the whole content view.
        try{
            boolean isTablet = isTablet(SelectCategoryActivity.this);
            if (isTablet){

                    ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
                    getLayoutInflater().inflate(R.layout.activity_select_category, contentFrame, true);

            }else{
                ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_select_category, contentFrame, true);
            }
        }catch (Exception e){
            setContentView(R.layout.activity_select_category);
        }




        // Must run after inflation, because it looks up R.id.adView inside the inflated layout.
        showAdmobBanner();
        UtilsAnees.setStatusBarColor(SelectCategoryActivity.this,R.color.headerColor);

        final AdmobAdsClass  admobAdsClass = new AdmobAdsClass();
        // The full-screen ad is requested up front so it has a chance to be ready by the first
        // tap.
        AdmobAdsClass.loadIntrestrialAds(SelectCategoryActivity.this);
        listview = (ListView)findViewById(R.id.listview);

        progress=new ProgressDialog(SelectCategoryActivity.this);
        progress.setMessage("Loading...");
        progress.setCancelable(true);



        // When online, any cached list is shown straight away and then refreshed by getCategories.
        // With nothing cached, a dialog is shown instead and is closed by either callback in
        // getCategories. When offline, only the cache is used, and with no cache the list stays
        // empty.
        if (isConnected()) {
            // Concatenating with "" turns a null result into the text "null". The third check
            // below rejects that, so a missing key is treated as no cache.
            String response =""+retrivePreferencesValues("category_response");
            if (response != null && !response.isEmpty() && !response.equals("null")) {

                Gson gson = new Gson();

                categoriesArrayList=new ArrayList<>();
                CategoriesResponse categoriesResponse = gson.fromJson(response, CategoriesResponse.class);
                categoriesArrayList.addAll(categoriesResponse.getONLINEMP3());
                CategoriesAdapter adapter1 = new CategoriesAdapter(SelectCategoryActivity.this, categoriesArrayList);
                listview.setAdapter(adapter1);
            }else{
                progress=new ProgressDialog(context);
                progress.setMessage("Loading...");
                progress.setCancelable(true);
                progress.show();
            }

            getCategories();
        }else {
            String response =""+retrivePreferencesValues("category_response");
            if (response != null && !response.isEmpty() && !response.equals("null")) {

                Gson gson = new Gson();

                categoriesArrayList=new ArrayList<>();
                CategoriesResponse categoriesResponse = gson.fromJson(response, CategoriesResponse.class);
                categoriesArrayList.addAll(categoriesResponse.getONLINEMP3());
                CategoriesAdapter adapter1 = new CategoriesAdapter(SelectCategoryActivity.this, categoriesArrayList);
                listview.setAdapter(adapter1);
            }
        }

        mTitle.setText("Listen Naat");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Navigation happens in the close callback, so the next screen opens only once the
                // ad is done. If showIntrestrialAds throws, the catch opens the same screen
                // directly. For example, tapping row 3 sends "pos" as "3" and "name" as that
                // item's getCid() as text.
                try{
                    admobAdsClass.showIntrestrialAds(context, new admobCloseEvent() {
                        @Override
                        public void setAdmobCloseEvent() {
                            Intent i = new Intent(SelectCategoryActivity.this, PlayCategoryActivity.class);
                            i.putExtra("pos", ""+position);
                            i.putExtra("name", ""+categoriesArrayList.get(position).getCid());

                            startActivity(i);

                        }
                    });
                }catch (Exception e){

                    Intent i = new Intent(SelectCategoryActivity.this, PlayCategoryActivity.class);
                    i.putExtra("pos", ""+position);
                    i.putExtra("name", ""+categoriesArrayList.get(position).getCid());

                    startActivity(i);

                }



            }
        });

    }

    /**
     * Asynchronous: the list is only replaced when onResponse parses the reply. If parsing throws,
     * the catch leaves both the list and the cache as they were, because the cache is written only
     * after a successful parse.
     */
    public void getCategories(){



        SharepeepApi.getCategories(SelectCategoryActivity.this, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                // The dialog is shown only when nothing was cached, so it is dismissed only if it
                // is showing.
                if(progress != null && progress.isShowing()) {
                    progress.dismiss();
                }


                try {
                    Gson gson = new Gson();

                    CategoriesResponse categoriesResponse = gson.fromJson(response, CategoriesResponse.class);
                    // A fresh list is built here, so the adapter still on screen keeps its old
                    // data until it is swapped out below.
                    categoriesArrayList=new ArrayList<>(categoriesResponse.getONLINEMP3());

                    // The raw response is stored once it has parsed, so the next launch, online or
                    // offline, can show it straight away.
                    setSharedPreferences("category_response",response);
                    CategoriesAdapter adapter = new CategoriesAdapter(SelectCategoryActivity.this, categoriesArrayList);
                    listview.setAdapter(adapter);
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog shown for a launch with nothing cached is dismissed here too; the list
                // stays as it is.
                if(progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                error.toString();

            }
        });
    }



    /**
     * StartActivity is started again with "finish" set to true. The flags clear the current task,
     * and this activity then finishes itself.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SelectCategoryActivity.this, StartActivity.class);
        intent.putExtra("finish", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * The banner is hidden outright for purchasers. Otherwise an ad is requested, and the listener
     * shows the view only once an ad has loaded and hides it if loading fails.
     */
    public void showAdmobBanner(){
        admob_banner=getString(R.string.admob_banner);

        final AdView mAdView = (AdView) findViewById(R.id.adView);

        String is_purchased = retrivePreferencesValues("is_purchased");

        // Only the exact value "yes" counts as purchased. A missing or empty value still shows
        // ads.
        if(is_purchased != null && !is_purchased.isEmpty() && is_purchased.equals("yes")){
            mAdView.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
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
     * Reads the whole asset into one buffer and decodes it as UTF-8. Any IOException is printed
     * and returns null instead of throwing.
     */
    public String loadAdsJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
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

    //Check networks
    public boolean isNetworkAvailable(Context c) {
        // Returns true as soon as any network reports CONNECTED. No network manager, no network
        // info, or any exception all give false.
        try {
            ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo[] networkInfo = conMgr.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch(Exception ignored) {}

        return false;
    }

    /**
     * Runs on every resume. Because appAdsResponse is parsed again from the stored JSON each time,
     * entries that showAds removed from the in-memory list come back on the next resume.
     */
    public void OnlineOffline(){
        String is_purchased = retrivePreferencesValues("is_purchased");

        if(is_purchased != null && !is_purchased.isEmpty() && is_purchased.equals("yes")){
            RelativeLayout  ly_adds = (RelativeLayout) findViewById(R.id.ly_adds);
            ly_adds.setVisibility(View.GONE);
        }else{
            Gson gson = new Gson();

            // An empty stored value means nothing has been saved yet. The bundled asset is then
            // parsed, saved as the stored copy and shown once before the normal path below.
            if (retrivePreferencesValues("appAdsData").equals("")) {
                String jsonData = loadAdsJSONFromAsset("appAds.json");
                ParentActivity1.appAdsResponse = gson.fromJson(jsonData, AppAdsResponse.class);
                setSharedPreferences("appAdsData", jsonData);
                showAds();
            }


            if (isNetworkAvailable(SelectCategoryActivity.this)){
                // Replaces the shared static object, and with it any list that showAds shortened
                // earlier.
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();

            } else {
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }
        }
    }

    /**
     * Reads and changes the shared static list directly, so removals are seen by every later
     * caller in the process until OnlineOffline parses the stored copy again.
     */
    public void showAds(){
        final ImageView img_icon = (ImageView) findViewById(R.id.img_icon);
        final TextView tv_appName = (TextView) findViewById(R.id.tv_appName);
        RatingBar rt_rating = (RatingBar) findViewById(R.id.rt_rating);
        ImageView img_download = (ImageView) findViewById(R.id.img_download);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);
        final RelativeLayout ly_ads = (RelativeLayout) findViewById(R.id.ly_adds);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_ads.setVisibility(View.GONE);
            }
        });

        int appsCount = ParentActivity1.appAdsResponse.getPublishAppsData().size();

        // With two or more entries, one is picked at random, an index from 0 to appsCount - 1.
        // If the picked app is already installed, it is removed and the method runs again. Each
        // pass removes one entry, so this ends once one or none is left.
        if (appsCount > 1) {
            Random rand = new Random();
            // For example, with appsCount 3, n is 0, 1 or 2. If the app at index 1 is installed,
            // it is removed and the next pass draws from the 2 that are left.
            int n = rand.nextInt(appsCount);
            final boolean status = isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(n).getAppPackage());

            if (status){
                ly_ads.setVisibility(View.GONE);
                // Hidden and removed before the recursive call. If every app is installed, the
                // calls shrink the list to one and then the single-entry branch handles it.
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(n);
                showAds();
            }else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(n);
                tv_appName.setText(publishAppsDatum.getAppName() );
                // The icon loads asynchronously, with a placeholder shown until it arrives.
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_playstore).into(img_icon);

                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The store app's market: link is tried first. If no activity handles it,
                        // the web page for the same package id is opened instead.
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent);
                        }
                    }
                });
            }

        }else if (ParentActivity1.appAdsResponse.getPublishAppsData().size() > 0) {
            final boolean status = isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(0).getAppPackage());
            if (status){
                ly_ads.setVisibility(View.GONE);
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(0);
            }else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(0);
                tv_appName.setText(publishAppsDatum.getAppName() );
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_android_black_24dp).into(img_icon);

                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intent);
                        }
                    }
                });
            }

        }else {
            // With no entries left, the panel is hidden and no click handler is set.
            ly_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan over every installed application for an exact package-name match, stopping at
     * the first hit. An empty list of installed apps, or a null appPackage, gives false, since
     * equals(null) is false.
     */
    public boolean isAppInstaled(String appPackage){
        boolean isAppInstalled = false;

        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = getPackageManager();

        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (int i=0; i<packages.size();i++){
            ApplicationInfo packageInfo = packages.get(i);
            if((packageInfo.packageName != null)&&(!packageInfo.packageName.isEmpty())&& (packageInfo.packageName.equals(appPackage))) {
                isAppInstalled = true;
                break;
            }else{
                isAppInstalled = false;
            }
        }

        return isAppInstalled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Run on every return to the foreground, so a promoted app installed in the meantime is
        // dropped and a new entry is drawn.
        OnlineOffline();



    }
}
