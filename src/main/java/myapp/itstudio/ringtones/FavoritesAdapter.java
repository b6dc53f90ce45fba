/*
 * Binds a list of favourite reciters to list rows, showing each name with a filled favourite icon.
 * Taps on a row or on its icon are both forwarded to the parent ListView's item click with the row
 * position and id 0. Whatever OnItemClickListener that list has therefore handles both and can
 * tell them apart by the view passed.
 */
package myapp.itstudio.ringtones;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.RecitersResponse.Reciter;

public class FavoritesAdapter extends BaseAdapter {


    Context context;
    ArrayList<Reciter> favoritesList;
    int myPosition;
    /**
     * Static, so all instances share these and each new adapter overwrites them with its own
     * context's inflater.
     */
    private static LayoutInflater inflater = null;
    private static LayoutInflater layoutInflater = null;

    public FavoritesAdapter(Context context, ArrayList<Reciter> favoritesList) {
        this.context = context;
        this.myPosition = myPosition;
        this.favoritesList = favoritesList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return favoritesList.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View v;
        ViewHolder holder;
        // Rows are inflated once and their views cached in a ViewHolder stored as the tag;
        // recycled rows reuse the holder instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.row_reciters_list, null);

            holder.tv_reciter = (TextView) v.findViewById(R.id.tv_reciter);
            holder.iv_fevorite = (ImageView) v.findViewById(R.id.iv_fevorite);
            holder.ly_bg = (RelativeLayout) v.findViewById(R.id.ly_bg);

            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Concatenating with "" shows a null name as the text "null".
        holder.tv_reciter.setText("" + favoritesList.get(position).getName());
        // fonts for below android 4
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2){
            final  Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran_volt_newmet.ttf");
            holder.tv_reciter.setTypeface(custom_font);
        }
        holder.iv_fevorite.setImageResource(R.drawable.ic_filled_favourite);

        // Both click handlers cast the parent to ListView, so this adapter must back a ListView.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass a custom value into the onItemClick
                ((ListView) parent).performItemClick(v, position, 0);

            }
        });
        holder.iv_fevorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass a custom value into the onItemClick
                ((ListView) parent).performItemClick(v, position, 0);

            }
        });

        return v;
    }
    class ViewHolder {
        public TextView tv_reciter;
        public ImageView iv_fevorite;
        public RelativeLayout ly_bg;


    }
}
