/*
 * Backs a list with the given ArrayList of naat khuwans, read directly on each call, so edits to
 * that list show on the next redraw. Rows reuse the row_category layout and its ids, with the name
 * as text and the picture loaded through Picasso when an address exists.
 */
package myapp.itstudio.ringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import myapp.itstudio.Model.NaatKhuwanListResponse.NaatKhuwan;

/**
 * Lists naat khuwans, one row each with the name and picture.
 */
public class NaatKhuwanAdapter extends BaseAdapter {

    Context context;
    ArrayList<NaatKhuwan> naatKhuwanArrayList;

    public NaatKhuwanAdapter(Context context, ArrayList<NaatKhuwan> naatKhuwanArrayList) {
        this.context = context;
        this.naatKhuwanArrayList = naatKhuwanArrayList;
    }

    @Override
    public int getCount() {
        // The row count is the list's size, so the list must not be null.
        return naatKhuwanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return naatKhuwanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated every time and the recycled view is ignored, so no row carries
        // over a previous picture.
        view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        ((TextView) view.findViewById(R.id.tv_category_name)).setText(naatKhuwanArrayList.get(position).getName());
        String image = naatKhuwanArrayList.get(position).getImage();
        // A null or empty picture address leaves the layout's default image; other addresses are
        // fetched asynchronously by Picasso.
        if (image != null && !image.isEmpty()) {
            Picasso.with(context).load(image).into((ImageView) view.findViewById(R.id.iv_category));
        }
        return view;
    }
}
