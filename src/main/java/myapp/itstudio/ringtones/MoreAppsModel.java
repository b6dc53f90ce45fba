/*
 * Holds one promoted app entry as plain Strings: image URL, title, store link, description and two
 * ad identifiers, one for banners and one for full-screen ads. Each field has a getter and setter,
 * with no validation or defaults, so any field never set stays null.
 */
package myapp.itstudio.ringtones;

public class MoreAppsModel {
    private String img_Url;
    private String title;
    private String app_link;
    private String description;
    private String admobBanner;
    private String admobFullScreen;

    public String getImg_Url() {
        return img_Url;
    }

    public void setImg_Url(String img_Url) {
        this.img_Url = img_Url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getAdmobFullScreen() {
        return admobFullScreen;
    }

    public void setAdmobFullScreen(String admobFullScreen) {
        this.admobFullScreen = admobFullScreen;
    }
}
