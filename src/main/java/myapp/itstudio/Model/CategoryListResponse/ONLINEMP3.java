/*
 * Maps one track from the JSON keys mp3_title, mp3_artist and mp3_url. It shares its class name
 * with the category type in CategoriesResponse, so code that uses both must qualify one of them by
 * package.
 */
package myapp.itstudio.Model.CategoryListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One track of a category: its title, artist and audio.
 */
public class ONLINEMP3 {

    @SerializedName("mp3_title")
    @Expose
    private String mp3Title;
    @SerializedName("mp3_artist")
    @Expose
    private String mp3Artist;
    @SerializedName("mp3_url")
    @Expose
    private String mp3Url;

    public String getMp3Title() {
        return mp3Title;
    }

    public String getMp3Artist() {
        return mp3Artist;
    }

    public String getMp3Url() {
        return mp3Url;
    }
}
