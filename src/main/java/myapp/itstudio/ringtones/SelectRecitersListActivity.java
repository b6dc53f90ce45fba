/*
 * Android screen that lists reciters, narrows the list as the user types, toggles favourites and
 * opens a detail screen for a tapped row. On create it fills the list from a reply cached in
 * shared preferences under "response"; when online it then looks up the reciters URL in a stored
 * link list and fetches a fresh reply that replaces both the list and the cache. State lives in
 * static lists: reciterArrayList holds every reciter, array_sort the rows now shown, and
 * favoritesListModelArrayList the favourites decoded from "OfflineDataList". Each adapter rebuild
 * pairs array_sort with the favourites, and click handlers index into array_sort, so the adapter
 * and array_sort must always be the same list.
 */
package myapp.itstudio.ringtones;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mydream786.ringtones.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.RecitersResponse.Reciter;
import myapp.itstudio.Model.RecitersResponse.ReciterseListResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.interfaces.admobCloseEvent;
import myapp.itstudio.utils.UtilsAnees;

public class SelectRecitersListActivity extends ParentActivity {

    /**
     * Static, so these lists outlive a single instance of the screen and are visible to other
     * classes in the app; array_sort is the list that both the adapter and the click handler read.
     */
    public static ArrayList<Reciter> reciterArrayList,array_list_fevorites,array_sort,favoritesListModelArrayList;

