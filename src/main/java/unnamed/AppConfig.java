package unnamed;

import com.renvavo.loginuix.mURL;

public abstract class AppConfig {


   public static boolean trustManagerEnabled = true; // Set to false to disable, true to enable

    public static boolean cacheEnabled = true;
   /**
    * Read once when this class loads. Later changes to mURL.mAdminURl are not seen here.
    */
   public static String adminUrl = mURL.mAdminURl;
   /**
    * Base address of the sports-data API; ApiUrls builds its addresses from it when it loads.
    */
   public static String sportsApiUrl = "https://www.thesportsdb.com/api/v1/json/";

}
