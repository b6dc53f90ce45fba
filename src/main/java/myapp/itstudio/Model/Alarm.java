package myapp.itstudio.Model;

/**
 * One daily prayer alarm: the prayer's slot (0 Fajr to 4 Isha), its time of day, its name and
 * whether it is on (1) or off (0).
 */
public class Alarm {

    private int id;
    private int hour_x;
    private int minute_x;
    private String alarm_Name;
    private int onOff;

    public Alarm(int id, int hour_x, int minute_x, String alarm_Name, int onOff) {
        this.id = id;
        this.hour_x = hour_x;
        this.minute_x = minute_x;
        this.alarm_Name = alarm_Name;
        this.onOff = onOff;
    }

    public int getId() {
        return id;
    }

    public int getHour_x() {
        return hour_x;
    }

    public int getMinute_x() {
        return minute_x;
    }

    public String getAlarm_Name() {
        return alarm_Name;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
