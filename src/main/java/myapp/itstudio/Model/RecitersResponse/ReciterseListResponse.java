/*
 * Wraps the reciters array of Reciter entries. The getter returns the parsed list itself, or null
 * when the key is missing.
 */
package myapp.itstudio.Model.RecitersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The reciters (or translations) list.
 */
public class ReciterseListResponse {

    @SerializedName("reciters")
    @Expose
    private List<Reciter> reciters;

    public List<Reciter> getReciters() {
        return reciters;
    }
}
