/*
 * Checks prayer-time alarms, notifications and on/off switches through the home screen and the
 * prayer-times screen. setUp starts the local backend and resets StartActivity's static
 * alarmsList, hijriDate and engDate. It also grants location permission, and setLocationToKarachi
 * gives the GPS provider a last known fix. alarmFor finds an alarm by its PendingIntent request
 * code, which serves as the prayer index 0 to 4 in the order Fajr, Dhuhr, Asr, Maghrib, Isha.
 * Further tests cover asking for permission before fetching, and a day whose time string cannot be
 * parsed.
 */
package myapp.itstudio;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import myapp.itstudio.Model.PrayerTimeResponse.Datum;
import myapp.itstudio.Model.PrayerTimeResponse.PrayerTimeResponse;
import myapp.itstudio.Model.PrayerTimeResponse.Timings;
import myapp.itstudio.ringtones.AllFeaturesActivity;
import myapp.itstudio.ringtones.PrayerTimesActivity;
import myapp.itstudio.ringtones.StartActivity;

/** Prayer times: the home start sets the day's alarms and banner dates, an alarm notifies, a switch turns one off and on. */
@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Static fields keep their values from one test to the next, so they are reset here.
        StartActivity.alarmsList = null;
        StartActivity.hijriDate = StartActivity.engDate = "";
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Granted by default; the permission test denies them again.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    private void setLocationToKarachi() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.86);
        location.setLongitude(67.01);
        // Robolectric's LocationManager shadow returns this fix from getLastKnownLocation for the
        // GPS provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private StartActivity startHomeInKarachi() {
        setLocationToKarachi();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five scheduled alarms, one per prayer, mark that the fetch and the scheduling have
        // finished.
        TestSupport.idleUntil(() -> shadowOf(alarmManager).getScheduledAlarms().size() == 5);
        return home;
    }

    private ScheduledAlarm alarmFor(int prayer) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // The request code doubles as the prayer index; null comes back when that prayer has
            // no alarm, as after its switch is turned off.
            if (shadowOf(alarm.operation).getRequestCode() == prayer) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void homeStartSetsFiveDailyAlarmsAtTodaysServedTimes() {
        StartActivity home = startHomeInKarachi();
        // OfflineData holds the month's reply as served; it is parsed with Gson into the same
        // model, and the entry whose readable date is today in "dd MMM yyyy" form is picked.
        String served = home.getSharedPreferences("personaldata", Context.MODE_PRIVATE).getString("OfflineData", "");
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
        Timings timings = null;
        for (Datum day : new Gson().fromJson(served, PrayerTimeResponse.class).getData()) {
            if (day.getDate().getReadable().equals(today)) {
                timings = day.getTimings();
            }
        }
        // The array order must match the request codes that alarmFor looks up.
        String[] times = {timings.getFajr(), timings.getDhuhr(), timings.getAsr(), timings.getMaghrib(), timings.getIsha()};
        long now = System.currentTimeMillis();
        for (int prayer = 0; prayer < 5; prayer++) {
            ScheduledAlarm alarm = alarmFor(prayer);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Only HH:mm is compared; for example, a served "05:31 (PKT)" gives "05:31", which is
            // matched against the alarm's local hour and minute.
            assertEquals(times[prayer].substring(0, 5), String.format(Locale.US, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
            // The trigger must be later than now and within one day, so a prayer already past
            // today has to be set for tomorrow.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
            // Each alarm repeats once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        }
        assertEquals(today, StartActivity.engDate);
    }

    @Test
    public void firedAlarmNotifiesThatItIsTimeForItsPrayer() {
        startHomeInKarachi();
        // Index 2 is Asr; firing delivers its PendingIntent, and idle() runs the resulting work on
        // the main looper.
        shadowOf(alarmManager).fireAlarm(alarmFor(2));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is expected, titled with the prayer's name and naming it in the
        // text.
        assertEquals(1, shown.size());
        assertEquals("Asr", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It is time for Asr prayer", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** Starts the app in Karachi, waits for today's prayers and opens the prayer-times screen from All features. */
    private PrayerTimesActivity openPrayerTimes() {
        setLocationToKarachi();
        // Cleared so the wait below ends only after this visit's fetch sets it again.
        StartActivity.alarmsList = null;
        AllFeaturesActivity features = TestSupport.openFromHome(R.id.ly_view_all, AllFeaturesActivity.class);
        TestSupport.idleUntil(() -> StartActivity.alarmsList != null);
        ((ListView) features.findViewById(R.id.listview_all_features)).performItemClick(null, 12, 12);
        // Follows the activity that the tap on row 12 of the All features list started.
        return TestSupport.follow(features, PrayerTimesActivity.class);
    }

    private static ToggleButton prayerSwitch(PrayerTimesActivity screen, int prayer) {
        RecyclerView list = screen.findViewById(R.id.recycler_prayer_times);
        // A RecyclerView binds rows only once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. The 1080 by 2400 frame leaves room for
        // row 4.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(prayer).itemView.findViewById(R.id.prayer_alarm);
    }

    @Test
    public void switchingIshaOffKeepsItOffAtTheNextStartAndOnSetsItAgain() {
        PrayerTimesActivity screen = openPrayerTimes();
        assertEquals("Prayer Times", screen.mTitle.getText().toString());
        // Kept so that the re-enabled alarm can be compared with it to the minute.
        long ishaAt = alarmFor(4).triggerAtTime;
        ToggleButton ishaSwitch = prayerSwitch(screen, 4);
        assertTrue(ishaSwitch.isChecked());

        ishaSwitch.performClick();
        // prayerStatuses keeps one flag per prayer in index order, 1 for on and 0 for off; turning
        // Isha off changes only the fifth flag.
        assertEquals("1,1,1,1,0", screen.retrivePreferencesValues("prayerStatuses"));
        // Turning a prayer off cancels only its own alarm, leaving four.
        assertEquals(4, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(null, alarmFor(4));

        // A second visit runs start-up again and must not reschedule Isha, because its stored flag
        // is 0.
        screen = openPrayerTimes();
        assertEquals(4, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(null, alarmFor(4));
        ishaSwitch = prayerSwitch(screen, 4);
        assertFalse(ishaSwitch.isChecked());

        ishaSwitch.performClick();
        assertEquals("1,1,1,1,1", screen.retrivePreferencesValues("prayerStatuses"));
        assertEquals(5, shadowOf(alarmManager).getScheduledAlarms().size());
        // Compared in whole minutes (milliseconds divided by 60000), so a few seconds' difference
        // between the two schedulings does not matter.
        assertEquals(ishaAt / 60000, alarmFor(4).triggerAtTime / 60000);
    }

    @Test
    public void homeAsksForTheLocationAndFetchesOnceItIsGranted() {
        // With permission denied, the home screen asks for it instead of fetching, so alarmsList
        // stays null.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        setLocationToKarachi();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(ACCESS_FINE_LOCATION, asked[0]);
        assertEquals(null, StartActivity.alarmsList);

        ViewPager banners = home.findViewById(R.id.view_pager_booking);
        assertEquals(View.GONE, banners.getChildAt(0).findViewById(R.id.ly_banner_dates).getVisibility());

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The result is delivered by hand with the same request code and both permissions granted,
        // as the system would deliver it after the user accepts.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idleUntil(() -> shadowOf(alarmManager).getScheduledAlarms().size() == 5);
        // the banner pages built before the prayer times came now show today's dates
        View page = banners.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_banner_dates).getVisibility());
        assertEquals(StartActivity.hijriDate, ((TextView) page.findViewById(R.id.tv_hijri_date)).getText().toString());
        assertEquals(StartActivity.engDate, ((TextView) page.findViewById(R.id.tv_english_date)).getText().toString());
        // Ensures the two equalities above compare real dates rather than unset text.
        assertFalse(StartActivity.hijriDate.isEmpty());
    }

    @Test
    public void withoutLocationNothingIsFetchedAndAnUnreadableTimeSetsNoAlarm() {
        // No location is set in this test, so no fetch happens and alarmsList stays null; the
        // screen must still not finish.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, StartActivity.alarmsList);
        assertFalse(home.isFinishing());

        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
        // Every time has a leading zero except Fajr's "5:31 (PKT)", and initValues is expected to
        // throw NumberFormatException on this data.
        String time = "\"05:31 (PKT)\"";
        String month = "{\"data\":[{\"timings\":{\"Fajr\":\"5:31 (PKT)\",\"Dhuhr\":" + time + ",\"Asr\":" + time
                + ",\"Maghrib\":" + time + ",\"Isha\":" + time + "},\"date\":{\"readable\":\"" + today + "\"}}]}";
        // getPrayerTimes catches what initValues throws here, so the screen goes on without alarms.
        assertThrows(NumberFormatException.class, () -> home.initValues(month));
        // No alarm remains scheduled after the throw.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }
}
