package unnamed;

/**
 * One server of the login list: the admin server ("Default user") or a portal.
 */
public class ServerEntry {
    public String name;
    public String url;

    public ServerEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
