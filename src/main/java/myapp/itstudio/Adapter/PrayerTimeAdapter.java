package myapp.itstudio.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mydream786.ringtones.R;

import java.util.ArrayList;

import myapp.itstudio.Model.Alarm;

public class PrayerTimeAdapter extends RecyclerView.Adapter<PrayerTimeAdapter.ViewHolder> {

    Context context;
    ArrayList<Alarm> PrayersAlarm;
    private static LayoutInflater inflater = null;
    private static LayoutInflater layoutInflater;
    CallBack callBack;
    String countryName;
    String cityName;

    public PrayerTimeAdapter(Context context, ArrayList<Alarm> PrayersAlarm, CallBack callBack, String cityName, String countryName) {
        this.context = context;
        this.PrayersAlarm = PrayersAlarm;
        this.callBack = callBack;
        this.countryName=countryName;
        this.cityName=cityName;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_prayertime, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.location.setText(cityName+", "+countryName);
        viewHolder.prayer_name.setText(PrayersAlarm.get(position).getAlarm_Name());
        viewHolder.prayerTime.setText(getStringFromTime(PrayersAlarm.get(position)));
        viewHolder.bindView(PrayersAlarm.get(position));

    }

    @Override
    public int getItemCount() {
        return PrayersAlarm.size();
    }

    public interface CallBack {

        void startAlarm(int position, Alarm model);

        void cancelAlarm(int position, Alarm model);
    }

    private String getStringFromTime(Alarm alarmModel) {
        int mine = alarmModel.getMinute_x();
        int mhour = alarmModel.getHour_x();
        String timeSet;

        if (mhour == 0) {
            mhour += 12;
            timeSet = "AM";
        } else if (mhour == 12)
            timeSet = "PM";
        else if (mhour > 12) {
            mhour -= 12;
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minute = "";
        if (mine < 10)
            minute = "0" + mine;
        else
            minute += mine;

        String hour = "";
        if (mhour < 10)
            hour = "0" + mhour;
        else
            hour += mhour;

        return hour + " : " + minute + "  " + timeSet;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView location;
        TextView prayer_name, prayerTime;
        ToggleButton prayer_alarm;

        public ViewHolder(View itemView) {
            super(itemView);

            this.prayer_name = (TextView) itemView.findViewById(R.id.tv_prayer_name);
            this.prayerTime = (TextView) itemView.findViewById(R.id.tv_prayerTime);
            this.location = (TextView) itemView.findViewById(R.id.tv_location);
            this.prayer_alarm = (ToggleButton) itemView.findViewById(R.id.prayer_alarm);

            prayer_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prayer_alarm.isChecked()) {
                        callBack.startAlarm(getPosition(), PrayersAlarm.get(getPosition()));
                    } else {
                        callBack.cancelAlarm(getPosition(), PrayersAlarm.get(getPosition()));
                    }
                }
            });
        }

        private void bindView(Alarm model) {
            int onOff = model.getOnOff();
            switch (onOff) {
                case 0:
                    prayer_alarm.setChecked(false);
                    break;
                case 1:
                    prayer_alarm.setChecked(true);
                    break;
            }

        }
    }

}
