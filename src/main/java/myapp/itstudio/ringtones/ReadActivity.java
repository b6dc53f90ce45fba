/*
 * Builds the book list from the cached JSON each time the screen is created and replaces the
 * shared static response. Only a row position is passed forward, so the next screen has to read
 * that same static response to find the book.
 */
package myapp.itstudio.ringtones;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Adapter.CustomReadAdapter;
import myapp.itstudio.Model.AhadeesBooksResponse.AhadeesBooksResponse;

/**
 * Lists the hadith books cached under "read_books_response"; a tap opens SelectPageActivity with
 * the book's position as "index". The parsed response stays in a static field for that screen.
 */
public class ReadActivity extends ParentActivity {

    public static AhadeesBooksResponse ahadeesBooksResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_read, (ViewGroup) findViewById(R.id.content_frame), true);
        mTitle.setText("Read Hadith");
        ListView listView = (ListView) findViewById(R.id.listView_read);
        // Gson gives null when there is nothing to parse; then no adapter is set, the list shows
        // no rows and the click listener below can never fire.
        ahadeesBooksResponse = new Gson().fromJson(retrivePreferencesValues("read_books_response"), AhadeesBooksResponse.class);
        if (ahadeesBooksResponse != null) {
            listView.setAdapter(new CustomReadAdapter(this, new ArrayList<>(ahadeesBooksResponse.getAllBooks())));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReadActivity.this, SelectPageActivity.class);
                // The adapter gets getAllBooks in its own order, so position 0 is the first book
                // of that list and the index matches it.
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
    }
}
