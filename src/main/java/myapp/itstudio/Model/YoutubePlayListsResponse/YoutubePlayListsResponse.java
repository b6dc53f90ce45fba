/*
 * Wraps the channels_list array of ChannelsList entries. The getter returns the parsed list
 * itself, or null when the reply lacks the key.
 */
package myapp.itstudio.Model.YoutubePlayListsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The get_live_streaming list: live channels.
 */
public class YoutubePlayListsResponse {

    @SerializedName("channels_list")
    @Expose
    private List<ChannelsList> channelsList;

    public List<ChannelsList> getChannelsList() {
        return channelsList;
    }
}
