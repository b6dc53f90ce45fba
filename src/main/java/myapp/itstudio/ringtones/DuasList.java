/*
 * Lists dua categories from a JSON response cached under "dua_response". When online, it also
 * fetches a fresh copy from the link named "duas" in the cached API-links response and replaces
 * the list. The parsed categories live in the static duasListArrayList, which DuasDetail indexes
 * by the position sent with each tap, so adapter positions and that list must stay in step. A tap
 * goes through an interstitial ad and opens the detail screen from the ad's close callback. On
 * every resume the screen also fills an in-house ad card with a randomly chosen app that is not
 * yet installed, unless the purchase flag is set.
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

import myapp.itstudio.Adapter.DuasListAdapter;
import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.Model.IslamiDuasResponse.IslamiDuasResponse;
import myapp.itstudio.Model.IslamiDuasResponse.IslamicDuasList;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.interfaces.admobCloseEvent;
import myapp.itstudio.utils.UtilsAnees;

public class DuasList extends ParentActivity {
    /**
     * Replaced wholesale each time a dua response parses here; DuasDetail reads the category at
     * the tapped position from it.
     */
    public static ArrayList<IslamicDuasList> duasListArrayList;
    ProgressDialog progress;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the parent's content frame, falling back to setting the layout directly if
        // that throws.
        try {

            if (isTablet(this)) {
                ViewGroup content = findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_duas_list, content, true);


            } else {
                ViewGroup content = findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_duas_list, content, true);

            }
        }catch (Exception e){
            setContentView(R.layout.activity_duas_list);

        }
        UtilsAnees.setStatusBarColor(this,R.color.headerColor);
        showAdmobBanner();
        // The instance is captured by the click handler below to show the interstitial.
        AdmobAdsClass admobAdsClass=new AdmobAdsClass();

        AdmobAdsClass.loadIntrestrialAds(this);
        progress = new ProgressDialog(this);
        listView = findViewById(R.id.listview_duas);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // The detail screen opens from the ad's close callback; if showing the ad
                    // throws, the catch opens it straight away, so a failing ad call still
                    // navigates.
                    admobAdsClass.showIntrestrialAds(context,new admobCloseEvent() {
                        @Override
                        public void setAdmobCloseEvent() {
                            Intent intent=new Intent(DuasList.this,DuasDetail.class);
                            // The position travels as a string, e.g. 2 becomes "2", which
                            // DuasDetail parses back to an index into duasListArrayList.
                            intent.putExtra("pos",""+position);
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    Intent intent=new Intent(DuasList.this,DuasDetail.class);
                    intent.putExtra("pos",""+position);
                    startActivity(intent);
                }
            }
        });
        // Both branches first show the cached list; only the connected branch then fetches a fresh
        // one, so offline users see the last response that parsed.
        if(isConnected()){
            // Concatenating with "" turns a null preference into the text "null", which is why the
            // check below rejects that string as well as an empty one.
            String responseStr = ""+retrivePreferencesValues("dua_response");
            if(responseStr != null && !responseStr.isEmpty() && !responseStr.equals("null")) {
                Gson gson=new Gson();
               duasListArrayList=new ArrayList<>();
                IslamiDuasResponse islamiDuasResponse=gson.fromJson(responseStr,IslamiDuasResponse.class);
                duasListArrayList.addAll(islamiDuasResponse.getIslamicDuasList());
                DuasListAdapter duasListAdapter = new DuasListAdapter(getApplicationContext(),duasListArrayList);
                listView.setAdapter(duasListAdapter);
            }
            // Called even when no cached list exists; a successful fetch replaces whatever is
            // shown.
            getDuasList();
        }else {
            String responseStr = ""+retrivePreferencesValues("dua_response");

            if(responseStr != null && !responseStr.isEmpty() && !responseStr.equals("null")) {
                Gson gson=new Gson();
                duasListArrayList=new ArrayList<>();
                IslamiDuasResponse islamiDuasResponse=gson.fromJson(responseStr,IslamiDuasResponse.class);
                duasListArrayList.addAll(islamiDuasResponse.getIslamicDuasList());
                DuasListAdapter duasListAdapter = new DuasListAdapter(getApplicationContext(),duasListArrayList);
                listView.setAdapter(duasListAdapter);
            }


        }

    }
    /**
     * Finds the dua endpoint in the cached API-links response and requests it. The links are
     * reparsed into SelectBayansActivity's static list, written back unchanged to the same
     * preference, and scanned for the entry named "duas". With no such entry, or no cached links,
     * apiLink stays empty and no request is made.
     */
    private void getDuasList(){
        String apiLink="";
        // Connected and offline branches run the same steps.
        if(isConnected()){
            String responseStr = ""+retrivePreferencesValues("all_apis_response");
            if(responseStr != null && !responseStr.isEmpty() && !responseStr.equals("null")) {
                Gson gson=new Gson();

                setSharedPreferences("all_apis_response",responseStr);
                SelectBayansActivity.allApisLinksResponses=new ArrayList<>();
                AllApisLinksResponse apisLinksResponse=gson.fromJson(responseStr,AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(apisLinksResponse.getApiLinks());

            }
        }else {
            String responseStr = ""+retrivePreferencesValues("all_apis_response");
            if(responseStr != null && !responseStr.isEmpty() && !responseStr.equals("null")) {
                Gson gson=new Gson();

                setSharedPreferences("all_apis_response",responseStr);
                SelectBayansActivity.allApisLinksResponses=new ArrayList<>();
                AllApisLinksResponse apisLinksResponse=gson.fromJson(responseStr,AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(apisLinksResponse.getApiLinks());

            }



        }
        // The loop breaks at the first match, so with two entries named "duas" the earlier one's
        // link is used.
        if(SelectBayansActivity.allApisLinksResponses!= null && SelectBayansActivity.allApisLinksResponses.size() >0){
            for(int i=0;i< SelectBayansActivity.allApisLinksResponses.size(); i++){
                String type =  SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if(type != null && !type.isEmpty() && type.equals("duas")){
                    apiLink =  SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }
        if(apiLink != null && !apiLink.isEmpty()) {
            SharepeepApi.getIslamicDuas(this, apiLink, new VolleyResponse() {


                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        IslamiDuasResponse islamiDuasResponse = gson.fromJson(response, IslamiDuasResponse.class);
                        // Copying into a fresh ArrayList throws if the parse yields no list, and
                        // the empty catch below then keeps the previous list on screen.
                        duasListArrayList = new ArrayList<>(islamiDuasResponse.getIslamicDuasList());
                        // Stored once it parses as a dua list, so a body that does not is neither
                        // cached nor put in place of the list on screen.
                        setSharedPreferences("dua_response", response);
                        DuasListAdapter duasListAdapter = new DuasListAdapter(getApplicationContext(), duasListArrayList);
                        listView.setAdapter(duasListAdapter);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                  // A network error leaves the cached list on screen.
                  String  errorMessage = error.toString();

                }
            });
        }
    }


/**
 * Hides the banner when the "is_purchased" preference is exactly "yes". Otherwise it requests an
 * ad and shows the view once the ad loads, hiding it again if loading fails.
 */
public void showAdmobBanner(){
    admob_banner = getString(R.string.admob_banner);
    final AdView mAdView = findViewById(R.id.adView);
    //Admob Banner
    String purshaseState = retrivePreferencesValues("is_purchased");
    if (purshaseState != null && !purshaseState.isEmpty() && purshaseState.equals("yes")) {
        mAdView.setVisibility(View.GONE);
    }else{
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
                mAdView.setVisibility(View.GONE);
            }
        });
    }
}


    /**
     * Reads a whole asset into a UTF-8 string by sizing one buffer from available() and filling it
     * with a single read; returns null if the asset cannot be opened or read.
     */
    public String loadAdsJSONFromAsset(String fname) {
        String json = null;
        try {
            InputStream is = getAssets().open(fname);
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
     * Returns true as soon as any network the system lists reports CONNECTED; a missing service, a
     * null array or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }

                    }
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * Refreshes the in-house app ad card, hiding it for purchased users. Otherwise, on first run
     * the bundled appAds.json is copied into the "appAdsData" preference. The cached JSON is then
     * parsed into the static ParentActivity1.appAdsResponse and shown, and both network branches
     * do the same, so on first run showAds runs twice.
     */
    public void OnlineOffline(){


        String purshaseState = retrivePreferencesValues("is_purchased");
        if (purshaseState != null && !purshaseState.isEmpty() && purshaseState.equals("yes")) {
            RelativeLayout ly_ads=findViewById(R.id.ly_adds);
            ly_ads.setVisibility(View.GONE);
            /// Do not show Apps
        }else {

            Gson gson = new Gson();

            // An empty preference marks the first run, when the bundled asset seeds the cache.
            if(retrivePreferencesValues("appAdsData").equals("")){
                String loadedJSON= loadAdsJSONFromAsset("appAds.json");
                ParentActivity1.appAdsResponse = gson.fromJson(loadedJSON, AppAdsResponse.class);
                setSharedPreferences("appAdsData", loadedJSON);
                showAds();
            }

            if(isNetworkAvailable(this)){
                // Reparsing on each call restores entries that showAds removed from the in-memory
                // list because their apps were installed.
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }
            else{
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }

        }

    }
    /**
     * Fills the ad card with one app that is not yet installed. With two or more entries a random
     * index is drawn; an installed pick is removed from the shared list and the method calls
     * itself, so each call shrinks the list by one until an uninstalled pick is shown or one entry
     * remains. For example, 3 entries with the drawn one installed leave 2, then another draw.
     */
    public void showAds(){
        //set adds
        final ImageView img_icon= (ImageView) findViewById(R.id.img_icon);
        final TextView tv_appName = (TextView)findViewById(R.id.tv_appName);
        final RatingBar simpleRatingBar = (RatingBar)findViewById(R.id.rt_rating);
        ImageView img_download = (ImageView)findViewById(R.id.img_download);
        ImageView img_close= (ImageView)findViewById(R.id.img_close);
        final RelativeLayout ly_ads=(RelativeLayout)findViewById(R.id.ly_adds);
        // The close button only hides the card; the entry stays in the list.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_ads.setVisibility(View.GONE);
            }
        });
        int allAds =ParentActivity1.appAdsResponse.getPublishAppsData().size();
        if (allAds > 1) {
            Random rand = new Random();
            // nextInt(allAds) gives 0 to allAds-1, e.g. 0, 1 or 2 for three apps, so get(random)
            // stays in range.
            int random = rand.nextInt((allAds-0));
            boolean isAppInstalled= isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(random).getAppPackage());
            if (isAppInstalled){
                ly_ads.setVisibility(View.GONE);
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(random);
                showAds();

            }else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(random);
                tv_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_playstore).into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        }else {
            // A single entry is shown only if its app is not installed; an installed one is
            // removed and the card hidden, with no further draw. An empty list also hides the
            // card.
            if (ParentActivity1.appAdsResponse.getPublishAppsData().size() > 0) {
                boolean isAppInstalled= isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(0).getAppPackage());
                if (isAppInstalled){
                    ly_ads.setVisibility(View.GONE);
                    ParentActivity1.appAdsResponse.getPublishAppsData().remove(0);

                }else {
                    ly_ads.setVisibility(View.VISIBLE);
                    final PublishAppsDatum publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(0);
                    tv_appName.setText(publishAppsDatum.getAppName());
                    Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_android_black_24dp).into(img_icon);
                    ly_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            } else {
                ly_ads.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Walks every installed application and returns true on the first exact package-name match;
     * null or empty names are skipped, and a null argument never matches.
     */
    public boolean isAppInstaled(String packageName){
        boolean app_installed = false;
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i=0;i< packages.size();i++) {
            String pack= packages.get(i).packageName;
            if(pack != null && !pack.isEmpty() && pack.equals(packageName)){
                app_installed=true;
                break;
            }
        }
        return app_installed;

    }

    /**
     * Runs after onCreate and on every return to the screen, so the ad card is rebuilt from the
     * cached JSON each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OnlineOffline();
    }
}
