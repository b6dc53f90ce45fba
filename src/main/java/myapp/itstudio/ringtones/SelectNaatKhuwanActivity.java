/*
 * Shows a list of naat reciters, filled from a JSON reply cached in shared preferences under
 * "naat_response" and refreshed from the network when connected. Tapping a row opens
 * PlayNaatActivity after an interstitial ad closes. A banner ad and a panel promoting one other
 * app appear unless the "is_purchased" preference equals "yes". On each resume, OnlineOffline
 * loads the promoted-apps data from the "appAdsData" preference into the static
 * ParentActivity1.appAdsResponse, and showAds binds one entry that is not installed to the panel.
 * naatKhuwanArrayList is replaced by the loaders and read by the click handler, which indexes it
 * by row position.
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
import myapp.itstudio.Model.NaatKhuwanListResponse.NaatKhuwan;
import myapp.itstudio.Model.NaatKhuwanListResponse.NaatKhuwanListResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.interfaces.admobCloseEvent;
import myapp.itstudio.utils.UtilsAnees;

public class SelectNaatKhuwanActivity extends ParentActivity {
    ListView listview;
    /**
     * Rebuilt on each successful parse, and it must be the list the current adapter shows, because
     * clicks index into it by position; it stays null when nothing has loaded.
     */
    public ArrayList<NaatKhuwan> naatKhuwanArrayList;
    /**
     * Built in onCreate, but shown only when the device is connected and no cached list exists;
     * both network callbacks dismiss it if it is still showing.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both branches inflate the screen into content_frame, the container from the parent
        // layout; if either throws, the layout becomes the whole content view instead.
        try {
            if (isTablet(this)) {
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_select_naat_khuwan, contentFrameLayout, true);

            } else {
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_select_naat_khuwan, contentFrameLayout, true);
            }
        } catch (Exception e) {
            setContentView(R.layout.activity_select_naat_khuwan);
        }

        // Runs after the layout is in place, because it looks up R.id.adView inside it.
        showAdmobBanner();
        UtilsAnees.setStatusBarColor(SelectNaatKhuwanActivity.this, R.color.headerColor);

        listview = (ListView) findViewById(R.id.listview);
        progress = new ProgressDialog(SelectNaatKhuwanActivity.this);
        progress.setMessage("Loading...");
        progress.setCancelable(true);


        // The interstitial starts loading now so it can be ready before a row is tapped; the click
        // listener captures this same instance.
        final AdmobAdsClass admobAdsClass = new AdmobAdsClass();
        admobAdsClass.loadIntrestrialAds(SelectNaatKhuwanActivity.this);

        // When connected, any cached list is shown at once and a fresh fetch follows. When
        // offline, only the cache is used.
        if (isConnected()) {
            // Concatenating with "" turns a null preference into the text "null", which is why the
            // check compares against "null"; data itself is never null.
            String data = "" + retrivePreferencesValues("naat_response");
            if (data != null && !data.isEmpty() && !data.equals("null")) {
                Gson gson = new Gson();
                naatKhuwanArrayList = new ArrayList<>();
                NaatKhuwanListResponse naatKhuwanListResponse = gson.fromJson(data, NaatKhuwanListResponse.class);
                if (naatKhuwanListResponse != null && naatKhuwanListResponse.getNaatKhuwan() != null && naatKhuwanListResponse.getNaatKhuwan().size() > 0) {
                    naatKhuwanArrayList.addAll(naatKhuwanListResponse.getNaatKhuwan());
                    NaatKhuwanAdapter naatKhuwanAdapter = new NaatKhuwanAdapter(SelectNaatKhuwanActivity.this, naatKhuwanArrayList);
                    listview.setAdapter(naatKhuwanAdapter);
                }
            } else {
                // With no cached list, a new dialog replaces the one built above and is shown
                // until the fetch answers.
                progress = new ProgressDialog(context);
                progress.setMessage("Loading...");
                progress.setCancelable(true);
                progress.show();
            }

            // The fetch runs whether or not a cached list was shown, and a non-empty reply
            // replaces that adapter.
            getNaatKhuanList();

        } else {
            // Offline with no cache, the list stays empty and naatKhuwanArrayList stays null.
            String data = "" + retrivePreferencesValues("naat_response");
            if (data != null && !data.isEmpty() && !data.equals("null")) {
                Gson gson = new Gson();
                naatKhuwanArrayList = new ArrayList<>();
                NaatKhuwanListResponse naatKhuwanListResponse = gson.fromJson(data, NaatKhuwanListResponse.class);
                if (naatKhuwanListResponse != null && naatKhuwanListResponse.getNaatKhuwan() != null && naatKhuwanListResponse.getNaatKhuwan().size() > 0) {
                    naatKhuwanArrayList.addAll(naatKhuwanListResponse.getNaatKhuwan());
                    NaatKhuwanAdapter naatKhuwanAdapter = new NaatKhuwanAdapter(SelectNaatKhuwanActivity.this, naatKhuwanArrayList);
                    listview.setAdapter(naatKhuwanAdapter);
                }
            }
        }
        // mTitle is inherited, not declared in this class.
        mTitle.setText("Listen Naat");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                try{
                    admobAdsClass.showIntrestrialAds(context, new admobCloseEvent() {
                        @Override
                        public void setAdmobCloseEvent() {
                            Intent intent = new Intent(SelectNaatKhuwanActivity.this, PlayNaatActivity.class);
                            intent.putExtra("pos", position + "");
                            intent.putExtra("name", naatKhuwanArrayList.get(position).getName() + "");
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    // If showing the interstitial throws, the same activity starts directly, so
                    // the tap still opens the player.
                    Intent intent = new Intent(SelectNaatKhuwanActivity.this, PlayNaatActivity.class);
                    intent.putExtra("pos", position + "");
                    intent.putExtra("name", naatKhuwanArrayList.get(position).getName() + "");
                    startActivity(intent);
                }



            }
        });


    }

    /**
     * The request goes through SharepeepApi, and its callbacks dismiss the dialog from onCreate
     * and update the list.
     */
    public void getNaatKhuanList() {
        SharepeepApi.getNaatKhuwanList(SelectNaatKhuwanActivity.this, new VolleyResponse() {
            @Override
            public void onResponse(String data) {

                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                // A body that fails to parse throws before setSharedPreferences runs, so the old
                // cache and the list on screen both stay.
                try {
                    Gson gson = new Gson();
                    NaatKhuwanListResponse naatKhuwanListResponse = gson.fromJson(data, NaatKhuwanListResponse.class);
                    // The raw response is cached once it has parsed. A reply with no entries still
                    // replaces the cache that the next launch reads.
                    setSharedPreferences("naat_response", data);
                    // When the reply has no entries, the list view keeps whatever adapter it already
                    // had, and the list its clicks read stays the one that adapter shows.
                    if (naatKhuwanListResponse != null && naatKhuwanListResponse.getNaatKhuwan() != null && naatKhuwanListResponse.getNaatKhuwan().size() > 0) {
                        // A new list is built rather than clearing the old one, so the previous
                        // adapter's data is not changed under it.
                        naatKhuwanArrayList = new ArrayList<>();
                        naatKhuwanArrayList.addAll(naatKhuwanListResponse.getNaatKhuwan());
                        NaatKhuwanAdapter naatKhuwanAdapter = new NaatKhuwanAdapter(SelectNaatKhuwanActivity.this, naatKhuwanArrayList);
                        listview.setAdapter(naatKhuwanAdapter);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the loading dialog is dismissed, so whatever list is on screen stays there.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                volleyError.toString();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, StartActivity starts with the extra "finish" set to
        // true. NEW_TASK with CLEAR_TASK leaves it as the only activity in a fresh task, and this
        // activity finishes too.
        super.onBackPressed();

        Intent startIntent = new Intent(this, StartActivity.class);
        startIntent.putExtra("finish", true);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
        finish();
    }

    /**
     * Reads the banner unit id into the inherited admob_banner field. The ad view keeps its layout
     * visibility until a listener callback runs: a load shows it, and a failure hides it.
     */
    public void showAdmobBanner() {
        admob_banner = getString(R.string.admob_banner);
        final AdView mAdView = (AdView) findViewById(R.id.adView);

        String data = "" + retrivePreferencesValues("is_purchased");
        // Only the exact value "yes" hides the banner; a missing preference arrives as "null" and
        // loads an ad.
        if (data != null && !data.isEmpty() && data.equals("yes")) {
            mAdView.setVisibility(View.GONE);
        } else {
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
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. Any
     * IOException is printed and yields null.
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
     * Returns true as soon as any network reports CONNECTED. A missing service, no networks, or
     * any exception yields false.
     */
    public boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
                if (networkInfoArray != null) {
                    for (int i = 0; i < networkInfoArray.length; i++) {
                        if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * For purchasers, the promotion panel is hidden and no ads data is read.
     */
    public void OnlineOffline() {
        String data = "" + retrivePreferencesValues("is_purchased");
        if (data != null && !data.isEmpty() && data.equals("yes")) {
            ((RelativeLayout) findViewById(R.id.ly_adds)).setVisibility(View.GONE);
        } else {


            Gson gson = new Gson();
            if (retrivePreferencesValues("appAdsData").equals("")) {
                // first run: seed the cached ads data from the bundled asset
                String adsData = loadAdsJSONFromAsset("appAds.json");
                ParentActivity1.appAdsResponse = gson.fromJson(adsData, AppAdsResponse.class);
                setSharedPreferences("appAdsData", adsData);
                showAds();
            }


            // Connected or not, appAdsResponse is parsed again from the stored preference. This
            // restores entries that showAds removed from the shared list on earlier calls.
            if (isNetworkAvailable(this)) {
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            } else {
                ParentActivity1.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }
        }
    }

    /**
     * Picks one promoted app from ParentActivity1.appAdsResponse and binds its name, icon and
     * click to the panel. Entries for installed apps are removed from that shared list. For
     * example, with 3 entries, an installed entry at random index 1 is removed and the method
     * retries over 2; once one entry is left, the single-entry branch handles it.
     */
    public void showAds() {
        final ImageView img_icon = (ImageView) findViewById(R.id.img_icon);
        TextView tv_appName = (TextView) findViewById(R.id.tv_appName);
        RatingBar rt_rating = (RatingBar) findViewById(R.id.rt_rating);
        ImageView img_download = (ImageView) findViewById(R.id.img_download);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);

        final RelativeLayout ly_ads = ((RelativeLayout) findViewById(R.id.ly_adds));
        // Closing only hides the panel; the next onResume runs OnlineOffline again and can show
        // it.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_ads.setVisibility(View.GONE);
            }
        });

        // Final so that the store-link listeners below can capture the chosen entry.
        final PublishAppsDatum publishAppsDatum;
        int sizePublished = ParentActivity1.appAdsResponse.getPublishAppsData().size();
        // With more than one entry, the index is drawn uniformly from 0 to sizePublished - 1.
        if (sizePublished > 1) {
            Random rn = new Random();
            int randomNumberIndex = rn.nextInt(sizePublished);
            // skip apps that are already installed and pick another one
            if (isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(randomNumberIndex).getAppPackage())) {
                ly_ads.setVisibility(View.GONE);
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(randomNumberIndex);
                showAds();
            } else {
                ly_ads.setVisibility(View.VISIBLE);
                publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(randomNumberIndex);
                tv_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this)
                        .load(publishAppsDatum.getIconLink())
                        .placeholder(R.drawable.ic_playstore)
                        .into(img_icon);

                // A tap opens the Play Store app through a market: URI. If no activity handles
                // that, the web store page for the same package opens instead.
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent rateItenet = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(rateItenet);
                        } catch (ActivityNotFoundException e) {
                            rateItenet = new Intent(Intent.ACTION_VIEW);
                            rateItenet.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(rateItenet);
                        }
                    }
                });

            }
        } else if (ParentActivity1.appAdsResponse.getPublishAppsData().size() > 0) {
            // With one entry left, an installed app is removed and the panel stays hidden, without
            // a retry, because the list is now empty.
            if (isAppInstaled(ParentActivity1.appAdsResponse.getPublishAppsData().get(0).getAppPackage())) {
                ly_ads.setVisibility(View.GONE);
                ParentActivity1.appAdsResponse.getPublishAppsData().remove(0);
            } else {
                ly_ads.setVisibility(View.VISIBLE);
                publishAppsDatum = ParentActivity1.appAdsResponse.getPublishAppsData().get(0);
                tv_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this)
                        .load(publishAppsDatum.getIconLink())
                        .placeholder(R.drawable.ic_android_black_24dp)
                        .into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent rateItenet = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(rateItenet);
                        } catch (ActivityNotFoundException e) {
                            rateItenet = new Intent(Intent.ACTION_VIEW);
                            rateItenet.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(rateItenet);
                        }
                    }
                });
            }
        } else {
            // An empty promotion list leaves the panel hidden.
            ly_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every installed application for an exact package-name match and stops at the first
     * one. A null or unmatched name gives false, since equals never matches null.
     */
    public boolean isAppInstaled(String appPackage) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < packages.size(); ++i) {
            ApplicationInfo packageInfo = packages.get(i);
            String packageName = packageInfo.packageName;
            if (packageName != null && !packageName.isEmpty() && packageName.equals(appPackage)) {
                app_installed = true;
                break;
            } else {
                app_installed = false;
            }
        }
        return app_installed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the promotion panel each time the screen returns to the foreground, including
        // after the player closes.
        OnlineOffline();
    }
}
