/*
 * Walks the app from its launcher intent to the sports screen: each activity is built from the
 * intent the previous one started, its visible texts and lists are printed, and the step needed to
 * leave it is taken. The intro clip is ended by firing its completion listener, and the login form
 * is filled with the first standIn user whose status is Active and whose fifth field is "*".
 * Toasts raised between screens are printed, and the loop stops after printing RTXSport.
 */
package com.renvavo.sportsguide;

import static com.renvavo.sportsguide.AppUnderTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavo.loginuix.utilits.RTXVideo;
import com.renvavo.sportsguide.sports.activity.RTXSport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.SportsStandIn;
import unnamed.ResourceNames;

/**
 * The README's start command: the app started from its launcher activity, as its users would, under Robolectric (the
 * host) against the stand-in of stubs/. Each screen's activity and texts are printed; not part of `mvn test`'s suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        SportsStandIn standIn = AppUnderTest.standIn();
        System.out.println("stand-in: " + standIn.address());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Toasts shown so far, so only those raised by the current screen are printed.
        int toasts = 0;
        while (true) {
            // The class to build is read from each started intent's component.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            if (activity instanceof RTXSport) {
                RTXSport sports = (RTXSport) activity;
                // The sports screen loads its leagues in the background, so it is waited on; other
                // screens only need the main looper drained.
                waitFor(() -> sports.leagueListView.getAdapter() != null && sports.leagueAdapter.getCount() > 0);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("\n== " + screen.getName());
            print(activity.getWindow().getDecorView());
            // The sports screen is the last stop; its lists are printed before the loop ends.
            if (activity instanceof RTXSport) break;

            RTXVideo video = activity.findViewById(ResourceNames.getResourceId(ResourceNames.rtxSplash, activity, ResourceNames.idType));
            if (video != null) {
                // The path is set in the background, so it is awaited; completion is then fired by
                // hand, since Robolectric does not really play the clip.
                waitFor(() -> shadowOf(video).getVideoPath() != null);
                System.out.println("(the intro clip plays to its end)");
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            TextView username = activity.findViewById(ResourceNames.getResourceId(ResourceNames.usernameField, activity, ResourceNames.idType));
            if (username != null) {
                for (String[] user : standIn.users) {
                    // User rows hold the name at index 1, the password at 2 and the status at 3;
                    // only the first matching row is used.
                    if (user[3].equals("Active") && user[4].equals("*")) {
                        System.out.println("(signing in as " + user[1] + ")");
                        username.setText(user[1]);
                        ((TextView) activity.findViewById(ResourceNames.getResourceId(ResourceNames.passwordField, activity, ResourceNames.idType))).setText(user[2]);
                        activity.findViewById(ResourceNames.getResourceId(ResourceNames.loginButton, activity, ResourceNames.idType)).performClick();
                        break;
                    }
                }
            }
            Intent[] next = new Intent[1];
            // A one-element array lets the lambda hand back the intent it polled, which a plain
            // local variable could not.
            waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            intent = next[0];
            // Advances the main looper briefly so the old screen's delayed work runs before the
            // next screen is built.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The texts a screen shows, and its lists' rows. */
    static void print(View view) {
        // Hidden views and everything under them are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Checked before the ViewGroup case so a list prints as its adapter's names instead of
        // walking its row views.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            System.out.println("list: " + SportsScreenTest.names((ListView) view));
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint instead, marked as a field.
            if (text.getText().length() > 0) System.out.println("text: " + text.getText());
            else if (text.getHint() != null) System.out.println("field: " + text.getHint());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
