/*
 * Login screen that binds its views through ids resolved at runtime, fills the texts from mURL and
 * signs in against the servers in AppUtils.serverList one at a time. Credentials live in the
 * "RTXRebrand" preferences. When both are present at start, an automatic attempt runs after half a
 * second, and saved values are preferred over the typed ones. attemptLogin builds a request for
 * the server at portalIndex and hands a LoginCallback that updates portalIndex and retryCount and
 * may call attemptLogin again. Sign-in keeps cycling through the list this way until one server
 * accepts or the list runs out.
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

import unnamed.AppUtils;
import unnamed.AuthCallback;
import unnamed.AuthFetcher;
import unnamed.ResourceNames;

public class login extends Activity {
    public EditText usernameField;
    public EditText passwordField;
    public Button signInButton;
    public ImageView passwordToggle;
    public RelativeLayout loginLayout;
    public RelativeLayout progressLayout;
    public RelativeLayout baseBackground;
    /**
     * Index into AppUtils.serverList of the server being tried. LoginCallback advances it and
     * resets it to 0 on success or exhaustion.
     */
    public int portalIndex = 0;
    /**
     * Number of retries already made against the current server. LoginCallback allows two before
     * moving on.
     */
    public int retryCount = 0;

    public TextView titleText1, titleText2, subtitleText, versionTextView;
    public ImageView starImage1, starImage2, starImage3, starImage4;
    /**
     * Exceptions from the preference edits are swallowed, so callers on failure paths always carry
     * on with their cleanup.
     */
    public void clearSavedCredentials() {
        try {
            removePref("username");
            removePref("password");
        } catch (Exception e) {
        }
    }

    /**
     * apply() writes asynchronously, so the removal is visible in memory right away but may reach
     * disk later.
     */
    public final void removePref(String key) {
        SharedPreferences prefs = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * A missing key yields "Default Name" rather than null. Callers check hasPref first when they
     * need to know whether a value exists.
     */
    public final String getPref(String key) {
        SharedPreferences prefs = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        return prefs.getString(key, "Default Name");
    }

    // Bind all views
    public void bindViews() {
        // Each id is looked up by resource name at runtime, so a renamed layout id shows up as a
        // failed lookup here rather than at compile time.
        usernameField = findViewById(ResourceNames.getResourceId(ResourceNames.usernameField, this, ResourceNames.idType));
        passwordField = findViewById(ResourceNames.getResourceId(ResourceNames.passwordField, this, ResourceNames.idType));
        signInButton = findViewById(ResourceNames.getResourceId(ResourceNames.loginButton, this, ResourceNames.idType));

        loginLayout = findViewById(ResourceNames.getResourceId(ResourceNames.authLayout, this, ResourceNames.idType));
        progressLayout = findViewById(ResourceNames.getResourceId(ResourceNames.loadingView, this, ResourceNames.idType));

        passwordToggle = findViewById(ResourceNames.getResourceId(ResourceNames.passwordToggle, this, ResourceNames.idType));
        subtitleText = findViewById(ResourceNames.getResourceId(ResourceNames.subtextView, this, ResourceNames.idType));
        versionTextView = findViewById(ResourceNames.getResourceId(ResourceNames.versionView, this, ResourceNames.idType));
        baseBackground = findViewById(ResourceNames.getResourceId(ResourceNames.baseLayout, this, ResourceNames.idType));

        titleText1 = findViewById(ResourceNames.getResourceId(ResourceNames.titleOneView, this, ResourceNames.idType));
        titleText2 = findViewById(ResourceNames.getResourceId(ResourceNames.titleTwoView, this, ResourceNames.idType));
        starImage1 = findViewById(ResourceNames.getResourceId(ResourceNames.pxImageOne, this, ResourceNames.idType));
        starImage2 = findViewById(ResourceNames.getResourceId(ResourceNames.pxImageTwo, this, ResourceNames.idType));
        starImage3 = findViewById(ResourceNames.getResourceId(ResourceNames.pxImageThree, this, ResourceNames.idType));
        starImage4 = findViewById(ResourceNames.getResourceId(ResourceNames.pxImageFour, this, ResourceNames.idType));
        // The flag picks between the animated background with the four star images shown, and the
        // plain tube background with them hidden.
        if (mURL.animation_effect) {
            baseBackground.setBackgroundResource(ResourceNames.getResourceId(ResourceNames.mainBackground, this, ResourceNames.drawableType));
            starImage1.setVisibility(View.VISIBLE);
            starImage2.setVisibility(View.VISIBLE);
            starImage3.setVisibility(View.VISIBLE);
            starImage4.setVisibility(View.VISIBLE);
            // Each image gets a slightly different range and duration, so the four movements drift
            // out of step rather than moving together.
            AppUtils.animateTranslation(starImage1, -0.004f, 0.004f, 2000);
            AppUtils.animateTranslation(starImage2, -0.005f, 0.005f, 1800);
            AppUtils.animateTranslation(starImage3, -0.006f, 0.006f, 2300);
            AppUtils.animateTranslation(starImage4, -0.007f, 0.007f, 2100);
        } else {
            baseBackground.setBackgroundResource(ResourceNames.getResourceId(ResourceNames.tubeBackground, this, ResourceNames.drawableType));
            starImage1.setVisibility(View.GONE);
            starImage2.setVisibility(View.GONE);
            starImage3.setVisibility(View.GONE);
            starImage4.setVisibility(View.GONE);
        }
    }

    public final boolean hasPref(String key) {
        SharedPreferences prefs = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        return prefs.contains(key);
    }

    // Attempt login via array of saved portals
    public void attemptLogin(boolean auto) {

        // An automatic attempt shows the progress layout, and a manual one shows the login layout.
        // Posting to the UI thread lets this method be called from callbacks and handlers too.
        if (auto) {
            runOnUiThread(() -> progressLayout.setVisibility(View.VISIBLE));
        } else {
            runOnUiThread(() -> loginLayout.setVisibility(View.VISIBLE));
        }

        // Ensure we don't exceed bounds
        if (portalIndex >= AppUtils.serverList.size()) {
            // Reached when the index has run past the list, for example when the list is empty.
            // The user is told, both layouts are hidden, and the index and saved credentials are
            // reset.
            runOnUiThread(() -> {
                Toast.makeText(login.this, "Invalid username/password or account has expired.", Toast.LENGTH_SHORT).show();
                loginLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            });
            portalIndex = 0;
            clearSavedCredentials();
            return;
        }

        final String username;
        final String password;
        
        // Saved credentials win over the fields. A user who types new ones while an older pair is
        // still stored will have the stored pair sent.
        if (hasPref("username") && hasPref("password")) {
            username = getPref("username");
            password = getPref("password");
        } else {
            // Typed values are trimmed here, so whitespace-only input passes the button check but
            // is sent empty.
            username = usernameField.getText().toString().trim();
            password = passwordField.getText().toString().trim();
        }
        String baseUrl = AppUtils.serverList.get(portalIndex).getUrl();
        String authUrl;
        if (baseUrl.equals(mURL.mAdminURl)) {
            authUrl = baseUrl + "user_player_api.php?uname=" + AppUtils.urlEncode(username) 
                + "&pword=" + AppUtils.urlEncode(password) + "&mac=" + AppUtils.urlEncode(getPref("my_dev_id")) + "&devinfo=" + AppUtils.urlEncode(AppUtils.getDeviceInfo());
        } else {
            authUrl = baseUrl + "/player_api.php?username=" + AppUtils.urlEncode(username) 
                + "&password=" + AppUtils.urlEncode(password);
        }

        // A new callback is made for each attempt, so the toast always names the server that was
        // actually tried.
        AuthCallback cb = new LoginCallback(this, baseUrl);
        new AuthFetcher(mURL.TrustManagerEnable).requestAuth(authUrl, cb);
        
}
    // Apply UI text from mURL and set listeners
    public void applyTexts() {
        // An empty config string clears the title and subtitle texts. The hints and the button
        // instead fall back to fixed defaults.
        if (!mURL.main_tital_1.isEmpty()) {
            titleText1.setText(mURL.main_tital_1);
        } else {
            titleText1.setText("");
        }
        
        if (!mURL.main_tital_2.isEmpty()) {
            titleText2.setText(mURL.main_tital_2);
        } else {
            titleText2.setText("");
        }
        
        if (!mURL.subtitalText.isEmpty()) {
            subtitleText.setText(mURL.subtitalText);
        } else {
            subtitleText.setText("");
        }
        
        if (!mURL.versionText.isEmpty()) {
            // Non-empty version text always gets " | V2 API" appended, for example "v.1.0.0 | V2
            // API".
            versionTextView.setText(mURL.versionText + " | V2 API");
        } else {
            versionTextView.setText("");
        }
        
        if (!mURL.usernameText.isEmpty()) {
            usernameField.setHint(mURL.usernameText);
        } else {
            usernameField.setHint("username");
        }
        
        if (!mURL.passwordText.isEmpty()) {
            passwordField.setHint(mURL.passwordText);
        } else {
            passwordField.setHint("password");
        }
        
        if (!mURL.signtext.isEmpty()) {
            signInButton.setText(mURL.signtext);
        } else {
            signInButton.setText("Sign in");
        }

        // set listeners
        passwordToggle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			     int inputType = passwordField.getInputType();

        // The bit test reads whether the field currently masks its text. Switching the input type
        // flips masking, and the icon is changed to match.
        if ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
       // Show password
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordToggle.setImageResource(ResourceNames.getResourceId(ResourceNames.eyeOnIcon, login.this, ResourceNames.drawableType)); // open eye icon
        } else {
        // Hide password
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle.setImageResource(ResourceNames.getResourceId(ResourceNames.eyeOffIcon, login.this, ResourceNames.drawableType)); // closed eye icon
        }
			}
		});
        signInButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1)
			{
			    // Only the raw lengths are checked here. Trimming happens later in attemptLogin.
			    if (usernameField.getText().length() > 0 && passwordField.getText().length() > 0){
                    // user login
                    attemptLogin(false);
				} else {
					Toast.makeText(login.this, "Plese Enter Username and Password", Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

    /**
     * Writes to the same "RTXRebrand" file that getPref, hasPref and removePref read.
     */
    public final void savePref(String key, String value) {
        SharedPreferences prefs = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    // Save credentials unless both fields are empty
    public void saveCredentials() {
        // The raw, untrimmed field text is stored. After an automatic login with both fields empty
        // the early return keeps the saved pair. If only one field is empty, both values are still
        // overwritten.
        String u = usernameField.getText().toString();
        String p = passwordField.getText().toString();
        if (u.isEmpty() && p.isEmpty()) return;
        savePref("username", u);
        savePref("password", p);
    }
    
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceNames.getResourceId(ResourceNames.loginTubeLayout, this, ResourceNames.layoutType));
        bindViews();
        applyTexts();
        
        // Auto-login needs both keys. It starts after 500 ms, with the progress layout already
        // shown.
        if (hasPref("username") && hasPref("password")) {
            progressLayout.setVisibility(View.VISIBLE);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    attemptLogin(true);
                }
            }, 500);

        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }   
}
