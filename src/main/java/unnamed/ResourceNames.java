/*
 * Names the layouts, views and drawables used by the login, intro and splash screens as plain
 * strings, and resolves a name to its numeric resource id at runtime. Nothing is bound at compile
 * time, so a renamed or missing resource is not caught by the build. getResourceId then returns 0,
 * which Android treats as no resource. The three type strings at the end are the resource type
 * names that lookup expects.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Central holder of IDs, layout names, and drawable resources.
 */
public abstract class ResourceNames {

    /**
     * All of these fields are public, non-final statics, so any caller can point a screen at a
     * different resource name.
     */
    public static String baseLayout = "baselayout";

    //Auth layout
    public static String authLayout = "authlayout";

    //Loading dialog
    public static String loadingView = "loading";

    //Username etexte
    public static String usernameField = "ed_username";

    //Password etexte
    public static String passwordField = "ed_password";

    //Login Button
    public static String loginButton = "btn_login";

    //Password hide show button
    public static String passwordToggle = "passshow";
    public static String eyeOnIcon = "eye_on";
    public static String eyeOffIcon = "eye_off";

    public static String rtxSplash = "rtx_splash";

    //Bottom label (subtext) and version
    public static String subtextView = "subtext";
    public static String versionView = "version";


    public static String titleOneView = "tital_no_one";
    public static String titleTwoView = "tital_no_tow";

    public static String baseImageView = "baseImageview";
    public static String baseImageViewSecondary = "baseImageviewsec";

    public static String mainBackground = "main_bg";

    /**
     * The entries after this one are a mix of layout names and drawable names, and each must be
     * looked up with the matching type string.
     */
    public static String loginTubeLayout = "activity_login_tube";

    public static String introLayout = "activity_intro";
    public static String login1Background = "login_1";
    public static String login2Background = "login_2";
    public static String login3Background = "login_3";
    public static String login4Background = "login_4";
    public static String login5Background = "login_5";
    public static String splashLayout = "activity_splash";

    public static String tubeBackground = "tubebg_ori";

    public static String pxImageOne = "px_image_one";
    public static String pxImageTwo = "px_image_tow";
    public static String pxImageThree = "px_image_tree";
    public static String pxImageFour = "px_image_fore";

    /**
     * These must match Android's resource type names exactly, because they are passed straight
     * through as the type argument.
     */
    public static String layoutType = "layout";
    public static String idType = "id";
    public static String drawableType = "drawable";


    /**
     * Looks in the context's own package, so the resources must live in the app that runs this
     * code. A failed lookup gives 0 rather than an exception.
     */
    public static int getResourceId(String resName,Context context,String type){
        Resources res = context.getResources();

        // Use package name of the context dynamically
        String pkg = context.getPackageName();

       return res.getIdentifier(resName,type,pkg);
    }

}
