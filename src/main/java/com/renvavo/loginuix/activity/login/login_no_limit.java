/*
 * Shows a login screen whose texts, hints and backgrounds come from mURL, and checks entered or
 * stored credentials against each server in AppUtils.serverList in turn. onCreate sets the layout,
 * binds the views and fills their text, then starts attemptLogin after 500 ms if a username and
 * password are already stored. attemptLogin sends the credentials to the server at serverIndex
 * through AuthCheckTask, whose answer arrives in onAuthResult. A success opens mURL.next_activity
 * and stores the credentials; a failure moves serverIndex on and calls attemptLogin again until
 * the list runs out. Credentials live in the private "RTXRebrand" shared preferences file, reached
 * only through the four preference helpers.
 */
package com.renvavo.loginuix.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavo.loginuix.mURL;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppUtils;
import unnamed.AuthCheckTask;
import unnamed.ResourceNames;

public class login_no_limit extends Activity implements AuthCheckTask.AuthCallback {

    public EditText usernameField, passwordField;
    public Button signInButton;
    public RelativeLayout loadingLayout, autoLoginLayout;
    public ImageView bgImageOne, bgImageTwo, passwordToggle;
    public TextView subtitleText, versionText, title1Text, title2Text;
    public RelativeLayout footerLayout;

    /**
     * Index into AppUtils.serverList; onAuthResult raises it by one after each rejection, and it
     * goes back to 0 both on success and after the last server fails, so each new round starts
     * with the first server.
     */
    public int serverIndex = 0; // tracks which server is currently being tried

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because findViewById only finds views once the content view
        // is set.
        setContentView(ResourceNames.getResourceId(ResourceNames.loginTubeLayout, this, ResourceNames.layoutType));

