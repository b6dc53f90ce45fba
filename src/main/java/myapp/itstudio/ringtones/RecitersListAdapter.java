/*
 * Draws one row per reciter with its name and a heart whose state comes from matching ids against
 * the favourites list. The adapter keeps both lists as given, so changes the caller makes show
 * after a redraw. Taps are not handled here: both the row and the heart call the ListView's
 * performItemClick, and the list's item listener must tell them apart by the view it receives.
 */
package myapp.itstudio.ringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.RecitersResponse.Reciter;

/**
 * Adapter for the reciters (and translations) list. The heart is filled when the reciter's id is
 * among the favourites; row and heart taps are forwarded as list item clicks with the tapped view,
 * as FavoritesAdapter does.
 */
public class RecitersListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Reciter> reciterArrayList, favoritesArrayList;
    private LayoutInflater inflater;

    public RecitersListAdapter(Context context, ArrayList<Reciter> reciterArrayList, ArrayList<Reciter> favoritesArrayList) {
        this.context = context;
        this.reciterArrayList = reciterArrayList;
        this.favoritesArrayList = favoritesArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reciterArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return reciterArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is offered, and its holder is
        // kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_reciters_list, null);
            holder = new ViewHolder();
            holder.tv_reciter = (TextView) convertView.findViewById(R.id.tv_reciter);
            holder.iv_fevorite = (ImageView) convertView.findViewById(R.id.iv_fevorite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Reciter reciter = reciterArrayList.get(position);
        holder.tv_reciter.setText("" + reciter.getName());
        // The favourites list is null until something has been stored.
        boolean isFavourite = false;
        if (favoritesArrayList != null) {
            for (int i = 0; i < favoritesArrayList.size(); i++) {
                // A reciter with a null id never counts as a favourite; the scan stops at the
                // first match, so duplicates in the favourites list change nothing.
                if (reciter.getId() != null && reciter.getId().equals(favoritesArrayList.get(i).getId())) {
                    isFavourite = true;
                    break;
                }
            }
        }
        // Both images are set on purpose, since a recycled row may still show the heart of the row
        // it last held.
        holder.iv_fevorite.setImageResource(isFavourite ? R.drawable.ic_filled_favourite : R.drawable.ic_favourite);

        // The listener is built anew on each bind so it carries this row's position; parent must
        // be a ListView or the cast inside throws, and the id passed is always 0.
        View.OnClickListener forwardClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        };
        convertView.setOnClickListener(forwardClick);
        holder.iv_fevorite.setOnClickListener(forwardClick);
        return convertView;
    }

    class ViewHolder {
        TextView tv_reciter;
        ImageView iv_fevorite;
    }
}
