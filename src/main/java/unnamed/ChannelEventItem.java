package unnamed;

/**
 * One TV channel showing an event: its name and logo.
 */
public class ChannelEventItem {
    public String channel;
    public String logo;

    public ChannelEventItem(int idEvent, String sport, String event, String eventThumb, String logo,
                            String channel, String timestamp) {
        this.channel = channel;
        this.logo = logo;
    }

    public String getTitle() {
        return channel;
    }

    public String getLogoUrl() {
        return logo;
    }
}
