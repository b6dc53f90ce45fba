/*
 * Maps one app's ad unit ids from JSON, tied to an app by packageName. bannerAdId and
 * fullScreenAdId are kept as text and stay null if the reply omits their keys.
 */
package myapp.itstudio.Model.AdmobAdsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Banner and full-screen ad unit ids of one app package.
 */
public class AppList {

    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("banner_ad_id")
    @Expose
    private String bannerAdId;
    @SerializedName("full_screen_ad_id")
    @Expose
    private String fullScreenAdId;

    public String getPackageName() {
        return packageName;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getFullScreenAdId() {
        return fullScreenAdId;
    }
}
