/*
 * Backs a list with the given ArrayList of categories, read directly on each call, so changes to
 * that list show on the next redraw. getView builds every row from row_category, setting the name
 * and, when there is one, loading the image through Picasso.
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

import myapp.itstudio.Model.CategoriesResponse.ONLINEMP3;

/**
 * Lists the audio categories, one row each with the name and image.
 */
public class CategoriesAdapter extends BaseAdapter {

    Context context;
    ArrayList<ONLINEMP3> categoriesArrayList;

    public CategoriesAdapter(Context context, ArrayList<ONLINEMP3> categoriesArrayList) {
        this.context = context;
        this.categoriesArrayList = categoriesArrayList;
    }

    @Override
    public int getCount() {
        // The row count is the list's size, so the list must not be null.
        return categoriesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoriesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is not reused, so no row
        // keeps an earlier category's image.
        view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        ((TextView) view.findViewById(R.id.tv_category_name)).setText(categoriesArrayList.get(position).getCategoryName());
        String image = categoriesArrayList.get(position).getCategoryImage();
        // Null or empty image addresses are skipped and the row keeps the layout's own image; any
        // other address is loaded by Picasso asynchronously.
        if (image != null && !image.isEmpty()) {
            Picasso.with(context).load(image).into((ImageView) view.findViewById(R.id.iv_category));
        }
        return view;
    }
}
