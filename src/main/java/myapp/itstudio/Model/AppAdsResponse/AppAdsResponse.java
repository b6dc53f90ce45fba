package myapp.itstudio.Model.AppAdsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The appAds list: apps promoted in the inline app card.
 */
public class AppAdsResponse {

    @SerializedName("publish_apps_data")
    @Expose
    private List<PublishAppsDatum> publishAppsData;

    public List<PublishAppsDatum> getPublishAppsData() {
        return publishAppsData;
    }
}
