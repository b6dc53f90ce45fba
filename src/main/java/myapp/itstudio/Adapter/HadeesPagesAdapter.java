/*
 * Shows one row per SahihBukhariVol1 entry, labelled only by its one-based page number; getView
 * reads only the position, and the entry contents are never read.
 */
package myapp.itstudio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.AhadeesBooksResponse.SahihBukhariVol1;

public class HadeesPagesAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Public static, so it is shared by every instance and replaced by each new adapter.
     */
    public static ArrayList<SahihBukhariVol1> pagesArrayList;
    int myPosition;

    public HadeesPagesAdapter(Context context, ArrayList<SahihBukhariVol1> pagesList) {
        this.context = context;
        pagesArrayList = pagesList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pagesArrayList.size();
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
        final ViewHolder viewHolder;
        // Rows are inflated only when none is recycled, and the ViewHolder is cached in the tag
        // for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.reading_listview_items, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_reciter = (TextView) view.findViewById(R.id.tv_reciter);
            viewHolder.ly_bg = (RelativeLayout) view.findViewById(R.id.ly_bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Positions start at zero, so the first row reads "Page No. 1" and the tenth reads "Page
        // No. 10".
        viewHolder.tv_reciter.setText("Page No. " + (position + 1));

        return view;
    }


    class ViewHolder {
        public TextView tv_reciter;
        public RelativeLayout ly_bg;
    }

}
