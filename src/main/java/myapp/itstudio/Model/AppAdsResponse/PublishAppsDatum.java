/*
 * Maps one promoted app from JSON. appPackage is the package id, kept apart from the display name
 * appName, and iconLink is the icon's address. There are no setters, so the values come only from
 * parsing.
 */
package myapp.itstudio.Model.AppAdsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One promoted app: its name, package and icon.
 */
public class PublishAppsDatum {

    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("app_package")
    @Expose
    private String appPackage;
    @SerializedName("icon_link")
    @Expose
    private String iconLink;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconLink() {
        return iconLink;
    }
}
