package myapp.itstudio.ringtones.Alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mydream786.ringtones.R;

/**
 * Receives the daily prayer alarms that StartActivity.setAlarm schedules. On Constants.ADD_INTENT
 * it tells the user that it is time for the prayer named in "Alarm_Name". The notification id is
 * the alarm's PendingId, so each prayer has one notification at most.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "prayer_times";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.ADD_INTENT.equals(intent.getStringExtra("intentType"))) {
            String prayerName = intent.getStringExtra("Alarm_Name");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification is shown only through a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Prayer times", NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(prayerName)
                    .setContentText("It is time for " + prayerName + " prayer")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true);
            notificationManager.notify(intent.getIntExtra("PendingId", 0), builder.build());
        }
    }
}
