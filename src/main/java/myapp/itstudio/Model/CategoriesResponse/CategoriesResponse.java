/*
 * Wraps the ONLINE_MP3 array of categories. This package's ONLINEMP3 holds category fields, unlike
 * the track type of the same name in CategoryListResponse.
 */
package myapp.itstudio.Model.CategoriesResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The categories list.
 */
public class CategoriesResponse {

    @SerializedName("ONLINE_MP3")
    @Expose
    private List<ONLINEMP3> onlinemp3;

    public List<ONLINEMP3> getONLINEMP3() {
        return onlinemp3;
    }
}
