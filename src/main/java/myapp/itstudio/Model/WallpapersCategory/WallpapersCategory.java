package myapp.itstudio.Model.WallpapersCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A wallpapers list in pages; only the first page is shown.
 */
public class WallpapersCategory {

    @SerializedName("pages")
    @Expose
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }
}
