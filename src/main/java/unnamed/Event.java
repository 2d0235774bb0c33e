/*
 * Holds one calendar event as the calendar screen reads it back. The constructor accepts 48
 * positional parameters, an int id followed by 47 strings, and copies eight of them into public
 * fields. The getters return those fields unchanged. Nothing is parsed or checked, so empty
 * strings, nulls or the text "null" pass through as given.
 */
package unnamed;

/**
 * An event of the calendar's day. The constructor takes every field the day's answer carries, in
 * RTXSportCalander.loadEvents' order; only the ones read back are kept.
 */
public class Event {
    public int idEvent;
    public String strEvent;
    public String strSport;
    public String strLeague;
    public String strTimestamp;
    public String strHomeTeamBadge;
    public String strAwayTeamBadge;
    public String strThumb;

    /**
     * Arguments are matched by position, not by name. CalendarTest builds one by reflection from a
     * 48-element array: index 0 is the id, index 2 the event name and index 25 the home team
     * badge, and every other slot is an empty string.
     */
    public Event(int idEvent, String idAPIfootball, String strEvent, String strEventAlternate,
                 String strFilename, String strSport, String idLeague, String strLeague,
                 String strLeagueBadge, String strSeason, String strDescriptionEN, String strHomeTeam,
                 String strAwayTeam, String intHomeScore, String intRound, String intAwayScore,
                 String intSpectators, String strOfficial, String strTimestamp, String dateEvent,
                 String dateEventLocal, String strTime, String strTimeLocal, String strGroup,
                 String idHomeTeam, String strHomeTeamBadge, String idAwayTeam, String strAwayTeamBadge,
                 String intScore, String intScoreVotes, String strResult, String idVenue,
                 String strVenue, String strCountry, String strCity, String strPoster,
                 String strSquare, String strFanart, String strThumb, String strBanner, String strMap,
                 String strTweet1, String strTweet2, String strTweet3, String strVideo,
                 String strStatus, String strPostponed, String strLocked) {
        this.idEvent = idEvent;
        this.strEvent = strEvent;
        this.strSport = strSport;
        this.strLeague = strLeague;
        this.strTimestamp = strTimestamp;
        this.strHomeTeamBadge = strHomeTeamBadge;
        this.strAwayTeamBadge = strAwayTeamBadge;
        this.strThumb = strThumb;
    }

    public int getEventId() {
        return idEvent;
    }

    public String getEventName() {
        return strEvent;
    }

    public String getSportName() {
        return strSport;
    }

    public String getLeagueName() {
        return strLeague;
    }

    public String getTimestamp() {
        return strTimestamp;
    }

    public String getHomeTeamBadge() {
        return strHomeTeamBadge;
    }

    public String getAwayTeamBadge() {
        return strAwayTeamBadge;
    }

    public String getThumbUrl() {
        return strThumb;
    }
}