        bindViews(); // bind xml views
        // Needs bindViews to have run first, since it calls methods on the bound fields without
        // null checks.
        applyConfigText(); // load all config text from mURL
        // auto-login when credentials are stored
        if (hasPreference("username") && hasPreference("password")) {
            // Shown at once so the overlay covers the 500 ms wait before attemptLogin shows it
            // again.
            loadingLayout.setVisibility(View.VISIBLE);
            // delay a bit for layout rendering then start login
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    attemptLogin();
                }
            }, 500);
        }
    }

    // bind xml views
    public void bindViews() {
        usernameField    = findViewById(ResourceNames.getResourceId(ResourceNames.usernameField, this, ResourceNames.idType));
        passwordField    = findViewById(ResourceNames.getResourceId(ResourceNames.passwordField, this, ResourceNames.idType));
        signInButton     = findViewById(ResourceNames.getResourceId(ResourceNames.loginButton, this, ResourceNames.idType));
        loadingLayout    = findViewById(ResourceNames.getResourceId(ResourceNames.loadingView, this, ResourceNames.idType));
        passwordToggle   = findViewById(ResourceNames.getResourceId(ResourceNames.passwordToggle, this, ResourceNames.idType));
        subtitleText     = findViewById(ResourceNames.getResourceId(ResourceNames.subtextView, this, ResourceNames.idType));
        versionText      = findViewById(ResourceNames.getResourceId(ResourceNames.versionView, this, ResourceNames.idType));
        footerLayout     = findViewById(ResourceNames.getResourceId(ResourceNames.baseLayout, this, ResourceNames.idType));
        bgImageOne       = findViewById(ResourceNames.getResourceId(ResourceNames.baseImageView, this, ResourceNames.idType));
        bgImageTwo       = findViewById(ResourceNames.getResourceId(ResourceNames.baseImageViewSecondary, this, ResourceNames.idType));
        title1Text       = findViewById(ResourceNames.getResourceId(ResourceNames.titleOneView, this, ResourceNames.idType));
        title2Text       = findViewById(ResourceNames.getResourceId(ResourceNames.titleTwoView, this, ResourceNames.idType));

        if (mURL.animation_effect){
            // The five backgrounds go to AppUtils.crossfadeImages in this order, with login1 last;
            // without animation_effect only bgImageOne gets login1 as a fixed background.
            int[] images = { ResourceNames.getResourceId(ResourceNames.login2Background, this, ResourceNames.drawableType), ResourceNames.getResourceId(ResourceNames.login3Background, this, ResourceNames.drawableType), ResourceNames.getResourceId(ResourceNames.login4Background, this, ResourceNames.drawableType), ResourceNames.getResourceId(ResourceNames.login5Background, this, ResourceNames.drawableType), ResourceNames.getResourceId(ResourceNames.login1Background, this, ResourceNames.drawableType) };
            AppUtils.crossfadeImages(bgImageOne, bgImageTwo, this, images);
        } else {
            bgImageOne.setBackgroundResource(ResourceNames.getResourceId(ResourceNames.login1Background, this, ResourceNames.drawableType));
        }

    }

    // apply all text and hints from mURL
    public void applyConfigText() {

        // title text
        if (!mURL.main_tital_1.isEmpty()){
            // Each mURL string below is tested with isEmpty, so it must not be null; an empty one
            // leaves the titles, subtitle and version blank and gives the hints and the button a
            // fixed default.
            title1Text.setText(mURL.main_tital_1);
        } else {
            title1Text.setText("");
        }

        if (!mURL.main_tital_2.isEmpty()){
            title2Text.setText(mURL.main_tital_2);
        } else {
            title2Text.setText("");
        }


        //subtitle text
        if (!mURL.subtitalText.isEmpty()){
            subtitleText.setText(mURL.subtitalText);
        } else {
            subtitleText.setText("");
        }

        // version text
        if (!mURL.versionText.isEmpty()){
            // A fixed suffix is added, so a versionText of "2.1" shows as "2.1 | V1 API".
            versionText.setText(mURL.versionText + " | V1 API");
        } else {
            versionText.setText("");
        }


        // username hint
        if (!mURL.usernameText.isEmpty()){
            usernameField.setHint(mURL.usernameText);
        } else {
            usernameField.setHint("username");
        }

        // password hint
        if (!mURL.passwordText.isEmpty()){
            passwordField.setHint(mURL.passwordText);
        } else {
            passwordField.setHint("password");
        }

        // sign text
        if (!mURL.signtext.isEmpty()){
            signInButton.setText(mURL.signtext);
        } else {
            signInButton.setText("Sign in");
        }


        // password eye toggle logic
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The masked state is read from the password variation bit: when it is set, the
                // type becomes plain text and the eye-on icon appears; otherwise the bit is set
                // again and the eye-off icon returns.
                if ((passwordField.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    // show password
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordToggle.setImageResource(ResourceNames.getResourceId(ResourceNames.eyeOnIcon, login_no_limit.this, ResourceNames.drawableType));
                } else {
                    // hide password
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageResource(ResourceNames.getResourceId(ResourceNames.eyeOffIcon, login_no_limit.this, ResourceNames.drawableType));
                }
            }
        });


        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty for a manual sign-in; otherwise only a toast
                // appears and no request is sent.
                if (usernameField.getText().length() > 0 && passwordField.getText().length() > 0){
                    attemptLogin();
                } else {
                    Toast.makeText(login_no_limit.this, "Plese Enter Username and Password", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    // try logging in against the current server
    public void attemptLogin() {
        // Shown on every call, retries included; it is hidden only on success or after every
        // server has failed.
        loadingLayout.setVisibility(View.VISIBLE); // show loading overlay

        // if we still have servers to try
        if (serverIndex < AppUtils.serverList.size()) {

            String username;
            String password;

            // when auto-logging in, use the stored real credentials
            if (hasPreference("username") && hasPreference("password")) {
                // Whenever both keys are stored, they take priority over the fields, so typed
                // values are not used until failure clears the stored pair.
                username = getPreference("username");
                password = getPreference("password");
            } else {
                // manual login: read from fields
                username = usernameField.getText().toString();
                password = passwordField.getText().toString();
            }

            // serverIndex was checked against the list size just above, so this get stays in
            // range.
            String baseUrl = AppUtils.serverList.get(serverIndex).getUrl();
            // Both values are URL-encoded so spaces or '&' cannot split the query; for example "a
            // b&c" becomes "a+b%26c".
            String url = baseUrl + "/player_api.php?username=" + encodeQueryValue(username) + "&password=" + encodeQueryValue(password);

            // fire async check, result goes to onAuthResult
            new AuthCheckTask(url, this).execute();

        } else {
            // all servers exhausted → auth failed

            Toast.makeText(this, "Invalid username/password or account has expired.", Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            // Reset so that the next sign-in starts again from the first server.
            serverIndex = 0;
            // Clearing the stored pair stops the next launch from auto-logging in with credentials
            // every server rejected.
            clearSavedCredentials();

        }
    }

    // encode a value for use in a url query string
    private static String encodeQueryValue(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch that
            // returns the raw value is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // result from AuthCheckTask
    @Override
    public void onAuthResult(Boolean success) {

        if (success) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Login successfully", Toast.LENGTH_SHORT).show();
            // Reset here too, so a later login round also begins with the first server.
            serverIndex = 0;

            String pkey = getPreference("pkey");
            if (pkey.equals("null") || pkey.isEmpty()) {
                AppUtils.openActivityByName(this, mURL.next_activity);
            } else {
                AppUtils.openActivityByName(this, mURL.next_activity);

            }
            // Runs after the next activity has been started, and reads the fields rather than the
            // stored values.
            saveCredentials();

        } else {
            // this server failed, try next
            serverIndex++;
            // With three servers, rejections at indexes 0, 1 and 2 bring serverIndex to 3, and
            // attemptLogin then takes its all-failed branch.
            attemptLogin();
        }

    }

    // remove a single stored preference
    public final void removePreference(String key) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later hasPreference already sees the change.
        SharedPreferences sp = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    public final void savePreference(String key, String value) {
        SharedPreferences sp = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public final boolean hasPreference(String key) {
        SharedPreferences sp = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        return sp.contains(key);
    }

    public final String getPreference(String key) {
        SharedPreferences sp = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        // A missing key returns "Default Name", never null, so callers use hasPreference when they
        // must tell a missing key from a stored one.
        return sp.getString(key, "Default Name");
    }

    // save credentials after successful login
    public void saveCredentials() {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        // Saving is skipped only when both fields are empty; if just one is empty, that empty
        // value is still stored. During auto-login the fields are normally untouched, so the
        // stored pair is kept.
        if (username.isEmpty() && password.isEmpty()){
            // incase if user is not fill the credentials then it may not save the empty credentials
        } else {
            savePreference("username", username);
            savePreference("password", password);
        }

    }

    // remove all saved credentials
    public void clearSavedCredentials() {
        try {
            removePreference("username");
            removePreference("password");
        } catch (Exception e) {
        }
    }
}
