/*
 * Shows a grid of wallpaper categories and opens the loader screen for the tapped one. On launch
 * the activity renders the last reply cached in the "personaldata" preferences. When a network is
 * active it also looks up the "wallpapers_data" link among the cached API links and fetches a
 * fresh reply, which is rendered and cached in turn. The tiles and the click handler share
 * wallpaperResponseArrayList, and one progress dialog is shown before loading and dismissed by
 * whichever render or callback comes first.
 */
package myapp.itstudio.ringtones;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.mydream786.ringtones.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import myapp.itstudio.Adapter.CustomAdapter;
import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.WallpapersCategory.Content;
import myapp.itstudio.Model.WallpapersCategory.Page;
import myapp.itstudio.Model.WallpapersCategory.WallpapersCategory;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.utils.UtilsAnees;

public class Wallpapers extends ParentActivity {

    /**
     * Holds the tiles currently in the grid; null until a reply with content has been rendered,
     * and replaced only together with the adapter.
     */
    public ArrayList<Content>  wallpaperResponseArrayList;

    GridView grid;
    CustomAdapter adapter;
    Context context;
    public static ArrayList<String> wallpaperImagesArray;
    int index, mCurrentPosition;
    /**
     * Shared by onCreate, showWallpapers and both network callbacks; each checks it for null and
     * for isShowing before acting.
     */
    ProgressDialog progress;
    TextView textViewCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // Both branches put the activity layout inside content_frame; any exception falls back
            // to making it the whole content view.
            if (isTablet(this)) {
                ViewGroup content = findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_wallpapers, content, true);
            } else {
                ViewGroup content = findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_wallpapers, content, true);
            }
        }catch (Exception error){
            setContentView(R.layout.activity_wallpapers);
        }


        // The status bar is set again to black after the title, and that later value is the one
        // left in effect.
        UtilsAnees.setStatusBarColor(Wallpapers.this, R.color.headerColor);

        AdmobAdsClass adsClass = new AdmobAdsClass();

        adsClass.loadIntrestrialAds(Wallpapers.this);

        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(true);

        textViewCategory = (TextView) findViewById(R.id.textViewCategory);

        grid = (GridView)findViewById(R.id.wallpaper_grid);

        mTitle.setText("Wallpapers");
        UtilsAnees.setStatusBarColor(Wallpapers.this, R.color.black);

        // A tap before any content has rendered finds wallpaperResponseArrayList still null.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view, int position, long id ) {
                inertial();
                Intent intent = new Intent(getApplicationContext(),WallpaperLoaderActivity.class);
                // The position indexes wallpaperResponseArrayList, which is the same list the
                // adapter was built from. Prefixing with "" turns a null title or link into the
                // text "null".
                intent.putExtra("title","" + wallpaperResponseArrayList.get(position).getTitle());
                intent.putExtra("json_link","" + wallpaperResponseArrayList.get(position).getJsonLink());
                startActivity(intent);

            }
        } );

        showAdmobBanner();

        // The cached reply is drawn first so the grid is not empty while the fetch runs. Offline
        // with no cache, an empty string reaches showWallpapers, which leaves the dialog up; it is
        // cancelable, so the user can close it.
        if (isConnected()) {
            if(progress != null) {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }
            showWallpapers(retrivePreferencesValues("wallpaper_response"));
            getWallpaers();
        }else {
            if(progress != null) {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }
            showWallpapers(retrivePreferencesValues("wallpaper_response"));
        }


    }

    @Override
    public boolean isConnected() {
        // Reports only the active network; isNetworkAvailable below scans every network instead.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }


    @Override
    protected void onDestroy() {
        // finish() runs before the superclass teardown.
        finish();
        super.onDestroy();
    }

    // when back button pressed
    @Override
    public void onBackPressed() {

        // finish() is called before the superclass handler, whose default behaviour also closes
        // the activity.
        finish();
        super.onBackPressed();
    }

    public void getWallpaers() {

        // Both branches below read the same cached value and run the same steps, so the connection
        // state does not change what happens here; no request is made until the link is found.
        boolean isconnected = isConnected();
        // look up the wallpapers link among the cached api links
        String wallpapersLink = "";
        if (isconnected) {
            // Prefixing with "" turns a null value into the text "null", which the next check
            // rejects.
            String getAllApisLinksResponse = "" + retrivePreferencesValues("all_apis_response");
            if (getAllApisLinksResponse != null && !getAllApisLinksResponse.isEmpty() && !getAllApisLinksResponse.equals("null")) {
                Gson gson = new Gson();
                // now save this response in shared preference
                setSharedPreferences("all_apis_response", getAllApisLinksResponse);
                // parse response
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse responses = gson.fromJson(getAllApisLinksResponse, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(responses.getApiLinks());
            }
        } else {
            String getAllApisLinksResponse = "" + retrivePreferencesValues("all_apis_response");
            if (getAllApisLinksResponse != null && !getAllApisLinksResponse.isEmpty() && !getAllApisLinksResponse.equals("null")) {
                Gson gson = new Gson();
                // now save this response in shared preference
                setSharedPreferences("all_apis_response", getAllApisLinksResponse);
                // parse response
                SelectBayansActivity.allApisLinksResponses = new ArrayList<>();
                AllApisLinksResponse responses = gson.fromJson(getAllApisLinksResponse, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(responses.getApiLinks());
            }
        }
        if (SelectBayansActivity.allApisLinksResponses != null && SelectBayansActivity.allApisLinksResponses.size() > 0) {
            // The first entry named exactly "wallpapers_data" wins. With entries named
            // "ringtones", "wallpapers_data" and "wallpapers_data", the link comes from the second
            // one.
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String apiName = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if(apiName != null && !apiName.isEmpty()) {
                    if (apiName.equals("wallpapers_data")) {
                        wallpapersLink = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                        break;
                    }
                }
            }
        }

        // An empty link means no request is sent, and the grid keeps whatever the cached reply
        // produced.
        if(wallpapersLink != null && !wallpapersLink.isEmpty()) {

            // The reply arrives through the VolleyResponse callback: onResponse with the body
            // text, or onErrorResponse with the failure.
            SharepeepApi.getWallpapers(Wallpapers.this, wallpapersLink,  new VolleyResponse() {
                @Override
                public void onResponse(String response) {

                    try {
                        if (progress != null) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                        // The response is cached once it has rendered, so a reply that does not
                        // parse is never read at the next launch. Exceptions are caught here and
                        // not passed on from the callback.
                        showWallpapers(response);
                        setSharedPreferences("wallpaper_response", response);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    // On error the grid keeps the cached tiles; only the dialog is closed.
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                    String errorMessage = error.toString();
                }
            }  );
        }

    }

    /**
     * Renders only the first page's content. A null or empty response, or one with no content,
     * leaves the list and the adapter unchanged; a null or empty one does not dismiss the dialog.
     */
    public void showWallpapers(String response){
        Gson gson = new Gson();
        // The content is gathered apart and becomes the list only together with its adapter, so a
        // tap always reads the tiles on screen.
        ArrayList<Content> contentList = new ArrayList<>();
        if (response != null && !response.isEmpty()) {
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            // Only a non-empty reply reaches the parser. An empty string from a cache miss stops
            // at the check above.
            WallpapersCategory wallpapersApiResponse = gson.fromJson(response, WallpapersCategory.class);
            if(wallpapersApiResponse != null && wallpapersApiResponse.getPages() != null && wallpapersApiResponse.getPages().size() > 0) {
               if( wallpapersApiResponse.getPages().get(0).getContent() != null && wallpapersApiResponse.getPages().get(0).getContent().size() > 0) {

                   // Only the first page is copied. With pages holding 12 and 8 items, the grid
                   // shows 12 tiles.
                   contentList.addAll( wallpapersApiResponse.getPages().get(0).getContent());
                    if (contentList != null && !contentList.isEmpty()) {
                        wallpaperResponseArrayList = contentList;

                        // The adapter is built on the application context and is replaced whole on
                        // each render, not updated in place.
                        adapter = new CustomAdapter(getApplicationContext(), wallpaperResponseArrayList);
                        grid.setAdapter(adapter);

                    }
                }
            }

        }
    }

    @Override
    public void setSharedPreferences(String key, String value) {
        // Every key this screen uses lives in the private "personaldata" file that
        // retrivePreferencesValues reads. commit() writes synchronously on the calling thread, and
        // its boolean result is ignored.
        SharedPreferences prefs = getSharedPreferences("personaldata", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public String retrivePreferencesValues(String key) {
        String selectedBismillah;
        SharedPreferences unote = getSharedPreferences("personaldata", MODE_PRIVATE);
        // A missing key yields "", so callers' empty checks cover the first launch.
        selectedBismillah = unote.getString(key,"");
        return selectedBismillah;
    }

    public void showAdmobBanner(){
        // Reads the banner string resource into a field inherited from the parent activity.
        admob_banner = getString(R.string.admob_banner);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        // Only the exact value "yes" hides the banner; a missing, empty or any other value loads
        // an ad.
        String isPurchased = retrivePreferencesValues("is_purchased");
        if(isPurchased != null && !isPurchased.isEmpty()) {
            if (isPurchased.equals("yes")) {
                mAdView.setVisibility(View.GONE);
            }else{
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequest);

                // The view is shown only once an ad loads and is hidden if the request fails, so
                // no empty slot stays on screen.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.

                        mAdView.setVisibility(View.GONE);

                    }
                });
            }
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
                    // Code to be executed when an ad request fails.

                    mAdView.setVisibility(View.GONE);

                }
            });
        }
    }

    public String loadAdsJSONFromAsset(String filename) {
        String json = null;
        try {
            // Sizes the buffer from available() and fills it with a single read call, then decodes
            // the bytes as UTF-8. An IOException yields null instead of text.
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

    public boolean isNetworkAvailable(Context c) {
        try {
            // A null manager, a null network array or any exception gives false.
            ConnectivityManager cm = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info == null) {
                    return false;
                } else {
                    // Returns true as soon as any network is CONNECTED, including ones that are
                    // not the active network.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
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

    public boolean isAppInstaled(String pkgName) {
        boolean found = false;
        // Scans all installed applications for an exact package-name match; null or empty names
        // are skipped. Searching for "com.example.app" matches only that exact name, not
        // "com.example.app.pro".
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            String packageName = packageInfo.packageName;
            if(packageName != null && !packageName.isEmpty()) {
                if (packageName.equals(pkgName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    protected void onResume() {
        // Only the superclass work runs here. Loading happens once in onCreate, so returning to
        // this screen does not refresh the grid.
        super.onResume();

    }
}
