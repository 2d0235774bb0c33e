/*
 * Checks the start-up screens against standIn: splash fetches the config, stores its values in
 * preferences, builds AppUtils.serverList from the portals and opens Intro, login, login_no_limit
 * or RTXSport depending on the config; Intro plays a clip copied to the cache; inapp_flash goes
 * straight to RTXSport with the cache on or off. setUp copies standIn's config and portals, and
 * tearDown restores them along with the legacy and cache flags that single tests change.
 */
package com.renvavo.sportsguide;

import static com.renvavo.sportsguide.AppUnderTest.nextStarted;
import static com.renvavo.sportsguide.AppUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;



import com.renvavo.loginuix.activity.Intro;
import com.renvavo.loginuix.activity.splash;
import com.renvavo.loginuix.activity.login.login;
import com.renvavo.loginuix.activity.login.login_no_limit;
import com.renvavo.loginuix.mURL;
import com.renvavo.loginuix.utilits.RTXVideo;
import com.renvavo.sportsguide.activity.inapp.inapp_flash;
import com.renvavo.sportsguide.sports.activity.RTXSport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.SportsStandIn;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ResourceNames;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    SportsStandIn standIn;
    Map<String, String> config;
    List<String[]> portals;

    @Before
    public void setUp() throws Exception {
        standIn = AppUnderTest.standIn();
        // Copies, so tearDown can put back whatever a test added or cleared.
        config = new LinkedHashMap<>(standIn.config);
        portals = new ArrayList<>(standIn.portals);
    }

    @After
    public void tearDown() {
        standIn.config.clear();
        standIn.config.putAll(config);
        standIn.portals.clear();
        standIn.portals.addAll(portals);
        standIn.legacy = false;
        // These static flags outlive the test, so they are reset here to false and true.
        mURL.use_old_api = false;
        AppConfig.cacheEnabled = true;
    }

    @Test
    public void splashStoresTheConfigBuildsTheServerListAndOpensIntro() {
        splash activity = Robolectric.buildActivity(splash.class).setup().get();

        assertEquals(Intro.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
        // The device id has no fixed value, so only its presence is checked.
        assertTrue(AppUnderTest.prefs().contains("my_dev_id"));
        assertEquals("https://app.sportsguide.example/5052", AppUnderTest.prefs().getString("uuid", null));
        assertEquals("3", AppUnderTest.prefs().getString("sport_api", null));
        assertEquals("enable", AppUnderTest.prefs().getString("login_status", null));
        assertEquals("enable", AppUnderTest.prefs().getString("introvid", null));
        // Three servers: standIn's own address first, then one entry per portal, with the second
        // portal at index 2.
        assertEquals(3, AppUtils.serverList.size());
        assertEquals(standIn.address(), AppUtils.serverList.get(0).getUrl());
        assertEquals("Portal Two", AppUtils.serverList.get(2).getName());
        assertEquals(standIn.address() + "portal2", AppUtils.serverList.get(2).getUrl());
    }

    @Test
    public void aSecondStartWithTheSameUuidStoresKey222AndHidesThePortalUrls() {
        // Two starts in one test, so the second finds the uuid the first one stored.
        nextStarted(Robolectric.buildActivity(splash.class).setup().get());
        nextStarted(Robolectric.buildActivity(splash.class).setup().get());

        // On seeing the same uuid again, splash stores key 222, and index 1's URL reads "URL"
        // instead of the portal's address.
        assertEquals("222", AppUnderTest.prefs().getString("sport_api", null));
        assertEquals(3, AppUtils.serverList.size());
        assertEquals("URL", AppUtils.serverList.get(1).getUrl());
    }

    @Test
    public void splashOpensLoginOrTheSportsScreenWithoutIntro() {
        // With the intro disabled, splash skips Intro and opens login.
        standIn.config.put("intro", "disable");
        assertEquals(login.class.getName(), nextStarted(Robolectric.buildActivity(splash.class).setup().get()));

        // The intro setting stays disabled, so with the login page also off splash goes straight
        // to RTXSport.
        standIn.config.put("login_page", "disable");
        assertEquals(RTXSport.class.getName(), nextStarted(Robolectric.buildActivity(splash.class).setup().get()));
    }

    @Test
    public void legacySplashDecryptsTheConfigAndOpensLoginNoLimit() {
        // This path needs both the app's old-API switch and standIn's legacy answers; tearDown
        // turns both off.
        mURL.use_old_api = true;
        standIn.legacy = true;
        standIn.config.put("intro", "disable");

        splash activity = Robolectric.buildActivity(splash.class).setup().get();

        // The legacy path opens login_no_limit instead of login, yet stores the same uuid, key and
        // portal list.
        assertEquals(login_no_limit.class.getName(), nextStarted(activity));
        assertEquals("https://app.sportsguide.example/5052", AppUnderTest.prefs().getString("uuid", null));
        assertEquals("3", AppUnderTest.prefs().getString("sport_api", null));
        assertEquals(standIn.address() + "portal1", AppUtils.serverList.get(1).getUrl());
    }

    @Test
    public void aConfigWithoutPortalsLeavesTheFlowOnSplashWithNothingStored() {
        // An empty portal list stops the flow before anything is stored.
        standIn.portals.clear();

        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        // settle runs before the negative checks, which would otherwise pass merely because the
        // request had not answered yet.
        AppUnderTest.settle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(AppUnderTest.prefs().contains("uuid"));
        assertFalse(AppUnderTest.prefs().contains("sport_api"));
    }

    @Test
    public void introCopiesItsClipPlaysItAndOpensLoginWhenItEnds() {
        // Stored as splash would store it before Intro runs; with it enabled, Intro leads on to
        // login.
        AppUnderTest.prefs().edit().putString("login_status", "enable").commit();
        Intro activity = Robolectric.buildActivity(Intro.class).setup().get();
        RTXVideo video = activity.findViewById(ResourceNames.getResourceId(ResourceNames.rtxSplash, activity, ResourceNames.idType));
        ShadowVideoView shadow = shadowOf(video);
        // The clip is copied into this cache file and played from there.
        File clip = new File(activity.getCacheDir(), "intro.mp4");

        // The path is set in the background, so it is awaited before the file is checked to be
        // non-empty.
        waitFor(() -> shadow.getVideoPath() != null);
        assertEquals(clip.getAbsolutePath(), shadow.getVideoPath());
        assertTrue(clip.length() > 0);

        // Fires the end of playback by hand, since Robolectric does not play the clip.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(login.class.getName(), nextStarted(activity));
    }

    @Test
    public void inappFlashLoadsTheConfigThroughHttpFetcherAndOpensSports() {
        // With the cache on, inapp_flash still stores the uuid and key and opens RTXSport.
        inapp_flash activity = Robolectric.buildActivity(inapp_flash.class).setup().get();

        assertEquals(RTXSport.class.getName(), nextStarted(activity));
        assertEquals("https://app.sportsguide.example/5052", AppUnderTest.prefs().getString("uuid", null));
        assertEquals("3", AppUnderTest.prefs().getString("sport_api", null));
    }

    @Test
    public void inappFlashWithoutCacheLoadsTheConfigThroughPlainFetchTask() {
        AppConfig.cacheEnabled = false;
        // A stored uuid makes this a repeat start; with the cache off, the key is still fetched
        // and stored as "3".
        AppUnderTest.prefs().edit().putString("uuid", "https://app.sportsguide.example/5052").commit();

        inapp_flash activity = Robolectric.buildActivity(inapp_flash.class).setup().get();

        assertEquals(RTXSport.class.getName(), nextStarted(activity));
        assertEquals("3", AppUnderTest.prefs().getString("sport_api", null));
    }

    @Test
    public void inappFlashWithoutCacheStoresTheSportApiOnTheFirstStart() {
        // No uuid is stored beforehand, so this is a first start and both values are written.
        AppConfig.cacheEnabled = false;

        inapp_flash activity = Robolectric.buildActivity(inapp_flash.class).setup().get();

        assertEquals(RTXSport.class.getName(), nextStarted(activity));
        assertEquals("https://app.sportsguide.example/5052", AppUnderTest.prefs().getString("uuid", null));
        assertEquals("3", AppUnderTest.prefs().getString("sport_api", null));
    }
}
