/*
 * Wraps one page's content array. Its entries are Content objects, and the fields that are filled
 * show whether an entry is a category or a single wallpaper.
 */
package myapp.itstudio.Model.WallpapersCategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of wallpaper entries.
 */
public class Page {

    @SerializedName("content")
    @Expose
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
