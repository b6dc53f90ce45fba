/*
 * Maps one lecture from JSON. audioLink is read from the audio_link key, so renaming the Java
 * field does not change which key is read.
 */
package myapp.itstudio.Model.BayansListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lecture: its title and audio.
 */
public class BayanDatum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("audio_link")
    @Expose
    private String audioLink;

    public String getTitle() {
        return title;
    }

    public String getAudioLink() {
        return audioLink;
    }
}
