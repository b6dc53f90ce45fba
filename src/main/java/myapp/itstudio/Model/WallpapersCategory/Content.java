package myapp.itstudio.Model.WallpapersCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A wallpaper category (title, thumbnail and json_link to its images) or one wallpaper
 * of a category (title, thumbnail and the full image).
 */
public class Content {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("json_link")
    @Expose
    private String jsonLink;
    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getJsonLink() {
        return jsonLink;
    }

    public String getImage() {
        return image;
    }
}
