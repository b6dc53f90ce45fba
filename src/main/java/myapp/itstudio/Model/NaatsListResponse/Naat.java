/*
 * Maps one naat from the JSON keys title and url. Unlike most reply types it has setters, so a
 * Naat can also be built or changed in code after parsing.
 */
package myapp.itstudio.Model.NaatsListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One naat: its title and audio.
 */
public class Naat {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
