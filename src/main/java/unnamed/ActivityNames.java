package unnamed;

/**
 * Central store for activity class names used across the flow.
 */
public abstract class ActivityNames {
    public static String loginActivity = "com.renvavo.loginuix.activity.login.login";

    public static String loginNoLimitActivity = "com.renvavo.loginuix.activity.login.login_no_limit";
    public static String introActivity = "com.renvavo.loginuix.activity.Intro";
    public static String sportsActivity = "com.renvavo.sportsguide.sports.activity.RTXSport";
}
