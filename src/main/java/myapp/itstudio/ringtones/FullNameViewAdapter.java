/*
 * Pages through a list of image entries in a ViewPager, inflating one page per entry and loading
 * the entry's image link into it with Picasso. The progress view is swapped for the image once it
 * arrives, or a connection message is shown if loading fails. Each page view is its own key:
 * instantiateItem adds and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it. A separate helper downloads an image through Glide on a background thread and
 * records its local file URI on the entry.
 */
package myapp.itstudio.ringtones;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.mydream786.ringtones.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import myapp.itstudio.Model.ImagesList;

public class FullNameViewAdapter extends PagerAdapter {
    Context act;
/**
 * Holds only the most recently inflated page; the load callbacks use final locals, so later pages
 * do not redirect earlier loads.
 */
View layout;
    ArrayList<ImagesList> offlineQuranImages;

    public FullNameViewAdapter(Context act, ArrayList<ImagesList> offlineQuranImages){
        this.act=act;
        this.offlineQuranImages=offlineQuranImages;
    }

    @Override
    public int getCount() {
        return offlineQuranImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; the page is attached to the pager further down at index 0.
        layout = inflater.inflate(R.layout.layout_full_name_adapter, null);
        final TextView imageViewHelp=(TextView) layout.findViewById(R.id.imageViewHelp);
        if(position == 84){
            imageViewHelp.setTextSize(50);
        }
        TextView textViewName=(TextView) layout.findViewById(R.id.textViewName);
        // fonts for below android 4
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2){
            final  Typeface custom_font = Typeface.createFromAsset(act.getAssets(), "fonts/me_quran_volt_newmet.ttf");
            textViewName.setTypeface(custom_font);
        }
        final ImageView textViewMeaning=(ImageView) layout.findViewById(R.id.textViewMeaning);
        // Any exception while setting up the load is swallowed and the page is still added and
        // returned.
        try {
            // Starts a load only when the index is in range and the link is non-empty; otherwise
            // the page is returned without one.
            if (offlineQuranImages != null && offlineQuranImages.size() > 0 && position < offlineQuranImages.size()
                    && offlineQuranImages.get(position).getImageLink() != null && !offlineQuranImages.get(position).getImageLink().isEmpty()) {
                final LinearLayout progressBar = (LinearLayout) layout.findViewById(R.id.progress);
                final TextView tv_connection = (TextView) layout.findViewById(R.id.tv_connection);
                // On error only the connection text changes; the progress view is not hidden.
                Picasso.with(act).load(offlineQuranImages.get(position).getImageLink()).into(textViewMeaning, new Callback() {
                    @Override
                    public void onSuccess() {
                        if(progressBar != null){
                            progressBar.setVisibility(View.GONE);
                        }
                        textViewMeaning.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError() {
                        tv_connection.setVisibility(View.VISIBLE);
                    }
                });
            }
        }catch(Exception e){

        }

        ((ViewPager) container).addView(layout,0);
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Runs on a new thread, which prepares a Looper first. For a URL that is not empty or "null",
     * it blocks on Glide's download of the original-size image, stores the file's URI on the entry
     * at position, and has Glide load that URI into the given view. Interrupted or failed
     * downloads are printed and leave the entry unchanged, and any exception while starting the
     * thread is swallowed.
     */
    private void getImgCachePath(final String url, final int position, final ImageView textViewMeaning) {
        try {
            //Run Thread For Up Coming Task
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    Looper.prepare();
                    if (url != null && !url.isEmpty() && !url.equals("null")) {
                        FutureTarget<File> future = Glide.with(act)
                                .load(url)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        try {
                            // get() blocks this worker thread, not the caller's, until the
                            // download finishes or fails.
                            final File imageFile = future.get();
                            final String path = imageFile.getAbsolutePath();

                            Uri uri = Uri.fromFile(imageFile);
                            offlineQuranImages.get(position).setImageCacheLink(uri);
                            Glide.with(act)
                                    .load(offlineQuranImages.get(position).getImageCacheLink())
                                    .into(textViewMeaning);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            String msg = e.toString();
        }
    }
    /**
     * Returning null means the pager keeps no adapter state when its state is saved.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
