/*
 * Holds the page lists of thirteen fixed hadith volumes, each filled by Gson from the JSON key of
 * the same name, which an AllBook's ibdata gives. Every list uses the one page type
 * SahihBukhariVol1 whatever the book, so pages of all volumes are handled alike. A key absent from
 * the reply leaves its field null rather than empty, so a caller picking a list by ibdata must
 * check for null before reading pages.
 */
package myapp.itstudio.Model.AhadeesBooksResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The pages of each hadith book, keyed by the book's ibdata.
 */
public class BooksPages {

    /**
     * The JSON key must match the ibdata text exactly, case and underscores included;
     * "sahih_bukhari_vol1" would not bind and the field would stay null.
     */
    @SerializedName("Sahih_Bukhari_Vol1")
    @Expose
    private List<SahihBukhariVol1> sahihBukhariVol1;
    @SerializedName("Sahih_Bukhari_Vol2")
    @Expose
    private List<SahihBukhariVol1> sahihBukhariVol2;
    @SerializedName("Sahih_Bukhari_Vol3")
    @Expose
    private List<SahihBukhariVol1> sahihBukhariVol3;
    @SerializedName("Sahih_Muslim_Vol1")
    @Expose
    private List<SahihBukhariVol1> sahihMuslimVol1;
    @SerializedName("Sahih_Muslim_Vol2")
    @Expose
    private List<SahihBukhariVol1> sahihMuslimVol2;
    @SerializedName("Sahih_Muslim_Vol3")
    @Expose
    private List<SahihBukhariVol1> sahihMuslimVol3;
    @SerializedName("Sunan_Abu_Dawood_Vol1")
    @Expose
    private List<SahihBukhariVol1> sunanAbuDawoodVol1;
    @SerializedName("Sunan_Abu_Dawood_Vol2")
    @Expose
    private List<SahihBukhariVol1> sunanAbuDawoodVol2;
    @SerializedName("Sunan_Abu_Dawood_Vol3")
    @Expose
    private List<SahihBukhariVol1> sunanAbuDawoodVol3;
    @SerializedName("Sunan_Ibn_Majah_Vol1")
    @Expose
    private List<SahihBukhariVol1> sunanIbnMajahVol1;
    @SerializedName("Sunan_Ibn_Majah_Vol2")
    @Expose
    private List<SahihBukhariVol1> sunanIbnMajahVol2;
    @SerializedName("Sunan_Ibn_Majah_Vol3")
    @Expose
    private List<SahihBukhariVol1> sunanIbnMajahVol3;
    /**
     * This is the only entry without a volume number, so its key is the single name rather than
     * one of a Vol1 to Vol3 series.
     */
    @SerializedName("Muatta_Imam_Malik")
    @Expose
    private List<SahihBukhariVol1> muattaImamMalik;

    /**
     * Returns the parsed list itself, not a copy, so a change made through it is seen by every
     * holder of this object.
     */
    public List<SahihBukhariVol1> getSahihBukhariVol1() {
        return sahihBukhariVol1;
    }

    public List<SahihBukhariVol1> getSahihBukhariVol2() {
        return sahihBukhariVol2;
    }

    public List<SahihBukhariVol1> getSahihBukhariVol3() {
        return sahihBukhariVol3;
    }

    public List<SahihBukhariVol1> getSahihMuslimVol1() {
        return sahihMuslimVol1;
    }

    public List<SahihBukhariVol1> getSahihMuslimVol2() {
        return sahihMuslimVol2;
    }

    public List<SahihBukhariVol1> getSahihMuslimVol3() {
        return sahihMuslimVol3;
    }

    public List<SahihBukhariVol1> getSunanAbuDawoodVol1() {
        return sunanAbuDawoodVol1;
    }

    public List<SahihBukhariVol1> getSunanAbuDawoodVol2() {
        return sunanAbuDawoodVol2;
    }

    public List<SahihBukhariVol1> getSunanAbuDawoodVol3() {
        return sunanAbuDawoodVol3;
    }

    public List<SahihBukhariVol1> getSunanIbnMajahVol1() {
        return sunanIbnMajahVol1;
    }

    public List<SahihBukhariVol1> getSunanIbnMajahVol2() {
        return sunanIbnMajahVol2;
    }

    public List<SahihBukhariVol1> getSunanIbnMajahVol3() {
        return sunanIbnMajahVol3;
    }

    public List<SahihBukhariVol1> getMuattaImamMalik() {
        return muattaImamMalik;
    }
}
