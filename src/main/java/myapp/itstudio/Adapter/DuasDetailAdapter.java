/*
 * Renders each DuaList entry as a ListView row holding the dua text with its Urdu and English
 * translations. getCount sizes the list from the shared list, and getView fills one row per
 * position, reusing views through a ViewHolder kept in each row's tag.
 */
package myapp.itstudio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.IslamiDuasResponse.DuaList;

public class DuasDetailAdapter extends BaseAdapter {

    Context context;
    ArrayList<DuaList> islamicDuasLists;

    /**
     * Static, so each constructor call replaces it for every instance; getView inflates through
     * it.
     */
    public static LayoutInflater inflater = null;
    public static LayoutInflater layoutInflater;


    public DuasDetailAdapter(Context context, ArrayList<DuaList> islamicDuasLists) {
        this.context = context;
        this.islamicDuasLists = islamicDuasLists;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return islamicDuasLists.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null view means no row can be recycled, so one is inflated and its three TextViews are
        // looked up once and cached in the tag.
        if (view == null) {
            // With a null parent, the layout params on the row's root element are not applied.
            view = inflater.inflate(R.layout.row_dua_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dua = (TextView) view.findViewById(R.id.tv_dua);
            viewHolder.tv_urduTranslation = (TextView) view.findViewById(R.id.tv_urduTranslation);
            viewHolder.tv_EnglishTranslation = (TextView) view.findViewById(R.id.tv_englishTranslation);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // All three texts are set on every call, so a recycled row never keeps text from the dua
        // it showed before.
        viewHolder.tv_dua.setText(islamicDuasLists.get(position).getDua());
        viewHolder.tv_urduTranslation.setText(islamicDuasLists.get(position).getUrduTranslation());
        viewHolder.tv_EnglishTranslation.setText(islamicDuasLists.get(position).getEngTranslation());


        return view;
    }

    /**
     * Caches the row's child views so scrolling avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView tv_dua;
        TextView tv_urduTranslation;
        TextView tv_EnglishTranslation;
    }
}
