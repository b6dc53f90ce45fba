package myapp.itstudio.ringtones;

/**
 * One drawer row: its title and its icon's drawable resource (-1 when it has none).
 */
public class NavDrawerItem {

    private String title;
    private int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
