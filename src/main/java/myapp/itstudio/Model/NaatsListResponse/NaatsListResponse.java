/*
 * Wraps the naats array for one naat khuwan. An absent key leaves the list null rather than empty.
 */
package myapp.itstudio.Model.NaatsListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One naat khuwan's naats.
 */
public class NaatsListResponse {

    @SerializedName("naats")
    @Expose
    private List<Naat> naats;

    public List<Naat> getNaats() {
        return naats;
    }
}
