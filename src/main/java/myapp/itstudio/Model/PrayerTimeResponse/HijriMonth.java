package myapp.itstudio.Model.PrayerTimeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Hijri month's name in English and Arabic.
 */
public class HijriMonth {

    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("ar")
    @Expose
    private String ar;

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }
}
