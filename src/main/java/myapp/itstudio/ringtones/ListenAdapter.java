/*
 * Backs a ListView with one row per element of the int array, and the array's values are never
 * read. Each row shows its 1-based number. The row whose index equals the position passed to the
 * constructor shows the resume icon; every other row shows play. Clicks on the resume and settings
 * icons are passed to the ListView as item clicks with the icon as the clicked view, so the list's
 * item listener can tell them apart by view id. Row views are recycled through a ViewHolder kept
 * in each view's tag.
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
import android.widget.TextView;

import com.mydream786.ringtones.R;

public class ListenAdapter extends BaseAdapter {
    /**
     * Static, so every new adapter replaces it and all instances inflate with the last
     * constructor's context.
     */
    private static LayoutInflater inflater;
    int[] file;
    Context context;
    /**
     * Index of the single row drawn with the resume icon instead of play.
     */
    int myPosition;
    private static LayoutInflater layoutInflater;

    public ListenAdapter(Context context, int[] file,int postition) {
        this.context = context;
        this.file = file;
        this.myPosition = postition;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return file.length;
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
    public View getView(final int position, View view, final ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row is inflated once and its children are cached in the holder. A recycled row
        // takes the holder from its tag, so findViewById runs once per row view.
        if (view == null) {
            view = inflater.inflate(R.layout.listen_single_row, null);
            holder = new ViewHolder();
            holder.textViewSurahName = (TextView) view.findViewById(R.id.textViewSurahName);
            holder.tv_counter = (TextView) view.findViewById(R.id.tv_counter);
            holder.play = (ImageView) view.findViewById(R.id.play);
            holder.resume = (ImageView) view.findViewById(R.id.resume);
            holder.settings = (ImageView) view.findViewById(R.id.settings);
            holder.textViewSurahName_ar = (TextView) view.findViewById(R.id.textViewSurahName_ar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Position 0 reads "Ringtone No. 1".
        holder.tv_counter.setText("Ringtone No. "+(position+1));

        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // position captured for its previous row.
        holder.resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView)parent).performItemClick(view, position, 0);
                // Only this row's icons swap; myPosition is unchanged, so a later rebind of this
                // row shows resume again.
                holder.play.setVisibility(View.VISIBLE);
                holder.resume.setVisibility(View.GONE);
            }
        });

        holder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView)parent).performItemClick(view, position, 0);
            }
        });

        // The asset font applies only on API level 13 and lower, and a new Typeface is created on
        // each bind.
        if (android.os.Build.VERSION.SDK_INT<=13) {
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/me_quran_volt_newmet.ttf");
            holder.tv_counter.setTypeface(type);
        }
        // Both icons are set in both branches because a recycled view may still carry the other
        // row's state.
        if (position == myPosition) {
            holder.play.setVisibility(View.GONE); holder.resume.setVisibility(View.VISIBLE); }
        else { holder.play.setVisibility(View.VISIBLE); holder.resume.setVisibility(View.GONE); }
        return view;
    }

    class ViewHolder {

        public TextView textViewSurahName,textViewSurahName_ar,tv_counter;
        public ImageView play,resume,settings;
    }
}
