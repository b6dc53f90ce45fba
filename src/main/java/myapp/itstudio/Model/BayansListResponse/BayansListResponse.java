/*
 * Wraps the bayan_list array. The getter returns the parsed list itself, or null when the key is
 * missing.
 */
package myapp.itstudio.Model.BayansListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The bayan_api list: the lectures.
 */
public class BayansListResponse {

    @SerializedName("bayan_list")
    @Expose
    private List<BayanDatum> bayanList;

    public List<BayanDatum> getBayanList() {
        return bayanList;
    }
}
