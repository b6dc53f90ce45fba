package myapp.itstudio.Model.AdmobAdsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The get_adds list: ad unit ids per app package.
 */
public class AdmobAdsResponse {

    @SerializedName("app_list")
    @Expose
    private List<AppList> appList;

    public List<AppList> getAppList() {
        return appList;
    }
}
