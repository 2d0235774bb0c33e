/*
 * Startup screen that records a device id once and then loads the server list from the admin
 * "api.php", either through HttpFetchTask (legacy) or HttpFetcher. Both paths parse the same JSON
 * fields, save uuid, sport_api, intro and login_page values to preferences, and set hasNewPortals
 * by comparing the returned uuid with the stored one. They then fill AppUtils.serverList after the
 * fixed admin entry and open the intro, login or sports screen. Any parse failure is caught
 * silently, so no screen is opened.
 */
package com.renvavo.loginuix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.renvavo.loginuix.mURL;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityNames;
import unnamed.AppUtils;
import unnamed.HttpFetcher;
import unnamed.HttpFetchTask;
import unnamed.ResourceNames;
import unnamed.ServerEntry;
import unnamed.SportsSchemeResolver;
import unnamed.TextListener;

public class splash extends Activity {
	/**
	 * Static and shared by both loaders. It is set on every parsed response before the portal loop
	 * reads it.
	 */
	public static boolean hasNewPortals = false;
	public void loadPortalsLegacy() {
		// The list is cleared first so a repeated launch does not duplicate the admin entry. The
		// admin server is always at index 0, which login tries first.
		AppUtils.serverList.clear();
		
		AppUtils.serverList.add(new ServerEntry("Default user", mURL.mAdminURl));

		new HttpFetchTask(mURL.mAdminURl + "api.php", new HttpFetchTask.ResultCallback() {
			

			@Override
			public void onResult(String result) {
				try {
					JSONObject jObj = new JSONObject(result);
					
					// Missing keys fall back to these defaults. A response without "intro"
					// therefore routes to the intro screen.
					String newAppUrl = jObj.optString("uuid", "5052");
					String sportApi = jObj.optString("sport_api", "000000");
					String introS = jObj.optString("intro", "enable");
					String login_status = jObj.optString("login_page", "enable");
					
					// getJSONArray throws when "portals" is absent. The catch below then ends the
					// handler before any routing.
					JSONArray portalsArr = jObj.getJSONArray("portals");
					String scheme =  SportsSchemeResolver.resolveScheme(newAppUrl);
					
					if (!scheme.equals("https://")) {
						hasNewPortals = false;
						AppUtils.savePref(splash.this, "uuid", newAppUrl);
						AppUtils.savePref(splash.this, "sport_api","222");
						AppUtils.savePref(splash.this, "login_status", login_status);
						AppUtils.savePref(splash.this, "introvid", introS);
						
					} else {
						// On the first run with no stored uuid, the portals count as new and the
						// server's sport_api is stored.
						if (!AppUtils.hasPref(splash.this, "uuid")) {
							hasNewPortals = true;
							AppUtils.savePref(splash.this, "uuid", newAppUrl);
							
							AppUtils.savePref(splash.this, "sport_api", sportApi);
							AppUtils.savePref(splash.this, "introvid", introS);
							AppUtils.savePref(splash.this, "login_status", login_status);
							
						} else {
							String prevApp = AppUtils.getStringPref(splash.this, "uuid");
							// The stored uuid decides newness. If "abc" is stored and "abc" comes
							// back, the portals are not new. If "xyz" comes back, they are new,
							// and "xyz" becomes the value the next launch compares against.
							if (prevApp.equals(newAppUrl)) {
								hasNewPortals = false;
								AppUtils.savePref(splash.this, "uuid", newAppUrl);
								
								AppUtils.savePref(splash.this, "sport_api","222");
								AppUtils.savePref(splash.this, "introvid", introS);
								AppUtils.savePref(splash.this, "login_status", login_status);
							} else {
								hasNewPortals = true;
								AppUtils.savePref(splash.this, "uuid", newAppUrl);
								
								AppUtils.savePref(splash.this, "sport_api", sportApi);
								AppUtils.savePref(splash.this, "introvid", introS);
								AppUtils.savePref(splash.this, "login_status", login_status);
							}
						}
					}
					

					// New portals are added with their real URLs. Otherwise each name is added
					// with the literal "URL" as its address. Duplicates are skipped only when both
					// name and URL match.
					if (hasNewPortals) {
						for (int i = 0; i < portalsArr.length(); i++) {
							JSONObject portal = portalsArr.getJSONObject(i);
							String name = portal.getString("xnamex2015605");
							String url = portal.getString("xurlx6147696");

							boolean exists = false;
							for (ServerEntry e : AppUtils.serverList) {
								if (e.getName().equals(name) && e.getUrl().equals(url)) {
									exists = true;
									break;
								}
							}
							if (!exists) AppUtils.serverList.add(new ServerEntry(name, url));
						}
					} else {
						for (int i = 0; i < portalsArr.length(); i++) {
							JSONObject portal = portalsArr.getJSONObject(i);
							String name = portal.getString("xnamex2015605");

							boolean exists = false;
							for (ServerEntry e : AppUtils.serverList) {
								if (e.getName().equals(name) && e.getUrl().equals("URL")) {
									exists = true;
									break;
								}
							}
							if (!exists) AppUtils.serverList.add(new ServerEntry(name, "URL"));
						}
					}

					// Only "enable" leads to a login screen here, while Intro also accepts "no".
					// Any other login_page value opens the sports activity.
					if (introS.equals("enable")) {
						AppUtils.openActivityByName(splash.this, ActivityNames.introActivity);
					} else {
						if (login_status.equals("enable")) {
							if (mURL.use_old_api) {
								AppUtils.openActivityByName(splash.this, ActivityNames.loginNoLimitActivity);
							} else {
								AppUtils.openActivityByName(splash.this, ActivityNames.loginActivity);	
							}	
						} else {
							AppUtils.openActivityByName(splash.this, ActivityNames.sportsActivity);
						}
					}
					

				} catch (Exception e) {
				}
			}
		}).execute();
	}
	/**
	 * Same parsing, preference and routing logic as loadPortalsLegacy, fetched through HttpFetcher
	 * with the TrustManagerEnable setting.
	 */
	public void loadPortals() {
		AppUtils.serverList.clear();
		AppUtils.serverList.add(new ServerEntry("Default user", mURL.mAdminURl));

		new HttpFetcher(mURL.TrustManagerEnable).fetch(mURL.mAdminURl + "api.php", new TextListener() {
			@Override
			public void onSuccess(String result, boolean isTimeout) {
				
			
				// Parsing runs when there is a body or when the fetch reports a timeout.
				if (!result.isEmpty() || isTimeout) {
					try {
						JSONObject jObj = new JSONObject(result);
					
						String newAppUrl = jObj.optString("uuid", "5052");
						String sportApi = jObj.optString("sport_api", "000000");
						String introS = jObj.optString("intro", "enable");
						String login_status = jObj.optString("login_page", "enable");
					
						JSONArray portalsArr = jObj.getJSONArray("portals");
						String scheme =  SportsSchemeResolver.resolveScheme(newAppUrl);
					
						if (!scheme.equals("https://")) {
							hasNewPortals = false;
							AppUtils.savePref(splash.this, "uuid", newAppUrl);
							AppUtils.savePref(splash.this, "sport_api","222");
							AppUtils.savePref(splash.this, "login_status", login_status);
							AppUtils.savePref(splash.this, "introvid", introS);
						
						} else {
							if (!AppUtils.hasPref(splash.this, "uuid")) {
								hasNewPortals = true;
								AppUtils.savePref(splash.this, "uuid", newAppUrl);
							
								AppUtils.savePref(splash.this, "sport_api", sportApi);
								AppUtils.savePref(splash.this, "introvid", introS);
								AppUtils.savePref(splash.this, "login_status", login_status);
							
							} else {
								String prevApp = AppUtils.getStringPref(splash.this, "uuid");
								if (prevApp.equals(newAppUrl)) {
									hasNewPortals = false;
									AppUtils.savePref(splash.this, "uuid", newAppUrl);
								
									AppUtils.savePref(splash.this, "sport_api","222");
									AppUtils.savePref(splash.this, "introvid", introS);
									AppUtils.savePref(splash.this, "login_status", login_status);
								} else {
									hasNewPortals = true;
									AppUtils.savePref(splash.this, "uuid", newAppUrl);
								
									AppUtils.savePref(splash.this, "sport_api", sportApi);
									AppUtils.savePref(splash.this, "introvid", introS);
									AppUtils.savePref(splash.this, "login_status", login_status);
								}
							}
						}
					

						if (hasNewPortals) {
							for (int i = 0; i < portalsArr.length(); i++) {
								JSONObject portal = portalsArr.getJSONObject(i);
								String name = portal.getString("xnamex2015605");
								String url = portal.getString("xurlx6147696");

								boolean exists = false;
								for (ServerEntry e : AppUtils.serverList) {
									if (e.getName().equals(name) && e.getUrl().equals(url)) {
										exists = true;
										break;
									}
								}
								if (!exists) AppUtils.serverList.add(new ServerEntry(name, url));
							}
						} else {
							for (int i = 0; i < portalsArr.length(); i++) {
								JSONObject portal = portalsArr.getJSONObject(i);
								String name = portal.getString("xnamex2015605");

								boolean exists = false;
								for (ServerEntry e : AppUtils.serverList) {
									if (e.getName().equals(name) && e.getUrl().equals("URL")) {
										exists = true;
										break;
									}
								}
								if (!exists) AppUtils.serverList.add(new ServerEntry(name, "URL"));
							}
						}

						if (introS.equals("enable")) {
							AppUtils.openActivityByName(splash.this, ActivityNames.introActivity);
						} else {
							if (login_status.equals("enable")) {
								if (mURL.use_old_api) {
									AppUtils.openActivityByName(splash.this, ActivityNames.loginNoLimitActivity);
								} else {
									AppUtils.openActivityByName(splash.this, ActivityNames.loginActivity);	
								}	
							} else {
								AppUtils.openActivityByName(splash.this, ActivityNames.sportsActivity);
							}
						}
					

					} catch (Exception e) {
					}
				}
			}
				// Fetch errors are ignored, so the splash screen stays up with only the admin
				// entry in the server list.
				@Override
			public void onError(Exception e, boolean isTimeout) {
				
				
			}
				
		});
	}
	@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(ResourceNames.getResourceId(ResourceNames.splashLayout, this, ResourceNames.layoutType));
		// The id is generated only on the first launch. Later launches reuse it, so login always
		// sends the same value.
		if (!AppUtils.hasPref(this, "my_dev_id")) {
			AppUtils.savePref(this, "my_dev_id", AppUtils.getDeviceId(this));
		}
		// The flag picks both the fetch path here and which login screen the routing opens.
		if (mURL.use_old_api) {
			loadPortalsLegacy();
		} else {
			loadPortals();
		}
		
	}
	
}
