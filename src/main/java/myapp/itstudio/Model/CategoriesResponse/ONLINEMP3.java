/*
 * Maps one audio category from JSON. cid is kept as text, which matches the String cid parameter
 * that SharepeepApi.getCategoryList encodes into its query.
 */
package myapp.itstudio.Model.CategoriesResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio category: its id, name and image.
 */
public class ONLINEMP3 {

    @SerializedName("cid")
    @Expose
    private String cid;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;

    public String getCid() {
        return cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
