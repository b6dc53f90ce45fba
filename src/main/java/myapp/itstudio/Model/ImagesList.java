package myapp.itstudio.Model;

import android.net.Uri;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page image of the Read Quran viewer (entries run from the last page to the first).
 * Every entry also carries the comma lists of the surahs' and paras' page numbers and the page
 * count; the image once cached on the device is kept in imageCacheLink.
 */
public class ImagesList {

    @SerializedName("image_link")
    @Expose
    private String imageLink;
    @SerializedName("surah_pages")
    @Expose
    private String surah_pages;
    @SerializedName("parah_pages")
    @Expose
    private String parah_pages;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;
    private transient Uri imageCacheLink;

    public String getImageLink() {
        return imageLink;
    }

    public String getSurah_pages() {
        return surah_pages;
    }

    public String getParah_pages() {
        return parah_pages;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public Uri getImageCacheLink() {
        return imageCacheLink;
    }

    public void setImageCacheLink(Uri imageCacheLink) {
        this.imageCacheLink = imageCacheLink;
    }
}
