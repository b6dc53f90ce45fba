/*
 * Turns a list of Naat items into rows of list_item for a ListView. getView inflates a row or
 * reuses one with its cached ViewHolder. It writes the 1-based number, the naat title and "By: "
 * with the title given at construction. It marks the currentPosition row with the resume icon. The
 * download icon reflects whether a file named from the naat URL exists in the folder_name
 * directory on external storage. Tapping it fires a ListView item click for that row.
 */
package myapp.itstudio.ringtones;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import java.io.File;
import java.util.ArrayList;

import myapp.itstudio.Model.NaatsListResponse.Naat;

class CustomNaatListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Naat> naatDetailList;


    /**
     * The only row shown with the resume icon.
     */
    private int myPosition;
    ProgressDialog mProgressDialog;

    String Downloaded_FileName ="";


    public CustomNaatListAdapter(Context c,ArrayList<Naat> naatlist,int currentPosition,String title) {
        this.context = c;
        this.myPosition=currentPosition;
        this.naatDetailList = naatlist;
        this.title = title;
    }

    @Override
    public int getCount() {
        return naatDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return naatDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id.
        return position;
    }

    /**
     * Appears after "By: " on each row.
     */
    String title = "";

    public View getView(final int position, View convertView, final ViewGroup parent) {
        String byText = "By: "+title;

        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflation and view lookups happen only for a new row. A recycled row's holder comes from
        // its tag, and all fields are reassigned to replace the previous item's content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.txtSuraNum = (TextView) convertView
                    .findViewById(R.id.num);
            holder.txtSuraName = (TextView) convertView
                    .findViewById(R.id.suraname);
            holder.txtTranslatedSuraName = (TextView) convertView
                    .findViewById(R.id.translatedsuraname);
            holder.play = (ImageView) convertView.findViewById(R.id.play);
            holder.download = (ImageView) convertView.findViewById(R.id.download);
            holder.ly_bg = (RelativeLayout)convertView.findViewById(R.id.ly_bg);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Shown 1-based, e.g. position 0 as "1.".
        holder.txtSuraNum.setText(String.valueOf(position + 1)+".");
        // Restricted to API 13 and below, the asset font is loaded on every call and applied to
        // the three text views.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {

            Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                    "fonts/me_quran_volt_newmet.ttf");
            holder.txtSuraName.setTypeface(typeFace);
            holder.txtTranslatedSuraName.setTypeface(typeFace);
            holder.txtSuraNum.setTypeface(typeFace);
        }
        holder.txtSuraName.setText(""+naatDetailList.get(position).getTitle());
        holder.txtTranslatedSuraName.setText(""+byText);
        if(position==myPosition){
            holder.play.setImageResource(R.drawable.resume);
        }
        else {
            if(Downloaded_FileName.equals(naatDetailList.get(position).getUrl().replaceAll(" ", "%20"))){
                holder.play.setImageResource(R.drawable.toplay);
            }
            else {
                holder.play.setImageResource(R.drawable.toplay);
            }
        }

        // Forwards the tap with the icon view, position and id 0 to the ListView's item click
        // listener. A failed cast or listener error is caught and the tap is lost.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((ListView)parent).performItemClick(v, position, 0);
                } catch (Exception e) {
                    e.toString();
                }

            }
        });
        try {

            String mFoldername = context.getString(R.string.folder_name);


            // local file name derived from the audio URL
            String Filename = naatDetailList.get(position).getUrl();
            Filename=Filename.replaceAll(" ", "%20");
            Filename = Filename.replaceAll("[htt://+/,]","");

            // A row counts as downloaded when this file under external storage and folder_name
            // exists.
            File mPackageDownload = new File(Environment.getExternalStorageDirectory()+"/"+mFoldername, Filename);
            if (mPackageDownload.exists()) {
                holder.download.setImageResource(R.drawable.downloaded);
                // A recycled row may carry the white filter of a not-downloaded item.
                holder.download.clearColorFilter();
            }
            else{
                holder.download.setImageResource(R.drawable.download);
                holder.download.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }


        }
        catch (Exception e){

        }




        return convertView;

    }

    private class ViewHolder {
        TextView txtSuraName,txtSuraNum,txtTranslatedSuraName;
        ImageView play,download;
        RelativeLayout ly_bg;


    }
}
