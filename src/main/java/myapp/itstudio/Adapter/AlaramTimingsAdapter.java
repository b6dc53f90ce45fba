/*
 * Feeds a RecyclerView with one row per Alarm, each showing the shared city and country, the alarm
 * name, a 12-hour time string and an on/off toggle. onBindViewHolder fills a holder from the list
 * entry, formats the time with getStringFromTime and sets the toggle from the alarm's on/off flag.
 * A tap on the toggle goes back through CallBack, so the caller decides how to start or cancel the
 * alarm itself.
 */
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

public class AlaramTimingsAdapter extends RecyclerView.Adapter<AlaramTimingsAdapter.ViewHolder> {

    Context context;
    ArrayList<Alarm> PrayersAlarm;
    /**
     * Static, so every instance shares it and each constructor call overwrites it; rows are
     * inflated from the parent's context in onCreateViewHolder, not through this field.
     */
    private static LayoutInflater inflater = null;
    private static LayoutInflater layoutInflater;
    AlaramTimingsAdapter.CallBack callBack;
    /**
     * City and country are fixed at construction and shown identically on every row.
     */
    String countryName;
    String cityName;

    public AlaramTimingsAdapter(Context context, ArrayList<Alarm> PrayersAlarm, CallBack callBack, String cityName, String countryName) {
        this.context = context;
        this.PrayersAlarm = PrayersAlarm;
        this.callBack = callBack;
        this.countryName=countryName;
        this.cityName=cityName;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public AlaramTimingsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the row's XML layout params but
        // leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timelayout, viewGroup, false);
        AlaramTimingsAdapter.ViewHolder viewHolder = new AlaramTimingsAdapter.ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(AlaramTimingsAdapter.ViewHolder viewHolder, int position) {

        // String concatenation turns a null name into the text "null"; for example "Paris" and
        // "France" give "Paris, France".
        viewHolder.location.setText(cityName+", "+countryName);
        viewHolder.prayer_name.setText(PrayersAlarm.get(position).getAlarm_Name());
        viewHolder.prayerTime.setText(getStringFromTime(PrayersAlarm.get(position)));
        viewHolder.bindView(PrayersAlarm.get(position));

    }

    @Override
    public int getItemCount() {
        return PrayersAlarm.size();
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

            // The listener is set once per holder, not per bind, so it reads the row and list at
            // click time rather than capturing a model.
            prayer_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ToggleButton flips its checked state before the click listener runs, so
                    // checked here means the user has just switched the alarm on.
                    if (prayer_alarm.isChecked()) {
                        // getPosition is read at click time, so the callback gets the row this
                        // holder currently shows, not the one it was first created for.
                        callBack.startAlarm(getPosition(), PrayersAlarm.get(getPosition()));
                    } else {
                        callBack.cancelAlarm(getPosition(), PrayersAlarm.get(getPosition()));
                    }
                }
            });
        }

        /**
         * Only 0 and 1 change the toggle; any other value leaves it as it was, which on a recycled
         * holder is the state from its previous row.
         */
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


    /**
     * Turns the alarm's 24-hour hour and minute into "hh : mm  AM" or "hh : mm  PM" text, with two
     * spaces before the suffix.
     */
    private String getStringFromTime(Alarm alarmModel) {
        int mine = alarmModel.getMinute_x();
        int mhour = alarmModel.getHour_x();
        String timeSet;

        // Hour 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 drop by 12 and become PM, and 1 to 11
        // stay AM.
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
        // Values under 10 get a leading zero, so minute 5 becomes "05".
        if (mine < 10)
            minute = "0" + mine;
        else
            minute += mine;

        String hour = "";
        if (mhour < 10)
            hour = "0" + mhour;
        else
            hour += mhour;

        // Example: hour 13, minute 7 gives "01 : 07  PM"; hour 0, minute 30 gives "12 : 30  AM".
        return hour + " : " + minute + "  " + timeSet;
    }

    /**
     * Implemented by the owner of the list; position is the holder's position at click time and
     * model is the Alarm at that index.
     */
    public interface CallBack {

        void startAlarm(int position, Alarm model);

        void cancelAlarm(int position, Alarm model);
    }
}
