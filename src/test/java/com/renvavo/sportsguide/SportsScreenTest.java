/*
 * Drives RTXSport, the sports screen, under Robolectric against the SportsStandIn from
 * AppUnderTest: start() stores the API key, builds the activity and waits for its league list,
 * which loads in the background, and the tests then click rows, type into search boxes and open
 * dialogs. Lists are read back through their adapters with names() and eventNames(), and dialog
 * fields are looked up by resource name through RtxUtils. Tests that edit standIn's rows or the
 * hot-leagues URL put them back in finally blocks.
 */
package com.renvavo.sportsguide;

import static com.renvavo.sportsguide.AppUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvavo.sportsguide.sports.activity.RTXSport;
import com.renvavo.sportsguide.sports.activity.RTXSportCalander;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.SportsStandIn;
import unnamed.ApiUrls;
import unnamed.ChannelEventItem;
import unnamed.FavoritesManager;
import unnamed.ImageCache;
import unnamed.RtxUtils;

@RunWith(RobolectricTestRunner.class)
public class SportsScreenTest {
    static final int SPORTS = 9;
    /**
     * Seven league rows by default: four leagues, the TV-today entry and two hot-league entries,
     * as the listing test shows.
     */
    static final int LEAGUES = 7;
    /**
     * Shared data source whose league and channel rows some tests edit and then restore.
     */
    SportsStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = AppUnderTest.standIn();
    }

    /** RTXSport with the sport_api key that splash stores, waited on until its leagues are listed. */
    static RTXSport start() {
        return start(LEAGUES);
    }

    static RTXSport start(int leagues) {
        // commit writes synchronously, so the key is in place when the activity reads it during
        // setup.
        AppUnderTest.prefs().edit().putString("sport_api", "3").commit();
        RTXSport activity = Robolectric.buildActivity(RTXSport.class).setup().get();
        // Leagues arrive from background requests, so this polls until the adapter is attached and
        // holds the expected count; a smaller count such as 5 is passed when the hot leagues are
        // meant to fail.
        waitFor(() -> activity.leagueListView.getAdapter() != null && activity.leagueAdapter.getCount() == leagues);
        return activity;
    }

    /**
     * Reads each adapter item's label by reflection: getTitle for ChannelEventItem, getName for
     * anything else, and toString when the item has no such method.
     */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            try {
                names.add((String) item.getClass().getMethod(item instanceof ChannelEventItem ? "getTitle" : "getName").invoke(item));
            } catch (ReflectiveOperationException e) {
                names.add(String.valueOf(item));
            }
        }
        return names;
    }

    static List<String> eventNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Inflates each row with no view to reuse and reads its event_name text, so the result
            // is what the row shows rather than the item's fields.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(RtxUtils.getResourceId("event_name", list.getContext(), RtxUtils.idType))).getText().toString());
        }
        return names;
    }

    static void click(ListView list, int position) {
        // Passes no row view and uses the position as the id, so listeners that need only the
        // position can be driven without laid-out rows.
        list.performItemClick(null, position, position);
    }

    static <T extends View> T dialogView(Dialog dialog, String name) {
        return dialog.findViewById(RtxUtils.getResourceId(name, dialog.getContext(), RtxUtils.idType));
    }

    /** The channels dialog, once the request has answered and it replaced the progress dialog. */
    static Dialog channelDialog() {
        // A progress dialog is shown first; waiting for a showing dialog that has a tv_channel
        // view skips it and returns only the channels dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogView(ShadowDialog.getLatestDialog(), "tv_channel") != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, String name) {
        return ((TextView) dialogView(dialog, name)).getText().toString();
    }

    @Test
    public void withoutAnApiKeyItAsksForOne() {
        // No sport_api key is stored here, so the screen stops at the loading panel with the
        // request for a key.
        RTXSport activity = Robolectric.buildActivity(RTXSport.class).setup().get();

        assertEquals("API Key Not found please add And Retry", activity.loadingText.getText().toString());
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void startListsTheFixedEntriesTheSportsThenTheLeaguesTvTodayAndHotLeagues() {
        RTXSport activity = start();

        // Five fixed entries precede the sports read from standIn.
        assertEquals(List.of("\uD83C\uDF1F All Sports", "\u2B50 Favorites", "\uD83D\uDCAB Events", "\uD83D\uDD25 Hot Leagues",
                "\uD83D\uDCC5 Calendar", "Soccer", "Basketball", "Tennis", "Cricket"), names(activity.sportListView));
        // The four leagues come first, then the TV-today entry, then one prefixed entry per hot
        // league, giving LEAGUES rows.
        assertEquals(List.of("English Premier League", "Spanish La Liga", "NBA", "WNBA", "\uD83D\uDCAB Sports On TV today",
                "\uD83D\uDD25 English Premier League", "\uD83D\uDD25 NBA"), names(activity.leagueListView));
    }

    @Test
    public void aLeagueWithAnEmptyNameIsListedWithTheOthers() {
        // The row follows standIn's league format; id 4600 is removed afterwards so other tests
        // see the default list.
        standIn.leagues.add(new String[]{"league", "4600", "", "Soccer", "", "2026", "-"});
        try {
            // With eight rows, index 4 is the new league, placed after the four existing ones and
            // ahead of the TV-today entry.
            assertEquals("", names(start(LEAGUES + 1).leagueListView).get(4));
        } finally {
            standIn.leagues.removeIf(league -> league[1].equals("4600"));
        }
    }

    @Test
    public void aMalformedHotLeaguesAnswerStillListsTheOtherLeagues() {
        String hot = ApiUrls.hotUrl;
        // Points the hot-leagues request at an image so its answer cannot be parsed as JSON.
        ApiUrls.hotUrl = standIn.address() + "img/hot.png";
        try {
            // Only five rows are expected: the hot-league entries are dropped while the rest still
            // load, and the loading text carries the parse error.
            RTXSport activity = start(5);
            assertEquals(List.of("English Premier League", "Spanish La Liga", "NBA", "WNBA", "\uD83D\uDCAB Sports On TV today"),
                    names(activity.leagueListView));
            assertEquals("JSON Parsing Error: H2015605-E-01", activity.loadingText.getText().toString());
        } finally {
            ApiUrls.hotUrl = hot;
        }
    }

    @Test
    public void aSportClickFiltersTheLeaguesAndCalendarOpensItsScreen() {
        RTXSport activity = start();
        // Each pair is a sport-list position and the league count it leaves: Soccer 3 (two leagues
        // and one hot entry), Hot Leagues 2, Events 1 (TV today), Favorites 0 with none stored,
        // Basketball 3, and All Sports back to 7.
        int[][] expected = {{5, 3}, {3, 2}, {2, 1}, {1, 0}, {6, 3}, {0, LEAGUES}};
        for (int[] sportAndCount : expected) {
            click(activity.sportListView, sportAndCount[0]);
            waitFor(() -> activity.leagueAdapter.getCount() == sportAndCount[1]);
        }
        click(activity.sportListView, 5);
        waitFor(() -> activity.leagueAdapter.getCount() == 3);
        assertEquals(List.of("English Premier League", "Spanish La Liga", "\uD83D\uDD25 English Premier League"), names(activity.leagueListView));

        // Position 4 is the Calendar entry, which starts RTXSportCalander instead of filtering.
        click(activity.sportListView, 4);
        assertEquals(RTXSportCalander.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLeagueClickShowsItsDetailsAndNextEvents() {
        RTXSport activity = start();

        // Row 0 is the English Premier League; its details and two upcoming events load in the
        // background.
        click(activity.leagueListView, 0);

        // The event list switches over to eventAdapter, so both the adapter and its count are
        // waited on.
        waitFor(() -> activity.eventListView.getAdapter() == activity.eventAdapter && activity.eventAdapter.getCount() == 2);
        assertEquals("English Premier League", activity.leagueNameText.getText().toString());
        assertEquals("Soccer", activity.sportNameText.getText().toString());
        assertEquals("CurrentSeason 2026-2027", activity.seasonText.getText().toString());
        assertEquals(View.VISIBLE, activity.namePanel.getVisibility());
        assertEquals(List.of("Arsenal vs Chelsea", "Liverpool vs Everton"), eventNames(activity.eventListView));
        assertEquals(View.GONE, activity.noEventLayout.getVisibility());
    }

    @Test
    public void theTvTodayEntryListsTodaysTvEventsAndALeagueWithoutEventsShowsTheNoEventPanel() {
        RTXSport activity = start();

        // Row 4 is the TV-today entry, which swaps in tvScheduleAdapter and labels each event with
        // its sport in parentheses.
        click(activity.leagueListView, 4);
        waitFor(() -> activity.eventListView.getAdapter() == activity.tvScheduleAdapter && activity.tvScheduleAdapter.getCount() == 2);
        assertEquals("Sports On TV today", activity.leagueNameText.getText().toString());
        assertEquals(List.of("Arsenal vs Chelsea (Soccer )", "Lakers vs Celtics (Basketball )"), eventNames(activity.eventListView));

        boolean[] told = {false};
        // The observer flags a change notification from the TV adapter once the screen moves to
        // another league.
        activity.tvScheduleAdapter.registerDataSetObserver(AppUnderTest.observer(told));
        // Row 3 is WNBA, which has no events in standIn, so the empty panel shows and the event
        // search box is hidden.
        click(activity.leagueListView, 3);
        waitFor(() -> activity.noEventLayout.getVisibility() == View.VISIBLE);
        assertEquals("WNBA", activity.leagueNameText.getText().toString());
        assertEquals(View.GONE, activity.eventSearchBox.getVisibility());
        assertTrue(told[0]);
    }

    @Test
    public void anEventClickOpensTheChannelsDialog() {
        RTXSport activity = start();
        click(activity.leagueListView, 0);
        waitFor(() -> activity.eventListView.getAdapter() == activity.eventAdapter && activity.eventAdapter.getCount() == 2);

        click(activity.eventListView, 0);

        Dialog dialog = channelDialog();
        // The expected date is computed at run time, and the UTC line pairs it with a fixed 15:00.
        String today = RtxUtils.getCurrentDate();
        assertEquals("Arsenal vs Chelsea", text(dialog, "event_name"));
        assertEquals("English Premier League", text(dialog, "event_league"));
        assertEquals("Channels showing this event", text(dialog, "tv_channel"));
        assertTrue(text(dialog, "event_date").contains(today));
        assertEquals("\ud83d\uddd3\ufe0f UTC Date and Time :" + today + "T15:00:00", text(dialog, "event_time"));
        // The grid is found under the resource name channe_lst as it stands.
        GridView channels = dialogView(dialog, "channe_lst");
        assertEquals(List.of("Sky Sports", "NBC Sports"), names(channels));
    }

    @Test
    public void aTvEventWithoutChannelsOpensTheDialogWithNoChannelDetails() {
        RTXSport activity = start();
        click(activity.leagueListView, 4);
        waitFor(() -> activity.eventListView.getAdapter() == activity.tvScheduleAdapter && activity.tvScheduleAdapter.getCount() == 2);
        // Drops the channel row with id 9004 before the click so the Lakers event has none; the
        // finally block adds the same row back.
        standIn.channels.removeIf(row -> row[1].equals("9004"));
        try {
            click(activity.eventListView, 1);

            Dialog dialog = channelDialog();
            // For a TV event the dialog's name field holds the sport and its league field the
            // event title.
            assertEquals("Basketball", text(dialog, "event_name"));
            assertEquals("Lakers vs Celtics", text(dialog, "event_league"));
            assertEquals("There are currently no channel details.", text(dialog, "tv_channel"));
            // Even with no channels the grid gets an adapter, with zero rows.
            assertEquals(0, ((GridView) dialogView(dialog, "channe_lst")).getAdapter().getCount());
        } finally {
            standIn.channels.add(new String[]{"tv", "9004", "ESPN", "espn"});
        }
    }

    @Test
    public void theChannelsDialogOpensForAnEventWhoseDateTimeDoesNotParse() {
        RTXSport activity = start();

        // Calls the helper directly with empty date and time strings, which parse to empty parts.
        RtxUtils.showChannelDialog(activity, activity.tvEventListAdapter, "Soccer", "Arsenal vs Chelsea", "", "");

        // Both local parts are blank, yet the dialog still opens with its labels.
        assertEquals("\ud83d\udcc5 Local Date:  | \u231a Local Time: ", text(channelDialog(), "event_date"));
    }

    @Test
    public void aLongClickStarsALeagueKeepsItOnTheNextStartAndASecondOneRemovesIt() throws Exception {
        RTXSport activity = start();

        // The listener returns true, consuming the long click, and stars the league at row 0.
        assertTrue(activity.leagueListView.getOnItemLongClickListener().onItemLongClick(activity.leagueListView, null, 0, 0));
        assertEquals("English Premier League Favorites added!", ShadowToast.getTextOfLatestToast());
        // The favorite is listed first with a prefix while the count stays at seven.
        waitFor(() -> activity.leagueAdapter.getCount() == LEAGUES && names(activity.leagueListView).get(0).equals("\u2B50 English Premier League"));
        File favorites = new File(activity.getCacheDir(), "favorites.json");
        assertTrue(new String(Files.readAllBytes(favorites.toPath())).contains("4328"));

        // Acts like a new process, so the next screen rereads the favorites from the file.
        readFavoritesAgain();
        RTXSport next = start();
        assertEquals("\u2B50 English Premier League", names(next.leagueListView).get(0));

        // A second long click on the starred row removes it; the row returns to its plain name and
        // the file no longer holds its id.
        next.leagueListView.getOnItemLongClickListener().onItemLongClick(next.leagueListView, null, 0, 0);
        assertEquals("\u2B50 English Premier League Favorites removed!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> next.leagueAdapter.getCount() == LEAGUES && names(next.leagueListView).get(0).equals("English Premier League"));
        assertFalse(new String(Files.readAllBytes(favorites.toPath())).contains("4328"));
    }

    /** What a new process does: FavoritesManager reads favorites.json once, on its first load. */
    static void readFavoritesAgain() throws Exception {
        // Resets the private static flag by reflection, so the next loadFavorites reads the file
        // again.
        Field loaded = FavoritesManager.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
    }

    @Test
    public void typingInEachSearchBoxFiltersItsList() {
        RTXSport activity = start();

        // Matching ignores case and works on substrings: "ten" leaves only Tennis.
        activity.sportSearchBox.setText("ten");
        waitFor(() -> activity.sportAdapter.getCount() == 1);
        assertEquals(List.of("Tennis"), names(activity.sportListView));

        // "nba" matches NBA, WNBA and the hot NBA entry, three rows.
        activity.leagueSearchBox.setText("nba");
        waitFor(() -> activity.leagueAdapter.getCount() == 3);

        // Row 0 of the filtered list is NBA, whose two events are loaded.
        click(activity.leagueListView, 0);
        waitFor(() -> activity.eventListView.getAdapter() == activity.eventAdapter && activity.eventAdapter.getCount() == 2);
        // The event filter searches only this league's events, so "chelsea", found only among the
        // other league's events, matches none.
        activity.eventSearchBox.setText("lakers");
        waitFor(() -> activity.eventAdapter.getCount() == 1);
        activity.eventSearchBox.setText("chelsea");
        waitFor(() -> activity.eventAdapter.getCount() == 0);
    }

    @Test
    public void eachSettingsIconResizesItsListAtOnceAndANewScreenRestoresIt() {
        RTXSport activity = start();

        // Each settings icon opens a size dialog whose sliders change their own list at once, with
        // no confirm step.
        activity.sportSettingsIcon.performClick();
        AlertDialog sports = (AlertDialog) ShadowDialog.getLatestDialog();
        // Slider 1 at full progress sets the sport text size to 40.
        seekBar(sports, 1).setProgress(100);
        assertEquals(40f, activity.sportAdapter.textSize, 0.01f);

        activity.leagueSettingsIcon.performClick();
        AlertDialog leagues = (AlertDialog) ShadowDialog.getLatestDialog();
        // Slider 0 at full progress doubles the league row scale, while the sport list keeps its
        // scale of 1.
        seekBar(leagues, 0).setProgress(100);
        assertEquals(2f, activity.leagueAdapter.rowScale, 0.01f);
        assertEquals(1f, activity.sportAdapter.rowScale, 0.01f);

        // A new screen starts with both sizes, so they outlive the activity.
        RTXSport next = start();
        assertEquals(40f, next.sportAdapter.textSize, 0.01f);
        assertEquals(2f, next.leagueAdapter.rowScale, 0.01f);
    }

    /** The n-th slider of the size dialog. */
    static SeekBar seekBar(AlertDialog dialog, int n) {
        LinearLayout panel = (LinearLayout) shadowOf(dialog).getView();
        // Sliders sit at odd child indexes, each after one other child: slider 1 is child 3.
        return (SeekBar) panel.getChildAt(2 * n + 1);
    }

    @Test
    public void backOnceWarnsAndTwiceFinishes() {
        RTXSport activity = start();

        // The first press only warns with a toast; the second, straight after, finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSelectedSportRowIsBlackAndARecycledRowLosesIt() {
        RTXSport activity = start();
        ListView sports = activity.sportListView;
        // Marks row 5, Soccer, as selected directly on the adapter.
        activity.sportAdapter.selectedPosition = 5;

        View row = activity.sportAdapter.getView(5, null, sports);
        View container = row.findViewById(RtxUtils.getResourceId("portal_container", activity, RtxUtils.idType));
        // The selected row's container gets a black ColorDrawable.
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());

        // Rebinding the same view for row 6 clears the background, so a recycled row does not keep
        // the selection.
        activity.sportAdapter.getView(6, row, sports);
        assertNull(container.getBackground());
    }

    @Test
    public void aRowIconIsLoadedThroughTheImageCacheOrShowsThePlaceholder() {
        RTXSport activity = start();
        ListView sports = activity.sportListView;

        // Row 5's icon is fetched from standIn in the background, and its URL is kept in the
        // view's tag.
        ImageView soccer = sports.getAdapter().getView(5, null, sports).findViewById(RtxUtils.getResourceId("Sport_icon", activity, RtxUtils.idType));
        waitFor(() -> soccer.getDrawable() instanceof BitmapDrawable);
        String url = (String) soccer.getTag();
        assertTrue(url.startsWith(standIn.address()));
        // The loaded image is held in memory and also written to the disk cache in a file named by
        // the URL's hash code.
        assertTrue(ImageCache.get(url) != null);
        assertTrue(new File(ImageCache.diskCacheDir, String.valueOf(url.hashCode())).exists());

        // Row 0, All Sports, shows the ic_dns_services drawable instead of a fetched icon.
        ImageView allSports = sports.getAdapter().getView(0, null, sports).findViewById(RtxUtils.getResourceId("Sport_icon", activity, RtxUtils.idType));
        waitFor(() -> allSports.getDrawable() != null);
        assertEquals(RtxUtils.getResourceId("ic_dns_services", activity, RtxUtils.drawableType), shadowOf(allSports.getDrawable()).getCreatedFromResId());
    }
}
