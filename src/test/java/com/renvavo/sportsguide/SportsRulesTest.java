/*
 * Unit checks of shared helpers in RtxUtils and FavoritesManager: event times converted from UTC
 * into the device zone, sidebar category labels turned into league filters, case-insensitive sport
 * icon lookup, and favorites read from and written to favorites.json in the cache directory. Tests
 * that change the default zone, the static sport list or the favorites load state put it back or
 * reset it before relying on it.
 */
package com.renvavo.sportsguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import unnamed.FavoritesManager;
import unnamed.LeagueItem;
import unnamed.RtxUtils;
import unnamed.Sport;

@RunWith(RobolectricTestRunner.class)
public class SportsRulesTest {

    @Test
    public void eventDateTimesParseAsUtcInBothFormsAndABadOneGivesEmptyParts() {
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone five and a half hours ahead of UTC makes the expected local parts the same
        // on any machine; the finally block restores the JVM default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 18:30 UTC plus 5:30 reaches midnight, so the date rolls to the next day and the time
            // reads 12:00 AM.
            assertArrayEquals(new String[]{"2026-03-02", "12:00 AM"}, RtxUtils.parseEventDateTime("2026-03-01T18:30:00"));
            // The space-separated form is also read as UTC: 06:00 plus 5:30 gives 11:30 AM on the
            // same day.
            assertArrayEquals(new String[]{"2026-03-01", "11:30 AM"}, RtxUtils.parseEventDateTime("2026-03-01 06:00:00"));
            // parseUtcDateTime accepts only the T form, so the space form yields two empty strings
            // rather than an exception.
            assertArrayEquals(new String[]{"", ""}, RtxUtils.parseUtcDateTime("2026-03-01 06:00:00"));
            assertArrayEquals(new String[]{"", ""}, RtxUtils.parseEventDateTime("tomorrow"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void categoryLabelsBecomeLeagueFilters() {
        // The all-sports label maps to an empty filter, the favorites and hot labels to their
        // leading symbols, and a plain sport name passes through unchanged.
        assertEquals("", RtxUtils.formatCategoryLabel("\ud83c\udf1f All Sports"));
        assertEquals(" \u2b50", RtxUtils.formatCategoryLabel("\u2b50 Favorites"));
        assertEquals("\ud83d\udd25", RtxUtils.formatCategoryLabel("\ud83d\udd25 Hot Leagues"));
        assertEquals("Soccer", RtxUtils.formatCategoryLabel("Soccer"));
    }

    @Test
    public void aSportIconIsFoundByNameIgnoringCase() {
        // sportsLookup is static and shared, so it is emptied before the two entries are added and
        // again afterwards.
        RtxUtils.sportsLookup.clear();
        RtxUtils.sportsLookup.add(new Sport(102, "Soccer", "soccer.png", "soccer.jpg"));
        RtxUtils.sportsLookup.add(new Sport(103, "Basketball", "basketball.png", "basketball.jpg"));
        try {
            assertEquals("basketball.png", RtxUtils.findSportIcon("BASKETBALL"));
            assertNull(RtxUtils.findSportIcon("Tennis"));
            assertNull(RtxUtils.findSportIcon(""));
            // Unknown, empty and null names all give null instead of throwing.
            assertNull(RtxUtils.findSportIcon(null));
        } finally {
            RtxUtils.sportsLookup.clear();
        }
    }

    @Test
    public void aFavoritesFileLoadsASparseEntrySavesEachNameWithOneStarAndABrokenFileLoadsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "favorites.json");
        LeagueItem epl = new LeagueItem(4328, "English Premier League", "Soccer", "EPL");
        LeagueItem nba = new LeagueItem(4387, "NBA", "Basketball", "");

        // Two entries whose names carry a leading space and symbol that the LeagueItems lack; the
        // NBA entry has only its id and name.
        Files.write(file.toPath(), ("{\"leagues\":[{\"idLeague\":4387,\"strLeague\":\" \ud83c\udf1f NBA\"},"
                + "{\"idLeague\":4328,\"strLeague\":\" \ud83c\udf1f English Premier League\",\"strSport\":\"\u2b50 Favorites\",\"strLeagueAlternate\":\"EPL\"}]}").getBytes());
        // Clears the load-once flag so loadFavorites rereads the file just written instead of
        // keeping earlier state.
        SportsScreenTest.readFavoritesAgain();
        FavoritesManager.loadFavorites(context);
        assertTrue(FavoritesManager.isFavorite(epl));
        assertTrue(FavoritesManager.isFavorite(nba));

        FavoritesManager.removeFavorite(context, nba);
        // After NBA is removed, the rewritten file's first entry is the EPL one, stored with a
        // single prefix rather than a second one added to the loaded name.
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()))).getJSONArray("leagues").getJSONObject(0);
        assertEquals(" \ud83c\udf1f English Premier League", saved.getString("strLeague"));

        // Unparseable JSON leaves no favorites loaded, so the earlier EPL entry no longer counts.
        Files.write(file.toPath(), "{not json".getBytes());
        SportsScreenTest.readFavoritesAgain();
        FavoritesManager.loadFavorites(context);
        assertFalse(FavoritesManager.isFavorite(epl));
    }
}
