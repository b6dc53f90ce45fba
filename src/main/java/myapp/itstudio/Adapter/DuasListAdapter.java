/*
 * Shows each IslamicDuasList entry as a ListView row with its Urdu and English names. Rows are
 * inflated only when none can be recycled, and their child views are cached in a ViewHolder held
 * in the row's tag.
 */
package myapp.itstudio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.IslamiDuasResponse.IslamicDuasList;

public class DuasListAdapter extends BaseAdapter {

    Context context;
    ArrayList<IslamicDuasList> duasListArrayList;

    /**
     * Static and overwritten by each new adapter; getView inflates rows through it.
     */
    public static LayoutInflater inflater = null;
    public static LayoutInflater layoutInflater;


    public DuasListAdapter(Context context, ArrayList<IslamicDuasList> duasListArrayList) {
        this.context = context;
        this.duasListArrayList = duasListArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return duasListArrayList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // Without a recycled view, the row is inflated and its children are looked up once, then
        // cached via setTag.
        if (view == null) {
            view = inflater.inflate(R.layout.row_dua_list, null);
            viewHolder = new ViewHolder();
            viewHolder.duaUrdu_name = (TextView) view.findViewById(R.id.tv_urduDuaName);
            viewHolder.duaEnglish_name = (TextView) view.findViewById(R.id.tv_engDuaName);
            viewHolder.ly_bg = (LinearLayout) view.findViewById(R.id.ly_bg);
            view.setTag(viewHolder);
        } else {
            // A recycled row returns the ViewHolder it was tagged with, skipping the view lookups.
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both names are set on every call, so reused rows show only the current position's data.
        viewHolder.duaUrdu_name.setText(duasListArrayList.get(position).getDuaUrduName());
        viewHolder.duaEnglish_name.setText(duasListArrayList.get(position).getDuaEnglishName());

        return view;
    }

    /**
     * Holds references to a row's child views for reuse across getView calls.
     */
    class ViewHolder {
        TextView duaUrdu_name;
        TextView duaEnglish_name;
        LinearLayout ly_bg;
    }
}
