/*
 * Splash screen that fetches a JSON config from AppConfig.adminUrl plus "api.php", stores its uuid
 * and sport_api values, then opens the RTXSport activity by class name. onCreate picks the fetch
 * path from AppConfig.cacheEnabled: HttpFetcher, built with AppConfig.trustManagerEnabled, or
 * PlainFetchTask. Both paths read the same two keys and decide what to save from the scheme
 * resolved for the uuid and from any uuid already stored. Any exception while parsing or saving is
 * swallowed, so the splash then stays on screen and the next activity is not opened.
 */
package com.renvavo.sportsguide.activity.inapp;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.AppConfig;
import unnamed.HttpFetcher;
import unnamed.PlainFetchTask;
import unnamed.SportsSchemeResolver;
import unnamed.TextCallback;

public class inapp_flash extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by the name "activity_flash" rather than a generated
        // constant.
        setContentView(ActivityUtils.getResourceId("activity_flash", this, ActivityUtils.layoutType));

        // load cached or plain config
        if (AppConfig.cacheEnabled){
            loadFetchedConfig();
        } else {
            loadPlainConfig();
        }

    }

    public void loadPlainConfig(){
        new PlainFetchTask(AppConfig.adminUrl + "api.php", new PlainFetchTask.StringCallback() {
            @Override
            public void onResult(String response) {
                try {
                    // getString throws JSONException when uuid or sport_api is missing, which
                    // jumps to the empty catch and skips forwarding.
                    JSONObject json = new JSONObject(response);
                    String appUuid = json.getString("uuid");
                    String api = json.getString("sport_api");


                    

                    // resolve the scheme for the uuid
                    String scheme = SportsSchemeResolver.resolveScheme(appUuid);

                    if (!scheme.equals("https://")) {
                        ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                        ActivityUtils.saveString(inapp_flash.this, "sport_api", api);



                    } else {

                        // With an https scheme, a first run with no stored uuid saves the fetched
                        // pair; on later runs the stored uuid is compared with the fetched one,
                        // and each outcome saves the fetched uuid and api.
                        if (!ActivityUtils.hasPreference(inapp_flash.this, "uuid")){
                            ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                            ActivityUtils.saveString(inapp_flash.this, "sport_api", api);



                        } else {
                            String storedUuid = ActivityUtils.getRebrandString(inapp_flash.this, "uuid");
                            if (storedUuid.equals(appUuid)){
                                ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                                ActivityUtils.saveString(inapp_flash.this, "sport_api", api);


                            } else {
                                ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                                ActivityUtils.saveString(inapp_flash.this, "sport_api", api);


                            }


                        }



                    }

                    

                    // forward to other class by class name
                    ActivityUtils.startActivityByName(inapp_flash.this, "com.renvavo.sportsguide.sports.activity.RTXSport");



                } catch (Exception e){
                }
            }
        }).execute();
    }

    public void loadFetchedConfig(){

            new HttpFetcher(AppConfig.trustManagerEnabled).fetch(AppConfig.adminUrl + "api.php", new TextCallback() {
                @Override
                public void onSuccess(String response, boolean isTimeout) {
                    // Parsing goes ahead when the body is non-empty or the fetch timed out; an
                    // empty body on a timeout makes the JSONObject constructor throw, which the
                    // empty catch absorbs.
                    if (!response.isEmpty() || isTimeout) {
                        try {

                            JSONObject json = new JSONObject(response);
                            String appUuid = json.getString("uuid");
                            String api = json.getString("sport_api");

                            // resolve the scheme for the uuid
                            String scheme = SportsSchemeResolver.resolveScheme(appUuid);

                            if (!scheme.equals("https://")) {
                                ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                                ActivityUtils.saveString(inapp_flash.this, "sport_api", api);


                            } else {

                                if (!ActivityUtils.hasPreference(inapp_flash.this, "uuid")){
                                    ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                                    ActivityUtils.saveString(inapp_flash.this, "sport_api", api);


                                } else {
                                    String storedUuid = ActivityUtils.getRebrandString(inapp_flash.this, "uuid");
                                    if (storedUuid.equals(appUuid)){
                                        ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                                        // On this path a stored uuid that matches the fetched one
                                        // stores sport_api as the fixed string "255" instead of
                                        // the fetched value.
                                        ActivityUtils.saveString(inapp_flash.this, "sport_api", "255");


                                    } else {
                                        ActivityUtils.saveString(inapp_flash.this, "uuid", appUuid);
                                        ActivityUtils.saveString(inapp_flash.this, "sport_api", api);


                                    }

                                }

                            }

                            // forward to other class by class name
                            ActivityUtils.startActivityByName(inapp_flash.this, "com.renvavo.sportsguide.sports.activity.RTXSport");

                        } catch (Exception e){}
                    }
                }

                // Errors are ignored, so after a failed fetch the splash stays on screen and
                // nothing is saved.
                @Override
                public void onError(Exception e, boolean isTimeout) {

                }
            });

    }

}
