/*
 * Reads the surah names, the para names and the page images from one cached response. A single
 * list view shows the rows of whichever tab was tapped last, and the field from records that tab
 * so a tap sends the matching list name.
 */
package myapp.itstudio.ringtones;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mydream786.ringtones.R;

import java.util.ArrayList;
import java.util.List;

import myapp.itstudio.Model.ReadQuranResponse.ReadQuranResponse;

/**
 * Read Quran: fills offlineQuranImages from the "read_quran_response" cache and lists the surahs
 * or the paras. A tap opens DetailActivity with the row as "index" and the shown list as "from"
 * ("surah_tab" or "para_tab"), which turns to the page that list gives.
 */
public class SelectQuranActivity extends ParentActivity {

    ReadQuranResponse readQuranResponse;
    ListView listView;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_select_quran, (ViewGroup) findViewById(R.id.content_frame), true);
        mTitle.setText("Read Quran");
        readQuranResponse = new Gson().fromJson(retrivePreferencesValues("read_quran_response"), ReadQuranResponse.class);
        // The image list is copied into a static field each time the screen opens, replacing
        // whatever an earlier open left there.
        ParentActivity1.offlineQuranImages = new ArrayList<>(readQuranResponse.getImagesList());
        listView = (ListView) findViewById(R.id.listView_quran);
        // The surah tab is shown first, so from is set before any tap can arrive.
        showList("surah_tab", readQuranResponse.getSurahNames());
        findViewById(R.id.tv_surah_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("surah_tab", readQuranResponse.getSurahNames());
            }
        });
        findViewById(R.id.tv_para_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("para_tab", readQuranResponse.getParahNames());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectQuranActivity.this, DetailActivity.class);
                intent.putExtra("index", position);
                // Example: after the para tab is tapped, the third row sends index 2 with from set
                // to para_tab.
                intent.putExtra("from", from);
                startActivity(intent);
            }
        });
    }

    void showList(String tab, List<String> names) {
        // from changes together with the adapter, so the tab name sent always matches the list on
        // screen.
        from = tab;
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
