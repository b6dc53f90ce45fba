/*
 * Wraps the islamic_duas_list array. Each entry is a category holding its own duas, so the reply
 * nests two levels of lists.
 */
package myapp.itstudio.Model.IslamiDuasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The duas list: dua categories.
 */
public class IslamiDuasResponse {

    @SerializedName("islamic_duas_list")
    @Expose
    private List<IslamicDuasList> islamicDuasList;

    public List<IslamicDuasList> getIslamicDuasList() {
        return islamicDuasList;
    }
}
