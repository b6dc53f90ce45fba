/*
 * Uses the same ONLINE_MP3 key as the categories reply but binds it to this package's track type.
 * The package therefore decides which fields are read.
 */
package myapp.itstudio.Model.CategoryListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One category's tracks.
 */
public class CategoryListResponse {

    @SerializedName("ONLINE_MP3")
    @Expose
    private List<ONLINEMP3> onlinemp3;

    public List<ONLINEMP3> getONLINEMP3() {
        return onlinemp3;
    }
}
