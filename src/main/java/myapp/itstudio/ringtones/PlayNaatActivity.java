/*
 * Supplies AudioListActivity with the naats in naatArrayList. onCreate shows any cached list, then
 * always asks SharepeepApi for the current one. Each reply that parses replaces naatArrayList and
 * rebuilds the adapter through refreshList, and the track count, addresses and adapter the parent
 * uses all read that field.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import myapp.itstudio.Model.NaatsListResponse.Naat;
import myapp.itstudio.Model.NaatsListResponse.NaatsListResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;

/**
 * One naat khuwan's naats ("name" extra from SelectNaatKhuwanActivity), shown from the cache at
 * once and refreshed from the backend, cached under "naats_" + the name with spaces as %20.
 */
public class PlayNaatActivity extends AudioListActivity {

    ArrayList<Naat> naatArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("Listen Naat");
        // The "" + turns a missing extra into the text "null" rather than a null title.
        title = "" + getIntent().getStringExtra("name");
        String name = title.replaceAll(" ", "%20");
        // For a name "A B" the key is "naats_A%20B"; the same escaped name is sent in the request.
        String json = retrivePreferencesValues("naats_" + name);
        // A cached list shows at once with no loading dialog; the dialog appears only when there
        // is no cache and there is a connection.
        if (!json.isEmpty()) {
            showNaats(json);
        } else if (isConnected()) {
            progress.show();
        } else {
            showToast("Please check your Internet Connection. Thanks", "long");
        }
        // The fresh request is made in every case, even with no cache and no connection.
        getNaatsList(name);
    }

    public void getNaatsList(final String name) {
        SharepeepApi.getNaatsList(this, name, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    // Parsed and shown before being cached, so a reply that fails to parse leaves
                    // the old cache in place.
                    showNaats(response);
                    setSharedPreferences("naats_" + name, response);
                } catch (RuntimeException notANaatList) {
                    // neither shown nor cached
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error only the dialog closes; any list already shown stays.
                progress.dismiss();
            }
        });
    }

    void showNaats(String json) {
        // Copies the parsed naats into a new list; a reply with no naats throws here, which
        // getNaatsList's onResponse catches.
        naatArrayList = new ArrayList<>(new Gson().fromJson(json, NaatsListResponse.class).getNaats());
        refreshList();
    }

    @Override
    int getTrackCount() {
        return naatArrayList.size();
    }

    @Override
    String getTrackUrl(int position) {
        return naatArrayList.get(position).getUrl();
    }

    @Override
    BaseAdapter makeAdapter() {
        // Passes myposition so the playing row is marked, and the naat khuwan's name in title.
        return new CustomNaatListAdapter(this, naatArrayList, myposition, title);
    }
}
