package com.renvavo.loginuix;

public class mURL {
    public static String mAdminURl = "https://admin.example/api/";
    // Keep DATA EMPTY IF NOT USED
    public static String main_tital_1 = "Find the Right";
    public static String main_tital_2 = "Channel, Just for You";
    public static String subtitalText = "Log in to discover where to watch your favorite matches and leagues";
    public static String versionText = "v.1.0.0";
    public static String usernameText = "Username";
    public static String passwordText = "Password";
    public static String signtext = "Sign in";
    public static String packagename = "flix.com.vision";
    public static String next_activity = "com.renvavo.sportsguide.sports.activity.RTXSport";
    //Default False
    public static boolean TrustManagerEnable = false;
    // True uses the legacy portal fetch and login screen
    public static boolean use_old_api = false;
    //Enable Show Toast and retry
    // True Show Toast and Retry
    // False Skip to Next
    public static boolean show_error_toast_and_retry = false;
    // true Background Animation
    // false tube App Background
    public static boolean animation_effect = true;
    public static boolean debug406 = false;
}
