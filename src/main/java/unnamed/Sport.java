/*
 * Holds a sport's name, icon URL and background URL exactly as given; the id argument is accepted
 * but not stored, so no getter returns it.
 */
package unnamed;

/**
 * A sport row: its name, icon URL and thumb/background URL.
 */
public class Sport {
    public String name;
    public String iconUrl;
    public String backgroundUrl;

    public Sport(int id, String name, String iconUrl, String backgroundUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
