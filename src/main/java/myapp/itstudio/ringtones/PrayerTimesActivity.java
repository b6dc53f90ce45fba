package myapp.itstudio.ringtones;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mydream786.ringtones.R;

import myapp.itstudio.Adapter.AlaramTimingsAdapter;
import myapp.itstudio.Model.Alarm;
import myapp.itstudio.ringtones.Alarm.AlarmReceiver;
import myapp.itstudio.utils.UtilsAnees;

/**
 * Lists today's prayers from StartActivity.alarmsList with the place. Each row's toggle turns that
 * prayer's daily alarm on or off and stores the choice in its slot of prayerStatuses.
 */
public class PrayerTimesActivity extends ParentActivity implements AlaramTimingsAdapter.CallBack {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewGroup content = findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_prayer_times, content, true);
        } catch (Exception e) {
            setContentView(R.layout.activity_prayer_times);
        }
        mTitle.setText("Prayer Times");
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        recyclerView = findViewById(R.id.recycler_prayer_times);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list exists only once the home screen has loaded today's prayer times.
        if (StartActivity.alarmsList != null) {
            recyclerView.setAdapter(new AlaramTimingsAdapter(this, StartActivity.alarmsList, this, StartActivity.cityName, StartActivity.countryName));
        }
    }

    @Override
    public void startAlarm(int position, Alarm model) {
        saveStatus(position, model, 1);
        StartActivity.setAlarm(this, model, 0);
    }

    /**
     * Builds the same broadcast as StartActivity.setAlarm (same receiver, request code = alarm id),
     * so the PendingIntent matches the scheduled one and the alarm manager drops it.
     */
    @Override
    public void cancelAlarm(int position, Alarm model) {
        saveStatus(position, model, 0);
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, model.getId(), intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Writes "1" or "0" into the prayer's slot of prayerStatuses, for example "1,1,0,1,1" once Asr is
     * off. The row's Alarm is the one in StartActivity.alarmsList, so the screen shows the new state
     * when it opens again.
     */
    private void saveStatus(int position, Alarm model, int onOff) {
        StartActivity.alarmStatuese[position] = "" + onOff;
        setSharedPreferences("prayerStatuses", TextUtils.join(",", StartActivity.alarmStatuese));
        model.setOnOff(onOff);
    }
}
