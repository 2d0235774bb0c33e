/*
 * Handles the result of each auth request sent by login.attemptLogin and drives retry and failover
 * across AppUtils.serverList through the activity's shared portalIndex and retryCount fields. On
 * success it resets both counters, saves the credentials and opens mURL.next_activity. A rejected
 * login moves on to the next server. A network error either retries the same server up to twice
 * with toasts, or moves straight to the next server, depending on mURL.show_error_toast_and_retry.
 * Once every server has been tried, the counters reset, both layouts are hidden and the saved
 * credentials are removed.
 */
package com.renvavo.loginuix.activity.login;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.renvavo.loginuix.mURL;

import unnamed.AppUtils;
import unnamed.AuthCallback;

public class LoginCallback implements AuthCallback {

    public final login activity;
    /**
     * Used only to build the partly masked server name shown in the retry toast.
     */
    public final String baseUrl;

 public LoginCallback(login activity, String baseUrl) {
        this.activity = activity;
        this.baseUrl = baseUrl;
 }
 

@Override
public void onAuthSuccess(final String response, final boolean parsed, final int authStatus, final String status, final String message){
    // Every branch changes views or activity fields, so the whole handling is posted to the UI
    // thread.
    activity.runOnUiThread(() -> {
        // An unparsed response changes nothing: no counter moves and no layout is hidden.
        if (!parsed) {
            return;
        } else if (authStatus != 0 && "Active".equals(status)) {
            Toast.makeText(activity, "Login successfully", Toast.LENGTH_SHORT).show();
            activity.retryCount = 0;
            activity.portalIndex = 0;
            activity.saveCredentials();
            AppUtils.openActivityByName(activity, mURL.next_activity);
            activity.finish();
        } else {
            // The pre-increment moves to the next server before the bounds check. With three
            // servers and portalIndex 1 it becomes 2 and retries. From portalIndex 2 it becomes 3
            // and gives up.
            if (++activity.portalIndex < AppUtils.serverList.size()) {
                activity.retryCount = 0;
                activity.attemptLogin(false);
            } else {
                Toast.makeText(activity, "Account inactive or invalid credentials.", Toast.LENGTH_SHORT).show();
                activity.loginLayout.setVisibility(View.GONE);
                activity.progressLayout.setVisibility(View.GONE);
                // Resetting to 0 makes the next manual sign-in start again from the first server.
                activity.portalIndex = 0;
                activity.clearSavedCredentials();
            }
        }
    });    
}
@Override
public void onAuthError(Exception e, final boolean parsed, final int responseCode){
    // When true, a failing server gets visible, delayed retries before the code falls over to the
    // next one. When false, the code moves on quietly.
    if (mURL.show_error_toast_and_retry){
                activity.runOnUiThread(() -> {
                    // retryCount values 0 and 1 allow a retry, so each server gets its first
                    // attempt plus two retries before the index advances.
                    if (activity.retryCount < 2) {
                        activity.retryCount++;
                        Toast.makeText(activity,
                                "Network problem, retrying (" + activity.retryCount + ")\n" + responseCode + "\n" +
                                        (e != null ? e.getMessage() : "Unknown error") + "\nserver name " + AppUtils.truncateTo12(baseUrl) + "*********" + AppUtils.lastFiveChars(baseUrl)
                                , Toast.LENGTH_SHORT).show();
                        // The retry runs two seconds later on the main looper. attemptLogin(false)
                        // reuses the same portalIndex, so the same server is asked again.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> activity.attemptLogin(false), 2000);
                    } else if (++activity.portalIndex < AppUtils.serverList.size()) {
                        activity.retryCount = 0;
                        Toast.makeText(activity, "Trying next server...", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> activity.attemptLogin(false), 1000);
                    } else {
                        Toast.makeText(activity,
                                "Network problem, ERROR CODE -> " + responseCode + "\n" + (e != null ? e.getMessage() : "Unknown error"),
                                Toast.LENGTH_LONG).show();
                        activity.retryCount = 0;
                        activity.portalIndex = 0;
                        activity.loginLayout.setVisibility(View.GONE);
                        activity.progressLayout.setVisibility(View.GONE);
                        activity.clearSavedCredentials();
                    }
                });
            } else {
                // In this quiet mode a server is never retried. Any error advances straight to the
                // next server after one second, and retryCount is left unchanged.
                if (++activity.portalIndex < AppUtils.serverList.size()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> activity.attemptLogin(false), 1000);
                } else {
                    activity.retryCount = 0;
                    activity.portalIndex = 0;
                    activity.loginLayout.setVisibility(View.GONE);
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.clearSavedCredentials();
                    Toast.makeText(activity, "Invalid username/password or account has expired.", Toast.LENGTH_SHORT).show();
                }
                
            }
    }
}
