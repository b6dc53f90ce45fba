package myapp.itstudio.Model.AhadeesBooksResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hadith book: its name and the key of its pages in BooksPages.
 */
public class AllBook {

    @SerializedName("ibid")
    @Expose
    private String ibid;
    @SerializedName("ibname")
    @Expose
    private String ibname;
    @SerializedName("ibdata")
    @Expose
    private String ibdata;

    public String getIbid() {
        return ibid;
    }

    public String getIbname() {
        return ibname;
    }

    public String getIbdata() {
        return ibdata;
    }
}
