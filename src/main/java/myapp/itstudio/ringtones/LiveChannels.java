/*
 * Shows a list of live channels. It first finds the endpoint URL in a cached list of named API
 * links, then requests that URL and binds the parsed channels to a ListView. The link list lives
 * in the static SelectBayansActivity.allApisLinksResponses. It is rebuilt here from the JSON
 * cached under "all_apis_response" when that cache is present; otherwise it is left as another
 * screen filled it. The request runs asynchronously, and the adapter is set only inside its
 * success callback.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Adapter.LiveVideoAdapter;
import myapp.itstudio.Model.AllApisLinksResponse.AllApisLinksResponse;
import myapp.itstudio.Model.YoutubePlayListsResponse.ChannelsList;
import myapp.itstudio.Model.YoutubePlayListsResponse.YoutubePlayListsResponse;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.utils.UtilsAnees;

public class LiveChannels extends ParentActivity {
    ArrayList<ChannelsList> listResponse;
    ListView videoLectues_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_channels);

        videoLectues_list = findViewById(R.id.listView_video_lectures);
        UtilsAnees.setStatusBarColor(this,R.color.black);

        // Runs once per onCreate; nothing else in this class reloads the list.
        getLiveChannelsResponse();
    }
    public void getLiveChannelsResponse(){
        String api="";
        // Connected or not, the same cached JSON is parsed and written back unchanged; nothing is
        // downloaded at this step.
        if (isConnected()){
            // Concatenating with "" turns a null preference into the string "null", which is why
            // the check below compares against "null".
            String response = ""+retrivePreferencesValues("all_apis_response");
            if (response!=null && !response.isEmpty() && !response.equals("null")){
                Gson gson=new Gson();
                setSharedPreferences("all_apis_response",response);
                // The static list is replaced rather than appended to, so reparsing does not
                // duplicate entries.
                SelectBayansActivity.allApisLinksResponses=new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse=gson.fromJson(response, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }else{
            String response = ""+retrivePreferencesValues("all_apis_response");
            if (response!=null && !response.isEmpty() && !response.equals("null")){
                Gson gson=new Gson();
                setSharedPreferences("all_apis_response",response);
                SelectBayansActivity.allApisLinksResponses=new ArrayList<>();
                AllApisLinksResponse allApisLinksResponse=gson.fromJson(response, AllApisLinksResponse.class);
                SelectBayansActivity.allApisLinksResponses.addAll(allApisLinksResponse.getApiLinks());
            }
        }

        // If no cache exists and no earlier screen filled the static list, api stays "" and no
        // request is made.
        if (SelectBayansActivity.allApisLinksResponses!=null && SelectBayansActivity.allApisLinksResponses.size()>0){
            for (int i = 0; i < SelectBayansActivity.allApisLinksResponses.size(); i++) {
                String name = SelectBayansActivity.allApisLinksResponses.get(i).getName();
                // The first link named "get_live_streaming" wins; the loop stops there.
                if (name!=null && !name.isEmpty() && name.equals("get_live_streaming")){
                    api = SelectBayansActivity.allApisLinksResponses.get(i).getLink();
                    break;
                }
            }
        }

        // Without a matching link the ListView keeps no adapter and shows nothing.
        if (api!=null && !api.isEmpty()){
            SharepeepApi.getLiveChannelsApi(this, api, new VolleyResponse() {
                @Override
                public void onResponse(String response) {
                    // Any failure, such as malformed JSON or a null channel list reaching addAll,
                    // is swallowed and leaves the previous adapter in place.
                    try {
                        Gson gson=new Gson();
                        // Each response builds a new list and a new adapter, so earlier results
                        // are fully replaced.
                        listResponse=new ArrayList<>();
                        YoutubePlayListsResponse youtubePlayListsResponse=gson.fromJson(response,YoutubePlayListsResponse.class);
                        listResponse.addAll(youtubePlayListsResponse.getChannelsList());
                        LiveVideoAdapter adaper=new LiveVideoAdapter(LiveChannels.this,listResponse);
                        videoLectues_list.setAdapter(adaper);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error changes nothing on screen.
                    error.toString();
                }
            });
        }

    }
}
