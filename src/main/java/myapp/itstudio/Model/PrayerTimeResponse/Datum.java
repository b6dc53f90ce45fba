/*
 * Maps one day of the data array, pairing its Timings with its PrayerDate. The date key binds to a
 * field of type PrayerDate, not to a text value.
 */
package myapp.itstudio.Model.PrayerTimeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day: its prayer times and its dates.
 */
public class Datum {

    @SerializedName("timings")
    @Expose
    private Timings timings;
    @SerializedName("date")
    @Expose
    private PrayerDate date;

    public Timings getTimings() {
        return timings;
    }

    public PrayerDate getDate() {
        return date;
    }
}
