package myapp.itstudio.Model.PrayerTimeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Hijri month's name in Arabic.
 */
public class HijriMonth {

    @SerializedName("ar")
    @Expose
    private String ar;

    public String getAr() {
        return ar;
    }
}
