package unnamed;

public abstract class SportsSchemeResolver {

    /** The scheme prefix of the address: "https://", "http://", or "" where it has none. */
    public static String resolveScheme(String address) {
        if (address != null) {
            if (address.startsWith("https://")) return "https://";
            if (address.startsWith("http://")) return "http://";
        }
        return "";
    }
}
