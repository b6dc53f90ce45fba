/*
 * Maps one live channel from the img key. Only the thumbnail is read, so any other channel fields
 * in the reply are ignored.
 */
package myapp.itstudio.Model.YoutubePlayListsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One live channel's thumbnail.
 */
public class ChannelsList {

    @SerializedName("img")
    @Expose
    private String img;

    public String getImg() {
        return img;
    }
}
