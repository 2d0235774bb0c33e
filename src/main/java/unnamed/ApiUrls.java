/*
 * Builds every endpoint and image link the sports screens use as static strings. The API key is
 * read once, while the class is being initialized, from the rebrand settings of the current sports
 * activity instance. It is then joined into each sports URL between the base address and the
 * endpoint path. Because the fields are set in order when the class first loads, the key and the
 * current date are fixed at that moment. Later changes to the setting or the day are not seen
 * until the process restarts.
 */
package unnamed;

import com.renvavo.sportsguide.sports.activity.RTXSport;

public abstract class ApiUrls {

    public static String dateCalendarImage = "https://i.ibb.co/5XJhCpyD/date-alt-calender-svgrepo-com.png";
    public static String todayImage = "https://i.ibb.co/wZGRsdsx/today.png";
    public static String dayImage = "https://i.ibb.co/fdqwdP8w/day.png";
    public static String fireImage = "https://i.ibb.co/k2CjLV5V/fire.png";
    public static String noThumbImage = "https://i.ibb.co/FLdBc5p5/no-thum-image.jpg";
    public static String eventImage = "https://i.ibb.co/3mvQC7Fb/event-svgrepo-com.png";
    public static String favoriteImage = "https://i.ibb.co/nqcRgQhx/favorite-round-svgrepo-com.png";
    public static String sportsImage = "https://i.ibb.co/wZj1jdvM/sports-svgrepo-com.png";
    public static String sportsShoesImage = "https://i.ibb.co/20jNW3gH/sports-shoes-1-svgrepo-com.png";
    public static String allSportsImage = "https://i.ibb.co/6RXrTvwQ/all-sports-color.jpg";
    public static String calendarBannerImage = "https://i.ibb.co/TxBLnWWJ/calander-banner.jpg";
    public static String todaySportImage = "https://i.ibb.co/PZLTDvbP/today-sp.png";
    public static String tvTodayImage = "https://i.ibb.co/n8Z02Nfw/tv-today.png";

    /** Reads the API key from the rebrand settings */
    public static String getApiKey(){

        // Reads the setting through the static activity reference, so that activity must be set
        // before anything first touches this class, because the URL fields below call this during
        // class initialization.
        return RtxUtils.getRebrandString(RTXSport.activityInstance, "sport_api");
    }

    /**
     * The result is the base address, then the key, then the path, with no separator added here,
     * so the base address is expected to end with a slash.
     */
    public static String allSportsUrl = AppConfig.sportsApiUrl + getApiKey() + "/all_sports.php";
    public static String allLeaguesUrl = AppConfig.sportsApiUrl + getApiKey() + "/all_leagues.php";
    /**
     * Endpoints ending in "?id=" or "?d=" are prefixes, and callers append the league or event id
     * to them.
     */
    public static String nextLeagueEventsUrl = AppConfig.sportsApiUrl + getApiKey() + "/eventsnextleague.php?id=";
    public static String lookupLeagueUrl = AppConfig.sportsApiUrl + getApiKey() + "/lookupleague.php?id=";
    public static String lookupTvUrl = AppConfig.sportsApiUrl + getApiKey() + "/lookuptv.php?id=";

    /**
     * This one is built on the admin base address instead of the sports API address, so it carries
     * no API key.
     */
    public static String hotUrl = AppConfig.adminUrl + "hot.php";

    /**
     * The date is captured once at class load, so a process that stays alive past midnight keeps
     * requesting the previous day.
     */
    public static String tvTodayUrl = AppConfig.sportsApiUrl + getApiKey() + "/eventstv.php?d=" + RtxUtils.getCurrentDate();
    public static String dayEventsUrl = AppConfig.sportsApiUrl + getApiKey() + "/eventsday.php";

    /**
     * A plain static flag with no synchronization, and it starts as false.
     */
    public static boolean sportsDbReady = false;

}
