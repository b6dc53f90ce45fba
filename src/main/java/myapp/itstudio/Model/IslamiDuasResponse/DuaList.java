/*
 * Maps one dua and its two translations from JSON. Each field binds to its own key, so a reply
 * lacking eng_translation leaves only that field null while the others still load.
 */
package myapp.itstudio.Model.IslamiDuasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dua with its Urdu and English translations.
 */
public class DuaList {

    @SerializedName("dua")
    @Expose
    private String dua;
    @SerializedName("urdu_translation")
    @Expose
    private String urduTranslation;
    @SerializedName("eng_translation")
    @Expose
    private String engTranslation;

    public String getDua() {
        return dua;
    }

    public String getUrduTranslation() {
        return urduTranslation;
    }

    public String getEngTranslation() {
        return engTranslation;
    }
}
