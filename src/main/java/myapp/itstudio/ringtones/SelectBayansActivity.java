/*
 * Shows the lectures from the cache at once, then, when online, fetches a fresh list and replaces
 * both the shown list and the cache. The static link list decides whether a fetch can happen at
 * all.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import myapp.itstudio.Model.AllApisLinksResponse.ApiLink;
import myapp.itstudio.Model.BayansListResponse.BayanDatum;
import myapp.itstudio.Model.BayansListResponse.BayansListResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;

/**
 * The lectures, shown from the "bayan_response" cache and refreshed, when online, from the link
 * named bayan_api. Also holds the backend's named links, which every screen looks up.
 */
public class SelectBayansActivity extends AudioListActivity {

    public static ArrayList<ApiLink> allApisLinksResponses;
    public static ArrayList<BayanDatum> bayansArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Lectures";
        mTitle.setText(title);
        String json = retrivePreferencesValues("bayan_response");
        // With a cache the list shows at once and no spinner appears; the spinner is only for a
        // first load with nothing to show.
        if (!json.isEmpty()) {
            showBayans(json);
        } else if (isConnected()) {
            progress.show();
        }
        if (isConnected()) {
            getBayansList();
        }
    }

    public void getBayansList() {
        String url = "";
        if (allApisLinksResponses != null) {
            for (ApiLink apiLink : allApisLinksResponses) {
                if ("bayan_api".equals(apiLink.getName())) {
                    url = apiLink.getLink();
                    break;
                }
            }
        }
        // No link named bayan_api, a null link list or an empty link means no request; the spinner
        // is dismissed so it never stays up.
        if (url == null || url.isEmpty()) {
            progress.dismiss();
            return;
        }
        SharepeepApi.getBayansList(this, url, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    // Parsing comes before caching: a reply that makes showBayans throw is neither
                    // shown nor stored, so the previous cache stays for the next launch.
                    showBayans(response);
                    setSharedPreferences("bayan_response", response);
                } catch (RuntimeException notALectureList) {
                    // neither shown nor cached
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, whatever list was already shown stays.
                progress.dismiss();
            }
        });
    }

    void showBayans(String json) {
        // Each parse replaces the static list with a fresh copy before the adapter is rebuilt.
        bayansArrayList = new ArrayList<>(new Gson().fromJson(json, BayansListResponse.class).getBayanList());
        refreshList();
    }

    @Override
    int getTrackCount() {
        return bayansArrayList.size();
    }

    @Override
    String getTrackUrl(int position) {
        return bayansArrayList.get(position).getAudioLink();
    }

    @Override
    BaseAdapter makeAdapter() {
        return new CustomBayanListAdapter(this, bayansArrayList, myposition, title);
    }
}
