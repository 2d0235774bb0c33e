package unnamed;

/**
 * A league row. The icon name is the league's sport, which RtxUtils.findSportIcon turns into an
 * icon URL.
 */
public class LeagueItem {
    public int id;
    public String name;
    public String sport;
    public String alternateName;

    public LeagueItem(int id, String name, String sport, String alternateName) {
        this.id = id;
        this.name = name;
        this.sport = sport;
        this.alternateName = alternateName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return sport;
    }

    public String getAlternateName() {
        return alternateName;
    }
}
