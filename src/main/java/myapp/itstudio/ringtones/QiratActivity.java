package myapp.itstudio.ringtones;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import myapp.itstudio.Model.NaatsListResponse.Naat;
import myapp.itstudio.Model.RecitersResponse.Reciter;

/**
 * One reciter's (or translation's) suras, played and saved as the other audio lists are. "pos"
 * indexes SelectRecitersListActivity.array_sort, the list the opening screen showed, and "title"
 * is the reciter's name. A sura is served at server + "/" + its three-digit number + ".mp3".
 */
public class QiratActivity extends AudioListActivity {

    ArrayList<Naat> surasArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("Listen Quran");
        title = "" + getIntent().getStringExtra("title");
        surah_ReciterName_textView.setText(title);
        Reciter reciter = SelectRecitersListActivity.array_sort.get(Integer.parseInt("" + getIntent().getStringExtra("pos")));
        for (String sura : reciter.getSuras().split(",")) {
            Naat naat = new Naat();
            naat.setTitle("Surah " + sura.trim());
            naat.setUrl(reciter.getServer() + "/" + String.format("%03d", Integer.parseInt(sura.trim())) + ".mp3");
            surasArrayList.add(naat);
        }
        refreshList();
    }

    @Override
    int getTrackCount() {
        return surasArrayList.size();
    }

    @Override
    String getTrackUrl(int position) {
        return surasArrayList.get(position).getUrl();
    }

    @Override
    BaseAdapter makeAdapter() {
        return new CustomNaatListAdapter(this, surasArrayList, myposition, title);
    }
}
