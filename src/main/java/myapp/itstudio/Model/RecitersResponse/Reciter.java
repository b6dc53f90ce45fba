/*
 * Maps one reciter from JSON, with every value kept as text, count included, and a setter for each
 * of the six fields. server is the base that a surah file name is appended to.
 */
package myapp.itstudio.Model.RecitersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reciter: his name and riwaya, the address his surahs are served under
 * (server + "/" + three-digit surah number + ".mp3") and the comma list of those surahs.
 */
public class Reciter {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("server")
    @Expose
    private String server;
    @SerializedName("rewaya")
    @Expose
    private String rewaya;
    /**
     * count is text, so it must be parsed before any arithmetic; a blank or missing value would
     * make Integer.parseInt throw.
     */
    @SerializedName("count")
    @Expose
    private String count;
    /**
     * Splitting on "," gives one surah number per entry, so "1,2,114" gives three. Each number is
     * padded to three digits for the file name, so 1 becomes "001".
     */
    @SerializedName("suras")
    @Expose
    private String suras;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRewaya() {
        return rewaya;
    }

    public void setRewaya(String rewaya) {
        this.rewaya = rewaya;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSuras() {
        return suras;
    }

    public void setSuras(String suras) {
        this.suras = suras;
    }
}