    ProgressDialog progress;
    ListView listview;
    EditText ed_search;
    /**
     * Length of the raw, untrimmed search text, refreshed on each keystroke and compared with each
     * reciter name's length.
     */
    int textlength=0;
    RecitersListAdapter recitersListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating into the parent's content_frame throws, the layout becomes the whole
        // content view instead.
        try {
            if (isTablet(this)) {
                ViewGroup content = (ViewGroup) this.findViewById(R.id.content_frame);
               getLayoutInflater().inflate(R.layout.activity_select_reciters, content, true);
            } else {

                ViewGroup content = (ViewGroup) this.findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_select_reciters, content, true);
            }
        }catch (Exception e){
            setContentView(R.layout.activity_select_reciters);
        }



        // Runs after inflation because it looks up adView inside the inflated layout.
        this.showAdmobBanner();
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        AdmobAdsClass admobAdsClass = new AdmobAdsClass();
        admobAdsClass.loadIntrestrialAds(this);

        // Both lists start empty before the text watcher is attached, so filtering never iterates
        // a null list.
        array_sort=new ArrayList<>();
        reciterArrayList=new ArrayList<>();
        listview = (ListView) findViewById(R.id.listview);
        Gson gson;

        gson = new Gson();
        // When nothing is stored, favoritesListModelArrayList keeps whatever value the static
        // field already holds.
        String json1 = retrivePreferencesValues("OfflineDataList");
        if (json1 != null && !json1.isEmpty()) {
            Type type2 = new TypeToken<ArrayList<Reciter>>() {
            }.getType();
            favoritesListModelArrayList = new ArrayList<>();
            favoritesListModelArrayList = gson.fromJson(json1, type2);
        }
        mTitle.setText("Listen Quran");

        ed_search=  (EditText) findViewById(R.id.ed_search);

        // The bundled font is applied only on API level 13 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Typeface tf= Typeface.createFromAsset(context.getAssets(), "fonts/me_quran_volt_newmet.ttf");
            ed_search.setTypeface(tf);

        }
        ed_search.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // Rebuilds array_sort from scratch on each change: a reciter is kept when its
                // lower-cased, trimmed name contains the lower-cased, trimmed query. Example:
                // query "Ab" against "Abdul" and "Saad" keeps only "Abdul", because "abdul"
                // contains "ab". An empty query keeps every name, which restores the full list.
                textlength = ed_search.getText().length();
                array_sort.clear();
                for (int i = 0; i < reciterArrayList.size(); i++)
                {
                    if (textlength <= reciterArrayList.get(i).getName().length())
                    {
                        Log.d("ertyyy",reciterArrayList.get(i).getName().toLowerCase().trim());
                        if(reciterArrayList.get(i).getName().toLowerCase().trim().contains(
                                ed_search.getText().toString().toLowerCase().trim()))
                        {
                            array_sort.add(reciterArrayList.get(i));
                        }
                    }
                }

                // A new adapter is built on each keystroke; array_sort was cleared in place, so
                // the click handler sees the same filtered rows.
                recitersListAdapter = new RecitersListAdapter(SelectRecitersListActivity.this, array_sort,favoritesListModelArrayList);
                listview.setAdapter(recitersListAdapter);

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Replaces the list with a fresh empty one, so nothing is shown until cached or fetched
        // data fills it.
        array_sort=new ArrayList<>();

        // Online: a cached reply is shown at once if there is one, otherwise a spinner is shown;
        // in both cases the network fetch follows and replaces the data.
        if(isConnected()){

            // Concatenating with "" turns a missing value into the text "null", which the third
            // test catches.
            String response=""+retrivePreferencesValues("response");
            if (response != null && !response.isEmpty() && !response.equals("null")) {
                Gson gson1 = new Gson();

                reciterArrayList =new ArrayList<>();
                array_sort=new ArrayList<>();
                // The reciters are copied into both lists, so the full list and the shown list
                // start equal.
                ReciterseListResponse reciterseListResponses = gson1.fromJson(response, ReciterseListResponse.class);

                reciterArrayList.addAll(reciterseListResponses.getReciters());


                array_sort.addAll(reciterseListResponses.getReciters());


                recitersListAdapter = new RecitersListAdapter(SelectRecitersListActivity.this, array_sort,favoritesListModelArrayList
                );
                listview.setAdapter(recitersListAdapter);
            }else{
                // Kept in a field so the network callbacks can dismiss it; the user may also
                // cancel it with back.
                progress = new ProgressDialog(context);
                progress.setMessage("Loading...");
                progress.setCancelable(true);
                progress.show();
            }

            getRecitersList();

        }else{

            // Offline: only the cached reply is used; with none, the list stays empty and no
            // request is sent.
            String response=""+retrivePreferencesValues("response");
            if (response != null && !response.isEmpty() && !response.equals("null")) {
                Gson gson1 = new Gson();
                reciterArrayList =new ArrayList<>();
                array_sort=new ArrayList<>();
                ReciterseListResponse reciterseListResponses = gson1.fromJson(response, ReciterseListResponse.class);

                reciterArrayList.addAll(reciterseListResponses.getReciters());


                array_sort.addAll(reciterseListResponses.getReciters());


                recitersListAdapter = new RecitersListAdapter(SelectRecitersListActivity.this, array_sort,favoritesListModelArrayList
                );
                listview.setAdapter(recitersListAdapter);
            }
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Branches on the id of the clicked view: iv_fevorite toggles the favourite, and
                // any other view opens the detail screen.
                if (view.getId() == R.id.iv_fevorite) {
                    String clickedId=array_sort.get(position).getId();
                    // A copy is built field by field, so the stored favourite carries exactly
                    // these six fields.
                    Reciter newReciter=new Reciter();
                    newReciter.setId(array_sort.get(position).getId());
                    newReciter.setServer(array_sort.get(position).getServer());
                    newReciter.setCount(array_sort.get(position).getCount());
                    newReciter.setName(array_sort.get(position).getName());
                    newReciter.setRewaya(array_sort.get(position).getRewaya());
                    newReciter.setSuras(array_sort.get(position).getSuras());


                    // Toggles the entry in storage; refreshAdapter then rebuilds the rows so the
                    // favourite state shows while the scroll position is kept.
                    addToFavoritesData(clickedId,newReciter);
                    refreshAdapter();

                } else {
                    try {
                        // The detail screen opens only when the interstitial's close callback
                        // fires; if showing the ad throws, it opens directly. "pos" is the row's
                        // index in the currently shown, possibly filtered, list, sent as a string.
                        admobAdsClass.showIntrestrialAds(context, new admobCloseEvent() {
                            @Override
                            public void setAdmobCloseEvent() {
                                Intent intent_sub = new Intent(context, QiratActivity.class);
                                intent_sub.putExtra("pos", "" + position);
                                intent_sub.putExtra("title", "" +array_sort.get(position).getName());
                                context.startActivity(intent_sub);
                            }
                        });

                    } catch (Exception e) {
                        Intent intent_sub = new Intent(context, QiratActivity.class);
                        intent_sub.putExtra("pos", "" + position);
                        intent_sub.putExtra("title", "" +array_sort.get(position).getName());
                        context.startActivity(intent_sub);
                    }
                }
            }
        });
    }


    /**
     * Records the first visible row, rebuilds the adapter from array_sort and the favourites, then
     * scrolls back so the view does not jump to the top. Any exception is swallowed and leaves the
     * old adapter in place.
     */
    public void refreshAdapter() {
        try {
            int currentPosition = listview.getFirstVisiblePosition();
            recitersListAdapter = new RecitersListAdapter(SelectRecitersListActivity.this, array_sort,favoritesListModelArrayList);
            listview.setAdapter(recitersListAdapter);
            listview.setSelection(currentPosition);

        } catch (Exception e) {

        }


    }

    @Override
    protected void onRestart() {
        // Reloads favourites so changes saved to "OfflineDataList" while this screen was stopped
        // appear. array_sort is reset to the full list, which drops any filter although the search
        // box keeps its text.
        super.onRestart();

        try {
            Gson gson;



            gson = new Gson();
            String json1 = retrivePreferencesValues("OfflineDataList");
            if (json1 != null && !json1.isEmpty()) {
                Type type2 = new TypeToken<ArrayList<Reciter>>() {
                }.getType();
                favoritesListModelArrayList = new ArrayList<>();
                favoritesListModelArrayList = gson.fromJson(json1, type2);
            }


            array_sort=new ArrayList<>();
            array_sort.addAll(reciterArrayList);
            refreshAdapter();
        } catch (Exception e) {

        }
    }


    /**
     * Both branches below do the same thing: decode "all_apis_response" into
     * SelectBayansActivity.allApisLinksResponses and write the same string back. With nothing
     * cached, that static list keeps its earlier content.
     */
    public void getRecitersList() {
        String recitersApi = "";
        if(isConnected()){
            String response=""+retrivePreferencesValues("all_apis_response");
            if (response != null && !response.isEmpty() && !response.equals("null")) {
                Gson gson1 = new Gson();
                setSharedPreferences("all_apis_response",response);

                SelectBayansActivity.allApisLinksResponses =new ArrayList<>();

                AllApisLinksResponse allApisLinksResponse = gson1.fromJson(response, AllApisLinksResponse.class);

                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());

            }
        }else {
            String response=""+retrivePreferencesValues("all_apis_response");
            if (response != null && !response.isEmpty() && !response.equals("null")) {
                Gson gson1 = new Gson();
                setSharedPreferences("all_apis_response",response);

                SelectBayansActivity.allApisLinksResponses =new ArrayList<>();

                AllApisLinksResponse allApisLinksResponse = gson1.fromJson(response, AllApisLinksResponse.class);

                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());

            }
        }
        // The first entry named "quran_reciters_api" supplies the URL; with no such entry,
        // recitersApi stays empty and no request is sent.
        if(SelectBayansActivity.allApisLinksResponses!=null && SelectBayansActivity.allApisLinksResponses.size()>0){
            for (int i=0;i<SelectBayansActivity.allApisLinksResponses.size();i++){
                String apiName= SelectBayansActivity.allApisLinksResponses.get(i).getName();
                if(apiName!=null && !apiName.isEmpty() && apiName.equals("quran_reciters_api")){
                    recitersApi=SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }

        if(recitersApi!=null && !recitersApi.isEmpty()){
            SharepeepApi.getRecitersList(SelectRecitersListActivity.this, recitersApi, new VolleyResponse() {
                @Override
                public void onResponse(final String response) {

                    try {
                        // The spinner exists only when there was no cached reply, hence the null
                        // check.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }

                        Gson gson = new Gson();

                        ReciterseListResponse reciterseListResponses = gson.fromJson(response, ReciterseListResponse.class);

                        // A reply that is no reciter list throws here, so the list and the cache
                        // stay as they were.
                        reciterArrayList = new ArrayList<>(reciterseListResponses.getReciters());
                        setSharedPreferences("response",response);

                        // replace the cached entries instead of appending duplicates
                        array_sort.clear();
                        array_sort.addAll(reciterArrayList);
                        // array_sort now holds the full fetched list, so a filter typed before the
                        // reply arrives is dropped while the search text stays.
                        recitersListAdapter = new RecitersListAdapter(SelectRecitersListActivity.this, array_sort,
                                favoritesListModelArrayList);
                        listview.setAdapter(recitersListAdapter);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the spinner is closed; the list keeps whatever cached data
                    // it showed.
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }

                    error.toString();
                }
            });
        }

    }





/**
 * Overwrites the whole stored favourites with the given list serialized as JSON.
 */
public void saveArrayToFavorites(ArrayList<Reciter> mModelArrayList) {
    Gson gson = new Gson();
    String json1 = gson.toJson(mModelArrayList);
   setSharedPreferences("OfflineDataList", json1);
    }

    /**
     * Reads the stored favourites afresh rather than trusting the in-memory list, then searches by
     * id; when several entries match, index ends on the last one. Example: stored ids [3, 7];
     * clicking 7 removes it and saves [3], while clicking 5 appends it and saves [3, 7, 5]. Either
     * path shows a toast naming the reciter.
     */
    public void addToFavoritesData(String clickedId,Reciter reciter) {

        Gson gson = new Gson();
        String json1 = retrivePreferencesValues("OfflineDataList");
        if (json1 != null && !json1.isEmpty()) {
            Type type2 = new TypeToken<ArrayList<Reciter>>() {
            }.getType();
            favoritesListModelArrayList = new ArrayList<>();
            favoritesListModelArrayList = gson.fromJson(json1, type2);
        } else {
            favoritesListModelArrayList = new ArrayList<>();
        }


        boolean ifExist = false;
        int index=0;
        for (int i = 0; i < favoritesListModelArrayList.size(); i++) {

            if (clickedId.equals(favoritesListModelArrayList.get(i).getId())) {
                ifExist = true;
                index=i;
            }
        }

        // Present means the click removes the favourite; absent means it adds the passed copy.
        if (ifExist) {
            String name=favoritesListModelArrayList.get(index).getName();
            favoritesListModelArrayList.remove(index);

            setSharedPreferences("OfflineDataList", gson.toJson(favoritesListModelArrayList));
            showToast(name+" Successfully Removed from Fevorites","long");
        } else {
            showToast(reciter.getName()+" Successfully Added to Fevorites","long");
            favoritesListModelArrayList.add(reciter);
            setSharedPreferences("OfflineDataList", gson.toJson(favoritesListModelArrayList));
        }
    }

    /**
     * Stores an empty string, which every reader here treats as no favourites, and resets the
     * in-memory list to match.
     */
    public void clearCartData() {

        Gson gson;

        gson = new Gson();
        setSharedPreferences("OfflineDataList", "");
        String json1 = retrivePreferencesValues("OfflineDataList");
       favoritesListModelArrayList = new ArrayList<>();
    }


    /**
     * Removes stored favourites whose id matches, saving after each removal. Example: stored ids
     * [3, 7] and id "7" leaves [3] and shows the toast; an unknown id saves nothing and shows no
     * toast.
     */
    public void removeToCartData(String clickedId) {

        boolean ifExist = false;
        Gson gson = new Gson();
        String json1 = retrivePreferencesValues("OfflineDataList");
        if (json1 != null && !json1.isEmpty()) {
            Type type2 = new TypeToken<ArrayList<Reciter>>() {
            }.getType();
            favoritesListModelArrayList = new ArrayList<>();
            favoritesListModelArrayList = gson.fromJson(json1, type2);
        } else {
            favoritesListModelArrayList = new ArrayList<>();
        }

        for (int i = 0; i < favoritesListModelArrayList.size(); i++) {
            if (clickedId.equals(favoritesListModelArrayList.get(i).getId())) {
                ifExist = true;
                favoritesListModelArrayList.remove(i);

                setSharedPreferences("OfflineDataList", gson.toJson(favoritesListModelArrayList));
            }
        }

        if (ifExist) {
            String ntmessage="Product has been removed from favorites";
            showToast(ntmessage,"long");

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SelectRecitersListActivity.this, StartActivity.class);
        intent.putExtra("finish", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * When "is_purchased" is "yes", the banner is hidden and no ad is requested. Otherwise an ad
     * is loaded, and the banner becomes visible only once it loads and is hidden again if loading
     * fails.
     */
    public void showAdmobBanner() {
        this.admob_banner =getString(R.string.admob_banner);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        String is_purchased=""+retrivePreferencesValues("is_purchased");
        if (is_purchased != null && !is_purchased.isEmpty() && is_purchased.equals("yes")) {
            mAdView.setVisibility(View.GONE);
        }else {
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
}
