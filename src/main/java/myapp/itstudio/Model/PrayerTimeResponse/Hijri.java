/*
 * Maps a Hijri date in which day and year are text but month is an object, so the month name is
 * read through getMonth().getAr(). If the month object is missing, that chain throws a
 * NullPointerException.
 */
package myapp.itstudio.Model.PrayerTimeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Hijri date.
 */
public class Hijri {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("month")
    @Expose
    private HijriMonth month;
    @SerializedName("year")
    @Expose
    private String year;

    public String getDay() {
        return day;
    }

    public HijriMonth getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
