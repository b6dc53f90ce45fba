/*
 * Maps one hadith page from JSON, with its id, sort key and image link all kept as text. Unlike
 * most reply types it has setters, so pages can be built or changed after parsing.
 */
package myapp.itstudio.Model.AhadeesBooksResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a hadith book: its id, its order and its image link.
 */
public class SahihBukhariVol1 {

    @SerializedName("ibid")
    @Expose
    private String ibid;
    /**
     * ibsort is text, so sorting on it compares strings: "10" comes before "9" unless it is
     * converted to a number first.
     */
    @SerializedName("ibsort")
    @Expose
    private String ibsort;
    @SerializedName("iburl")
    @Expose
    private String iburl;

    public String getIbid() {
        return ibid;
    }

    public void setIbid(String ibid) {
        this.ibid = ibid;
    }

    public String getIbsort() {
        return ibsort;
    }

    public void setIbsort(String ibsort) {
        this.ibsort = ibsort;
    }

    public String getIburl() {
        return iburl;
    }

    public void setIburl(String iburl) {
        this.iburl = iburl;
    }
}
