package com.renvavo.sportsguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Looper;

import com.renvavo.loginuix.mURL;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.SportsStandIn;
import unnamed.AppConfig;

/** Starts the stand-in of stubs/ once and runs the main looper while the app's background work answers. */
public final class AppUnderTest {
    static SportsStandIn standIn;

    /** The stand-in, with the app's settings pointed at it before the app's classes read them. */
    public static SportsStandIn standIn() throws IOException {
        if (standIn == null) {
            standIn = new SportsStandIn(0, Path.of("stubs", "data.tsv"));
            mURL.mAdminURl = standIn.address();
            AppConfig.sportsApiUrl = standIn.sportsApiAddress();
        }
        return standIn;
    }

    /** The "RTXRebrand" preferences the app keeps its settings in. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep();
        }
    }

    /** Runs the main looper for a second, for work whose end shows nothing. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** The name of the next activity the given one starts, waiting for it. */
    public static String nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** An observer of a list's adapter that notes when the list is told its rows changed. */
    public static DataSetObserver observer(boolean[] told) {
        return new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        };
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
