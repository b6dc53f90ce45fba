/*
 * Wraps the naat_khuwan array of NaatKhuwan entries. The getter returns the parsed list itself, or
 * null when the key is missing.
 */
package myapp.itstudio.Model.NaatKhuwanListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The naat khuwan list.
 */
public class NaatKhuwanListResponse {

    @SerializedName("naat_khuwan")
    @Expose
    private List<NaatKhuwan> naatKhuwan;

    public List<NaatKhuwan> getNaatKhuwan() {
        return naatKhuwan;
    }
}
