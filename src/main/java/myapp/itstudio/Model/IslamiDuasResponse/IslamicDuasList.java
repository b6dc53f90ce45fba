/*
 * Maps one dua category from JSON: its names in two languages and the nested dua_list array, which
 * Gson turns into DuaList objects. The getter returns that parsed list itself, or null if the key
 * is absent.
 */
package myapp.itstudio.Model.IslamiDuasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One dua category: its Urdu and English names and its duas.
 */
public class IslamicDuasList {

    @SerializedName("dua_urdu_name")
    @Expose
    private String duaUrduName;
    @SerializedName("dua_english_name")
    @Expose
    private String duaEnglishName;
    @SerializedName("dua_list")
    @Expose
    private List<DuaList> duaList;

    public String getDuaUrduName() {
        return duaUrduName;
    }

    public String getDuaEnglishName() {
        return duaEnglishName;
    }

    public List<DuaList> getDuaList() {
        return duaList;
    }
}
