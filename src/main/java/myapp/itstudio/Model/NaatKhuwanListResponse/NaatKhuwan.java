package myapp.itstudio.Model.NaatKhuwanListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One naat khuwan: the name his naats are fetched by, and his picture.
 */
public class NaatKhuwan {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
