/*
 * Maps the Quran reader's data: the surah and para names as plain string lists in reading order,
 * and the page images as ImagesList entries. Each ImagesList also carries the page lists and the
 * page count. Its cached Uri is transient, so Gson never reads it from JSON.
 */
package myapp.itstudio.Model.ReadQuranResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import myapp.itstudio.Model.ImagesList;
import java.util.List;

/**
 * The read_quran_api list: the surah and para names in order and the page images.
 */
public class ReadQuranResponse {

    @SerializedName("surah_names")
    @Expose
    private List<String> surahNames;
    @SerializedName("parah_names")
    @Expose
    private List<String> parahNames;
    @SerializedName("images_list")
    @Expose
    private List<ImagesList> imagesList;

    public List<String> getSurahNames() {
        return surahNames;
    }

    public List<String> getParahNames() {
        return parahNames;
    }

    public List<ImagesList> getImagesList() {
        return imagesList;
    }
}
