/*
 * Keeps a process-wide list of favourite leagues in static fields and mirrors it to favorites.json
 * in the app's cache directory. loadFavorites fills the list once per process. addFavorite and
 * removeFavorite change the list and rewrite the whole file through saveFavorites. Entries are
 * told apart by id alone.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FavoritesManager {
    private static List<LeagueItem> leagues = new ArrayList<>();
    /**
     * Set after the first load attempt, whether it read entries, found no file or failed, so later
     * calls to loadFavorites return at once.
     */
    private static boolean loaded = false;

    public static void addFavorite(Context context, LeagueItem league) {
        // A league whose id is already present is ignored and causes no write.
        if (!isFavorite(league)) {
            leagues.add(league);
            saveFavorites(context);
        }
    }

    public static boolean isFavorite(LeagueItem league) {
        for (LeagueItem l : leagues) {
            // Only getId is compared; name and sport play no part.
            if (l.getId() == league.getId()) {
                return true;
            }
        }
        return false;
    }

    public static void loadFavorites(Context context) {
        if (loaded) return; // Avoid reloading every time

        leagues.clear(); // Clear existing data before loading

        File directory = context.getCacheDir();
        File file = new File(directory, "favorites.json");

        // With no file yet the list stays empty, and the first addFavorite creates the file.
        if (!file.exists()) {
            loaded = true;
            return; // No file to load
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }

            // A parse failure keeps whatever entries were read before it, and the load is not
            // tried again.
            JSONObject root = new JSONObject(json.toString());
            JSONArray array = root.optJSONArray("leagues");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A missing key reads as 0 or "", so one sparse entry does not stop the loop
                    // and lose the entries after it on the next save. The star that
                    // saveFavorites puts before each name is taken off again.
                    JSONObject obj = array.getJSONObject(i);
                    LeagueItem league = new LeagueItem(
                            obj.optInt("idLeague"),
                            obj.optString("strLeague").replaceFirst("^ \ud83c\udf1f ", ""),
                    obj.optString("strSport"),
                    obj.optString("strLeagueAlternate")
                    );
                    // Prevent adding the same league twice
                    if (!isFavorite(league)) {
                        leagues.add(league);
                    }
                }
            }

            loaded = true;

        } catch (IOException | JSONException e) {
            // A read or parse error still marks the list as loaded, and the next save overwrites
            // the file with the list held in memory.
            loaded = true;
        }
    }


    public static void removeFavorite(Context context, LeagueItem league) {
        for (int i = 0; i < leagues.size(); i++) {
            // Only the first entry with that id is removed, and the file is written only when one
            // is found.
            if (leagues.get(i).getId() == league.getId()) {
                leagues.remove(i);
                saveFavorites(context);
                return;
            }
        }

    }

    private static void saveFavorites(Context context) {
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();

            for (LeagueItem league : leagues) {
                JSONObject obj = new JSONObject();
                obj.put("idLeague", league.getId());
                obj.put("strLeague", " \ud83c\udf1f " + league.getName());
                // Every saved entry gets this same strSport value whatever the league's own sport
                // was, and loading reads it back into the sport field.
                obj.put("strSport", "\u2b50 Favorites"); // Custom sport category
                obj.put("strLeagueAlternate", league.getAlternateName());
                array.put(obj);
            }

            root.put("leagues", array);

            File directory = context.getCacheDir();
            File file = new File(directory, "favorites.json");

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // getBytes uses the platform default charset, which is UTF-8 on Android, so the
                // non-ASCII prefix reads back the same way.
                fos.write(root.toString().getBytes());
            }

        } catch (JSONException | IOException e) {
        }
    }
}
