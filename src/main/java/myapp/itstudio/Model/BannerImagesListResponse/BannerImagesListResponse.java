/*
 * Wraps the banner_images array as a list of BannerImage. When the reply has no such key, the
 * getter returns null rather than an empty list.
 */
package myapp.itstudio.Model.BannerImagesListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The banner_images_api list: the home slider's images.
 */
public class BannerImagesListResponse {

    @SerializedName("banner_images")
    @Expose
    private List<BannerImage> bannerImages;

    public List<BannerImage> getBannerImages() {
        return bannerImages;
    }
}
