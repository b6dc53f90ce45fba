/*
 * Provides one image tile per ChannelsList entry, with Picasso loading each entry's image URL. The
 * wait drawable stands in while an image loads and stays if the load fails.
 */
package myapp.itstudio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import myapp.itstudio.Model.YoutubePlayListsResponse.ChannelsList;

public class LiveVideoAdapter extends BaseAdapter {

    Context context;
    ArrayList<ChannelsList> listResponse;
    /**
     * Instance fields, unlike the static inflaters in the other adapters here, so each adapter
     * keeps its own.
     */
    public LayoutInflater inflater = null;
    public LayoutInflater layoutInflater;

    public LiveVideoAdapter(Context c, ArrayList<ChannelsList> listResponse) {
        this.context = c;
        this.listResponse = listResponse;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listResponse.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        // Inflates a new tile on every call, leaving the recycled view unused.
        view = inflater.inflate(R.layout.video_lectures_item, null);

        ImageView img_video_lectures = (ImageView) view.findViewById(R.id.img_video_lectures);
        // placeholder shows the wait drawable until the image arrives, and error keeps it if
        // getImg is unusable or the load fails.
        Picasso.with(context).load(listResponse.get(index).getImg()).placeholder(R.drawable.wait).error(R.drawable.wait).into(img_video_lectures);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

}
