/*
 * Robolectric tests of the two sign-in screens, login and login_no_limit, run against the test
 * server. They cover correct, wrong, expired and empty sign-ins, a password with special
 * characters, retrying on later servers, saved-credential sign-in, the password eye toggle and the
 * background rotation. Each test rebuilds the shared server list first, then checks the started
 * activity, the latest toast and the app's preferences.
 */
package com.renvavo.sportsguide;

import static com.renvavo.sportsguide.AppUnderTest.nextStarted;
import static com.renvavo.sportsguide.AppUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavo.loginuix.activity.login.login;
import com.renvavo.loginuix.activity.login.login_no_limit;
import com.renvavo.loginuix.mURL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.SportsStandIn;
import unnamed.AppUtils;
import unnamed.ResourceNames;
import unnamed.ServerEntry;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * These are the refusal toasts of the two screens; the version line labels login as V2 API and
     * login_no_limit as V1 API.
     */
    static final String INVALID_V2 = "Account inactive or invalid credentials.";
    static final String INVALID_V1 = "Invalid username/password or account has expired.";

    /** The server list as splash builds it: the admin server, then the stand-in's portals. */
    @Before
    public void fillServerList() throws Exception {
        SportsStandIn standIn = AppUnderTest.standIn();
        // AppUtils.serverList is static, so it is cleared before refilling; otherwise each test
        // would append the portals again. The admin server comes first, then each portal, named by
        // its field 1, with its field 2 path appended to the server address.
        AppUtils.serverList.clear();
        AppUtils.serverList.add(new ServerEntry("Default user", mURL.mAdminURl));
        for (String[] portal : standIn.portals) AppUtils.serverList.add(new ServerEntry(portal[1], standIn.address() + portal[2]));
    }

    static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceNames.getResourceId(name, activity, ResourceNames.idType));
    }

    static void signIn(Activity activity, String name, String password) {
        ((EditText) view(activity, ResourceNames.usernameField)).setText(name);
        ((EditText) view(activity, ResourceNames.passwordField)).setText(password);
        // The click only starts sign-in; its network work finishes later, so callers wait with
        // nextStarted or waitForToast.
        view(activity, ResourceNames.loginButton).performClick();
    }

    static void waitForToast(String text) {
        // Runs the main looper until the newest toast has exactly this text, failing after ten
        // seconds.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    @Test
    public void loginShowsItsTextsAndAnActiveUserSignsInOnTheAdminServer() {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        assertEquals(mURL.main_tital_1, text(activity, ResourceNames.titleOneView));
        assertEquals(mURL.subtitalText, text(activity, ResourceNames.subtextView));
        assertEquals(mURL.versionText + " | V2 API", text(activity, ResourceNames.versionView));
        assertEquals(mURL.usernameText, activity.usernameField.getHint().toString());
        assertEquals(mURL.signtext, text(activity, ResourceNames.loginButton));

        // alice is active on the admin server. Success starts mURL.next_activity, shows a toast
        // and saves both fields in preferences.
        signIn(activity, "alice", "alice123");

        assertEquals(mURL.next_activity, nextStarted(activity));
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("alice", AppUnderTest.prefs().getString("username", null));
        assertEquals("alice123", AppUnderTest.prefs().getString("password", null));
    }

    @Test
    public void loginSendsAPasswordWithASpaceAndAnAmpersandWhole() {
        login activity = Robolectric.buildActivity(login.class).setup().get();

        // The password contains a space and an ampersand; sign-in succeeds only if the server
        // receives it whole rather than cut at either character.
        signIn(activity, "dave", "dave 1&2");

        assertEquals(mURL.next_activity, nextStarted(activity));
    }

    @Test
    public void loginTriesEachNextServerUntilOneAcceptsTheUser() {
        login activity = Robolectric.buildActivity(login.class).setup().get();

        // carol is accepted only by a later server, so success shows that the screen moved past
        // the refusing ones.
        signIn(activity, "carol", "carol123");

        assertEquals(mURL.next_activity, nextStarted(activity));
        assertEquals("carol", AppUnderTest.prefs().getString("username", null));
    }

    @Test
    public void loginRefusesAWrongPasswordOnEveryServerAndClearsSavedCredentials() {
        // A stored password is set first, so the test can show that a refused sign-in removes it.
        AppUnderTest.prefs().edit().putString("password", "old").commit();
        login activity = Robolectric.buildActivity(login.class).setup().get();

        signIn(activity, "alice", "wrong");

        waitForToast(INVALID_V2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After every server refuses, the screen is back at server 0 with its login layout hidden.
        assertEquals(0, activity.portalIndex);
        assertEquals(View.GONE, activity.loginLayout.getVisibility());
        assertFalse(AppUnderTest.prefs().contains("password"));
    }

    @Test
    public void loginRefusesAnExpiredUser() {
        login activity = Robolectric.buildActivity(login.class).setup().get();

        // bob's account has expired; the refusal uses the same V2 message as a wrong password.
        signIn(activity, "bob", "bob123");

        waitForToast(INVALID_V2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithEmptyFieldsAsksForThemAndCallsNoServer() {
        login activity = Robolectric.buildActivity(login.class).setup().get();

        signIn(activity, "alice", "");

        // An empty field is caught before any request is made. settle then runs the looper for a
        // second before checking that nothing started.
        assertEquals("Plese Enter Username and Password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loginLayout.getVisibility());
        AppUnderTest.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theEyeButtonShowsAndHidesThePassword() {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ImageView eye = view(activity, ResourceNames.passwordToggle);
        // The hidden state is text plus the password variation and the shown state is plain text;
        // the eye's icon swaps between the on and off drawables.
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(password, activity.passwordField.getInputType());

        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, activity.passwordField.getInputType());
        assertEquals(ResourceNames.getResourceId(ResourceNames.eyeOnIcon, activity, ResourceNames.drawableType),
                shadowOf(eye.getDrawable()).getCreatedFromResId());

        eye.performClick();
        assertEquals(password, activity.passwordField.getInputType());
        assertEquals(ResourceNames.getResourceId(ResourceNames.eyeOffIcon, activity, ResourceNames.drawableType),
                shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginSignsInBySavedCredentialsAfterItsDelay() {
        // With a saved username and password, the progress layout shows at once and sign-in starts
        // after a delay that 500 ms of looper time covers.
        AppUnderTest.prefs().edit().putString("username", "alice").putString("password", "alice123").commit();
        login activity = Robolectric.buildActivity(login.class).setup().get();
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(mURL.next_activity, nextStarted(activity));
    }

    @Test
    public void loginNoLimitSignsInOverPlayerApiAndSavesTheCredentials() {
        login_no_limit activity = Robolectric.buildActivity(login_no_limit.class).setup().get();
        // The same flow runs on login_no_limit, whose version line reads V1 API; success also
        // saves the password.
        assertEquals(mURL.versionText + " | V1 API", text(activity, ResourceNames.versionView));

        signIn(activity, "alice", "alice123");

        assertEquals(mURL.next_activity, nextStarted(activity));
        assertEquals("alice123", AppUnderTest.prefs().getString("password", null));
    }

    @Test
    public void loginNoLimitRefusesAWrongPasswordOverAllServers() {
        login_no_limit activity = Robolectric.buildActivity(login_no_limit.class).setup().get();

        signIn(activity, "carol", "wrong");

        waitForToast(INVALID_V1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // As with login, a full refusal resets serverIndex to 0 and hides the loading layout.
        assertEquals(0, activity.serverIndex);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void loginNoLimitSignsInBySavedCredentials() {
        AppUnderTest.prefs().edit().putString("username", "carol").putString("password", "carol123").commit();
        login_no_limit activity = Robolectric.buildActivity(login_no_limit.class).setup().get();
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(mURL.next_activity, nextStarted(activity));
        // Saved-credential sign-in on this screen also finishes the activity, removing it from the
        // back stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginNoLimitChangesItsBackgroundUntilDestroyed() {
        ActivityController<login_no_limit> controller = Robolectric.buildActivity(login_no_limit.class).setup();
        login_no_limit activity = controller.get();
        int first = shadowOf(activity.bgImageOne.getDrawable()).getCreatedFromResId();
        // Sixteen seconds of looper time is enough for the first background image to change at
        // least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNotEquals(first, shadowOf(activity.bgImageOne.getDrawable()).getCreatedFromResId());

        controller.pause().stop().destroy();
        // After destroy, eight seconds let any change already under way finish, and then both
        // images are recorded. Sixteen more seconds must leave both images as recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        int[] shown = {shadowOf(activity.bgImageOne.getDrawable()).getCreatedFromResId(), shadowOf(activity.bgImageTwo.getDrawable()).getCreatedFromResId()};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(shown[0], shadowOf(activity.bgImageOne.getDrawable()).getCreatedFromResId());
        assertEquals(shown[1], shadowOf(activity.bgImageTwo.getDrawable()).getCreatedFromResId());
    }
}
