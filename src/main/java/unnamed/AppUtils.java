/*
 * Static helpers shared by the login and sports screens: looping view animations, a timed two-view
 * image crossfade, small string formatters, a device fingerprint built from ANDROID_ID, and reads
 * and writes to the private "RTXRebrand" preference file. The preference helpers all use that same
 * file name, so values saved by savePref are visible to getStringPref and hasPref.
 * openActivityByName starts a screen from a class name string and closes the caller. serverList is
 * a shared mutable list that any caller can fill or read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public abstract class AppUtils {


    public static List<ServerEntry> serverList = new ArrayList<>();

    /**
     * Slides the view horizontally between two fractions of its parent's width and back, forever.
     * For example, -0.1 to 0.1 swings the view one tenth of the parent width either side, and the
     * vertical offset stays at 0.
     */
    public static void animateTranslation(final ImageView logoImage, final float fromX, final float toX, final int durationMs) {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f
        );

        slide.setDuration(durationMs);
        slide.setRepeatCount(Animation.INFINITE);
        slide.setRepeatMode(Animation.REVERSE);
        logoImage.startAnimation(slide);
    }

    /**
     * Needs at least two resource ids, because the first two are preloaded into the two stacked
     * views. The views should overlap, since only their alpha decides which one shows.
     */
    public static void crossfadeImages(final ImageView imgA, final ImageView imgB,final Context ctx, final int[] resIds) {
        imgA.setAlpha(1f);
        imgB.setAlpha(0f);

        imgA.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgB.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A Handler created with no Looper argument binds to the calling thread's Looper, so this
        // must be called on the UI thread or another looper thread.
        final Handler handler = new Handler();
        // Single-element arrays let the anonymous Runnable change its counters while the captured
        // variables stay final.
        final int[] index = {0};
        final boolean[] showingA = {true};

        imgA.setImageResource(resIds[0]);
        imgB.setImageResource(resIds[1]);

        // --- Delayed Changer ---
        final int fadeDuration = 5000;
        final int displayTime = 8000;

        final Runnable changer = new Runnable() {
            @Override
            public void run() {
                // MOVE TO NEXT IMAGE
                int nextIndex = (index[0] + 1) % resIds.length;

                final ImageView fadeOut = showingA[0] ? imgA : imgB;
                final ImageView fadeIn = showingA[0] ? imgB : imgA;

                // RESET incoming image
                fadeIn.setImageResource(resIds[nextIndex]);
                // The incoming image starts 1 percent enlarged and eases back to full size while
                // it fades in, which gives a slight zoom.
                fadeIn.setScaleX(1.01f);
                fadeIn.setScaleY(1.01f);

                // FADE TRANSITION
                fadeOut.animate()
                        .alpha(0f)
                        .setDuration(fadeDuration)
                        .start();

                fadeIn.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(fadeDuration)
                        .start();

                // update index + toggle front/back
                index[0] = nextIndex;
                showingA[0] = !showingA[0];

                // Schedule next background change, until the screen is destroyed and its views detached
                if (imgA.isAttachedToWindow()) handler.postDelayed(this, displayTime);
            }
        };

        // First changer trigger AFTER delay
        handler.postDelayed(changer, displayTime);
    }

    /**
     * Uses form encoding, so "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the fallback
     * returns the input unchanged only in theory.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // fallback (rare case)
            return value;
        }
    }

    /**
     * Only the first character is upper-cased and the rest stay as they are, so "samsung" becomes
     * "Samsung". A null or empty input is returned unchanged.
     */
    public static String capitalize(String text) {
        if (text == null || text.length() == 0) return text;
        if (text.length() == 1) return text.toUpperCase();
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * A null input becomes an empty string instead of null, so callers can set the result straight
     * into text views.
     */
    public static String truncateTo12(String s) {
        if (s == null) return "";

        if (s.length() <= 12) {
            return s; // Already ≤ 12 chars → show full string
        } else {
            return s.substring(0, 12); // First 12 chars
        }
    }

    /**
     * A missing key returns the text "no" rather than null, so callers test for that literal.
     */
    public static String getStringPref(Activity activity, String key){
        SharedPreferences prefs = activity.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);

        return prefs.getString(key, "no");
    }

    /**
     * Turns ANDROID_ID into a colon-separated id of 7 uppercase hex pairs, like
     * "AB:CD:EF:01:23:45:67", taken from the first 14 characters of its MD5. If ANDROID_ID is
     * null, the time-based fallback gives a different id on every call.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );

        if (androidId == null) {
            androidId = "rtxunknown_" + System.currentTimeMillis();
        }

        String mainId = md5(androidId).substring(0, 14).toUpperCase();

        StringBuilder formatted = new StringBuilder();
        // The index steps 0, 2, and so on up to 12. A colon follows each pair except the last,
        // because at i = 12 the test 12 < 12 fails.
        for (int i = 0; i < mainId.length(); i += 2) {
            formatted.append(mainId.substring(i, i + 2));
            if (i < mainId.length() - 2) {
                formatted.append(":");
            }
        }

        return formatted.toString();
    }

    /**
     * Only the friendly name, the manufacturer and the model reach the returned text, in the form
     * "Friendly | Manufacturer: X | Model: Y". A missing part shows as "not found".
     */
    public static String getDeviceInfo() {
        String manufacturer = cleanOrNotFound(Build.MANUFACTURER);
        String model = cleanOrNotFound(Build.MODEL);
        String brand = cleanOrNotFound(Build.BRAND);
        String device = cleanOrNotFound(Build.DEVICE);
        String product = cleanOrNotFound(Build.PRODUCT);
        String hardware = cleanOrNotFound(Build.HARDWARE);
        String androidRelease = cleanOrNotFound(Build.VERSION.RELEASE);
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        String fingerprint = cleanOrNotFound(Build.FINGERPRINT);

        String friendlyName = "not found";

        if (!"not found".equals(manufacturer) && !"not found".equals(model)) {
            String mfLower = manufacturer.trim().toLowerCase();
            String modelLower = model.trim().toLowerCase();
            // This avoids doubling the brand. Manufacturer "Acme" with model "acme X1" gives "Acme
            // X1", while model "X1" gives "Acme X1" by joining the two.
            if (modelLower.startsWith(mfLower)) {
                friendlyName = capitalize(model.trim());
            } else {
                friendlyName = capitalize(manufacturer.trim()) + " " + model.trim();
            }
        } else if (!"not found".equals(model)) {
            friendlyName = capitalize(model.trim());
        } else if (!"not found".equals(manufacturer)) {
            friendlyName = capitalize(manufacturer.trim());
        }

        StringBuilder info = new StringBuilder();
        info.append(friendlyName).append(" | ");
        info.append("Manufacturer: ").append(manufacturer).append(" | ");
        info.append("Model: ").append(model);

        return info.toString();
    }

    /**
     * This is true for any stored value under the key, whatever its type, even one that
     * getStringPref would not return.
     */
    public static boolean hasPref(Activity activity, String key){
        SharedPreferences prefs = activity.getSharedPreferences("RTXRebrand", Activity.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * "ABCDEFG" gives "CDEFG". Inputs of 5 characters or fewer come back whole, and null gives "".
     */
    public static String lastFiveChars(String txt) {
        if (txt == null) return "";
        if (txt.length() <= 5) {
            return txt; // If not longer than 5 chars, return as is
        }
        return txt.substring(txt.length() - 5);
    }

    /**
     * Hashes the platform-default-charset bytes of s. Each digest byte becomes two lowercase hex
     * digits, with a 0 padded in front of single digits (0x0A becomes "0a"), so a success is
     * always 32 characters. An exception gives "".
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(s.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                String h = Integer.toHexString(0xFF & b);
                if (h.length() == 1) hexString.append('0');
                hexString.append(h);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Loads the class by its full name, starts it, and finishes the caller so Back does not return
     * to it. If the class is missing, only a stack trace is printed and the current screen stays
     * open.
     */
    public static void openActivityByName(Activity activity,String activityClassName) {
        try {
            Class<?> activityClass = Class.forName(activityClassName);

            Intent intent = new Intent(activity, activityClass);
            activity.startActivity(intent);
            activity.finish(); // close the current one

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims the value. Null or blank becomes the sentinel "not found", which getDeviceInfo
     * compares against.
     */
    public static String cleanOrNotFound(String value) {
        if (value == null) return "not found";
        String t = value.trim();
        return (t.length() == 0) ? "not found" : t;
    }

    public static void savePref(Context ctx, String key, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply() writes in the background, but the new value is visible to later reads in this
        // process right away.
        editor.apply();
    }

}
