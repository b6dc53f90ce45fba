/*
 * Pages through a list of image URLs in a ViewPager, one page per URL, each loaded into an
 * ImageView by Picasso. instantiateItem inflates a page, adds it to the pager and returns the page
 * view itself as the key, so isViewFromObject is a plain identity check and destroyItem removes
 * that same view. Each page shows a progress area until Picasso reports success, or a connection
 * message if the load fails. getImgCachePath offers a separate route that has Glide download a URL
 * on a background thread before loading the page's URL.
 */
package myapp.itstudio.Adapter;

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

public class ViewHadeesPagerAdapter extends PagerAdapter {

    Context act;
    /**
     * Holds the most recently instantiated page and is replaced each time instantiateItem runs.
     */
    View layout;
    ArrayList<String> offlineQuranImages;

    public ViewHadeesPagerAdapter(Context act, ArrayList<String> _offlineQuranImages) {

        this.act = act;
        offlineQuranImages = _offlineQuranImages;
    }

    @Override
    public int getCount() {
        return offlineQuranImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.layout_full_name_adapter, null);
        final TextView tvHelp = (TextView) layout.findViewById(R.id.imageViewHelp);

        // Page 84 gets larger text in the help label; every other page keeps the layout's size.
        if (position == 84) {
            tvHelp.setTextSize(50f);
        }

        TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewName);

        // The bundled Arabic typeface is applied only on API levels up to HONEYCOMB_MR2; newer
        // levels keep the TextView's default typeface.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Typeface arabicTypeface = Typeface
                    .createFromAsset(act.getAssets(),
                            "fonts/me_quran_volt_newmet.ttf");
            textViewTitle.setTypeface(arabicTypeface);
        }

        final ImageView textViewMeaning = (ImageView) layout.findViewById(R.id.textViewMeaning);

        try {
            // Loads an image only when the list is non-empty and the position is inside it, so an
            // out-of-range page is still added, just without a picture.
            if (offlineQuranImages != null && offlineQuranImages.size()>0&&
                    position<offlineQuranImages.size()) {
                // A null or empty URL skips Picasso, so the progress area stays visible on that
                // page.
                if (offlineQuranImages.get(position) != null && !offlineQuranImages.get(position).isEmpty()) {

                    final LinearLayout progressBar = (LinearLayout) layout.findViewById(R.id.progress);
                    final TextView tv_connection = (TextView) layout.findViewById(R.id.tv_connection);

                    // Picasso calls back on the main thread, so the callbacks can change view
                    // visibility directly.
                    Picasso.with(act).load(offlineQuranImages.get(position)).into(textViewMeaning, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Null-checked because the progress view is looked up by id and may be
                            // absent from the layout.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            textViewMeaning.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            // On failure the progress area is left as it is, and only the
                            // connection message is shown.
                            tv_connection.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }

        ((ViewPager) container).addView(layout, 0);
        // Adding at index 0 attaches the page to the pager before it is returned as the key.
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Starts a new thread that prepares a Looper, asks Glide to download url at original size, and
     * blocks on future.get until the file is in Glide's cache. It then asks Glide to load the list
     * entry at position into the given ImageView. A null or empty url, or the text "null", skips
     * the download entirely.
     */
    private void getImgCachePath(final String url, final int position, final ImageView textViewMeaning) {
        try {

            Runnable runnable = new Runnable() {
                public void run() {
                    Looper.prepare();
                    // The literal "null" is filtered out along with null and empty values, so text
                    // produced from a null value is not requested.
                    if (url != null && !url.isEmpty() && !url.equals("null")) {
                        FutureTarget<File> future = Glide.with(act)
                                .load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                        try {
                            // Blocks this background thread until the download finishes, or throws
                            // if it fails or is interrupted.
                            File cacheFile = future.get();
                            String cachePath = cacheFile.getAbsolutePath();
                            Uri myUri = Uri.fromFile(cacheFile);

                            Glide.with(act)
                                    .load(offlineQuranImages.get(position))
                                    .into(textViewMeaning);


                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };

            // A fresh thread is started for each call; nothing keeps a reference to it afterwards.
            Thread mythread = new Thread(runnable);
            mythread.start();

        } catch (Exception e) {
            e.toString();
        }


    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state, so pages are rebuilt from the
        // list after recreation.
        return null;
    }
}
