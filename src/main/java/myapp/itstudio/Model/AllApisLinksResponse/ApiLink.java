/*
 * Maps one name and link pair from JSON. Both stay null when the reply lacks their key, so a
 * lookup by name should allow for a missing link.
 */
package myapp.itstudio.Model.AllApisLinksResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One named link, such as quran_reciters_api.
 */
public class ApiLink {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("link")
    @Expose
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
