package myapp.itstudio.ringtones;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import myapp.itstudio.Model.BannerImagesListResponse.BannerImage;

/**
 * Home banner pages: each shows its banner image with the hijri and english dates given when the
 * adapter was made or later through setDates. A tap on a page is reported to the listener with the
 * page's position.
 */
public class SliderAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;
    ArrayList<BannerImage> bannerImages;
    String hijriDate, engDate;
    OnItemClickListener listener;

    public SliderAdapter(Context context, ArrayList<BannerImage> bannerImages, String hijriDate, String engDate, OnItemClickListener listener) {
        this.context = context;
        this.bannerImages = bannerImages;
        this.hijriDate = hijriDate;
        this.engDate = engDate;
        this.listener = listener;
    }

    /**
     * Gives the pages new dates and redraws them.
     */
    public void setDates(String hijriDate, String engDate) {
        this.hijriDate = hijriDate;
        this.engDate = engDate;
        notifyDataSetChanged();
    }

    /**
     * Every page is drawn again on notifyDataSetChanged, so new dates reach the pages already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return bannerImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.slider_item, container, false);
        ImageView imgBanner = (ImageView) page.findViewById(R.id.img_banner);
        Picasso.with(context).load(bannerImages.get(position).getImageLink()).into(imgBanner);
        ((TextView) page.findViewById(R.id.tv_hijri_date)).setText(hijriDate);
        ((TextView) page.findViewById(R.id.tv_english_date)).setText(engDate);
        // Before prayer times have loaded there are no dates, and the date band is left out.
        if (hijriDate.isEmpty() && engDate.isEmpty()) {
            page.findViewById(R.id.ly_banner_dates).setVisibility(View.GONE);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
