/*
 * Lists AllBook entries in a ListView, one row per book showing its ibname. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package myapp.itstudio.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.AhadeesBooksResponse.AllBook;

public class CustomReadAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Public static, so it is shared by all instances, replaced by each new adapter, and readable
     * without an instance.
     */
    public static ArrayList<AllBook> booksArrayList;
    int myPosition;
    Fragment fragment;

    public CustomReadAdapter(Context context, ArrayList<AllBook> booksList) {
        this.context = context;
        booksArrayList = booksList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return booksArrayList.size();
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
        // Only a new row is inflated and searched for its children; a recycled row already carries
        // its ViewHolder in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.reading_listview_items, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_reciter = (TextView) view.findViewById(R.id.tv_reciter);
            viewHolder.ly_bg = (RelativeLayout) view.findViewById(R.id.ly_bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Appending an empty string converts whatever getIbname returns to text, so setText never
        // reads it as a resource id and a null shows as "null".
        viewHolder.tv_reciter.setText(booksArrayList.get(position).getIbname() + "");

        return view;
    }

    class ViewHolder {
        public TextView tv_reciter;
        public RelativeLayout ly_bg;
    }
}
