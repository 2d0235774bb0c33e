package unnamed;

/**
 * A league's coming event. A badge given as the literal "null" is missing; the fallback icon is
 * the event thumb, or the league badge when the event has no thumb.
 */
public class SportEventItem {
    public int idEvent;
    public String event;
    public String league;
    public String timestamp;
    public String homeBadge;
    public String awayBadge;
    public String fallbackIcon;

    public SportEventItem(int idEvent, String event, String league, String thumb, String timestamp,
                          String date, String homeBadge, String awayBadge, String leagueBadge) {
        this.idEvent = idEvent;
        this.event = event;
        this.league = league;
        this.timestamp = timestamp;
        this.homeBadge = homeBadge;
        this.awayBadge = awayBadge;
        this.fallbackIcon = (thumb == null || thumb.isEmpty() || thumb.equals("null")) ? leagueBadge : thumb;
    }

    public int getEventId() {
        return idEvent;
    }

    public String getEventName() {
        return event;
    }

    public String getDateTime() {
        return timestamp;
    }

    public String getHomeIcon() {
        return homeBadge;
    }

    public String getAwayIcon() {
        return awayBadge;
    }

    public String getFallbackIcon() {
        return fallbackIcon;
    }

    public String getLeague() {
        return league;
    }
}
