/*
 * Shows the duas of one category picked in DuasList. The list index arrives as a string extra and
 * is parsed back to an int. It selects an entry of the static DuasList.duasListArrayList, whose
 * duas fill the ListView and whose Urdu name becomes the header, so DuasList must have filled that
 * list before this screen opens.
 */
package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Adapter.DuasDetailAdapter;
import myapp.itstudio.Model.IslamiDuasResponse.DuaList;
import myapp.itstudio.utils.UtilsAnees;

public class DuasDetail extends ParentActivity {
    TextView title;
    int pos=0;
    ArrayList<DuaList> islamicDuasLists ;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches inflate the same layout into the parent's content frame; if that throws,
        // the layout becomes the whole content view instead.
        try {

            if (isTablet(this)) {
                ViewGroup content = findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_duas_detail, content, true);


            } else {
                ViewGroup content = findViewById(R.id.content_frame);
                getLayoutInflater().inflate(R.layout.activity_duas_detail, content, true);

            }
        }catch (Exception e){
            setContentView(R.layout.activity_duas_detail);

        }
        UtilsAnees.setStatusBarColor(this,R.color.headerColor);
        listView = findViewById(R.id.listview_duasDetail);
        title= findViewById(R.id.text_header);
        setFont(title);
        islamicDuasLists = new ArrayList<>();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // DuasList sends the position as a string, e.g. "3", which parses to index 3 of the
            // shared category list.
            pos=Integer.parseInt(""+b.getString("pos"));
            islamicDuasLists.addAll(DuasList.duasListArrayList.get(pos).getDuaList());
            title.setText(DuasList.duasListArrayList.get(pos).getDuaUrduName());
        }
        DuasDetailAdapter duasDetailAdapter = new DuasDetailAdapter(this,islamicDuasLists);
        listView.setAdapter(duasDetailAdapter);
    }
}
