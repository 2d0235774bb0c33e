/*
 * Reads and writes string values in the private "RTXRebrand" preferences file, resolves resource
 * ids from their names at runtime, and opens an activity from a class name. The methods are static
 * and independent; they share only that preferences file, which RtxUtils also uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public abstract  class ActivityUtils {
    public static String layoutType="layout";
    /**
     * Returns "Default Name" when the key is absent, so an unset key can't be told apart from that
     * stored text; hasPreference does tell them apart.
     */
    public static String getRebrandString(Activity act, String name){
        SharedPreferences prefs = act.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);

        return  prefs.getString(name, "Default Name");
    }
    public static int getResourceId(String resourceName,Context ctx,String resType) {
        return ctx.getResources()
                .getIdentifier(resourceName, resType, ctx.getPackageName());
    }
    public static boolean hasPreference(Activity act,String name){

        SharedPreferences prefs = act.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
        return prefs.contains(name);
    }
    /**
     * Starts the named class and then finishes the caller; if the class isn't found, only a stack
     * trace is printed and the caller stays open.
     */
    public static void startActivityByName(Activity activity, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Intent intent = new Intent(activity, clazz);
            activity.startActivity(intent);
            activity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    public static void saveString(Activity act,String key,String val){
        SharedPreferences prefs = act.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }
}
