package myapp.itstudio.Model.PrayerTimeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day's date: readable ("dd MMM yyyy") and Hijri.
 */
public class PrayerDate {

    @SerializedName("readable")
    @Expose
    private String readable;
    @SerializedName("hijri")
    @Expose
    private Hijri hijri;

    public String getReadable() {
        return readable;
    }

    public Hijri getHijri() {
        return hijri;
    }
}
