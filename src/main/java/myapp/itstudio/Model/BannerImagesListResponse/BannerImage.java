/*
 * Maps one slider banner from the JSON keys title and image_link. There are no setters, so the
 * values come only from parsing, and a missing key leaves its field null.
 */
package myapp.itstudio.Model.BannerImagesListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home slider banner: its title and image.
 */
public class BannerImage {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image_link")
    @Expose
    private String imageLink;

    public String getTitle() {
        return title;
    }

    public String getImageLink() {
        return imageLink;
    }
}
