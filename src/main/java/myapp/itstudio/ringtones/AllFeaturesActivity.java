package myapp.itstudio.ringtones;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mydream786.ringtones.R;

import myapp.itstudio.utils.UtilsAnees;

/**
 * "View all" from the home screen: every feature of the app in one list, including those with no
 * home row (prayer times, live channels, favourite reciters). A row opens its screen.
 */
public class AllFeaturesActivity extends ParentActivity {

    /** One screen per entry of the all_features titles, in the same order. */
    static final Class<?>[] FEATURE_SCREENS = {
            SelectRecitersListActivity.class, SelectTranslationsActivity.class, SelectQuranActivity.class,
            SelectNaatKhuwanActivity.class, ReadActivity.class, Wallpapers.class, SelectBayansActivity.class,
            SelectCategoryActivity.class, DuasList.class, SirensActivity.class, TasbeehActivity.class,
            QiblaFinder.class, PrayerTimesActivity.class, LiveChannels.class, MyFevoritesActivity.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewGroup content = findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_all_features, content, true);
        } catch (Exception e) {
            setContentView(R.layout.activity_all_features);
        }
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        mTitle.setText(getString(R.string.all_features));

        ListView listView = findViewById(R.id.listview_all_features);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.all_features)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(AllFeaturesActivity.this, FEATURE_SCREENS[position]));
            }
        });
    }
}
