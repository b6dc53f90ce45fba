/*
 * Maps the five prayer times from capitalised JSON keys such as Fajr. Each value stays raw text,
 * for example "05:12 (UTC)", so callers must cut off the zone before parsing hours and minutes.
 */
package myapp.itstudio.Model.PrayerTimeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day's times, each "HH:mm (zone)".
 */
public class Timings {

    /**
     * Keys are case sensitive, so a reply that used "fajr" would leave this field null.
     */
    @SerializedName("Fajr")
    @Expose
    private String fajr;
    @SerializedName("Dhuhr")
    @Expose
    private String dhuhr;
    @SerializedName("Asr")
    @Expose
    private String asr;
    @SerializedName("Maghrib")
    @Expose
    private String maghrib;
    @SerializedName("Isha")
    @Expose
    private String isha;

    public String getFajr() {
        return fajr;
    }

    public String getDhuhr() {
        return dhuhr;
    }

    public String getAsr() {
        return asr;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public String getIsha() {
        return isha;
    }
}
