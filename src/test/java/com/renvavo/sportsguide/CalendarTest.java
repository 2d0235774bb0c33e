/*
 * Robolectric tests of the calendar screen, run against the test server that AppUnderTest starts.
 * They check the lists built on opening, date and sport clicks, search filtering, the channel
 * dialog, failure paths and recycled event rows. Failure tests swap a static ApiUrls address for
 * one with no usable answer and restore it in a finally block, because static fields outlive a
 * single test.
 */
package com.renvavo.sportsguide;

import static com.renvavo.sportsguide.AppUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;

import com.renvavo.sportsguide.sports.activity.RTXSport;
import com.renvavo.sportsguide.sports.activity.RTXSportCalander;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.ApiUrls;
import unnamed.Event;
import unnamed.RtxUtils;
import unnamed.SportEventItem;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    LocalDate today;

    @Before
    public void setUp() throws Exception {
        // LocalDate.parse needs RtxUtils.getCurrentDate to return the yyyy-MM-dd form; every date
        // assertion below is measured from that value.
        AppUnderTest.standIn();
        today = LocalDate.parse(RtxUtils.getCurrentDate());
    }

    /** The calendar as the sports screen's Calendar entry opens it, waited on until today's events are listed. */
    static RTXSportCalander open() {
        RTXSport sports = SportsScreenTest.start();
        // Position 4 of the sports list is the Calendar entry. Its click only records the intent,
        // so the calendar activity is built here from that intent.
        SportsScreenTest.click(sports.sportListView, 4);
        Intent intent = shadowOf(sports).getNextStartedActivity();
        RTXSportCalander calendar = Robolectric.buildActivity(RTXSportCalander.class, intent).setup().get();
        // Today has three events on the test server; waiting for all three keeps later assertions
        // from racing the background load.
        waitFor(() -> calendar.eventList.getAdapter() != null && calendar.eventAdapter.getCount() == 3);
        return calendar;
    }

    static List<String> events(RTXSportCalander calendar) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < calendar.eventAdapter.getCount(); i++) names.add(calendar.eventAdapter.getItem(i).getEventName());
        return names;
    }

    @Test
    public void openingListsSportsTwentyOneDatesTodaysEventsAndTheHeader() {
        RTXSportCalander calendar = open();

        assertEquals(List.of("Soccer", "Basketball", "Tennis", "Cricket"), SportsScreenTest.names(calendar.sportList));
        List<String> dates = SportsScreenTest.names(calendar.dateList);
        assertEquals(21, dates.size());
        // The 21 dates run from five days back to fifteen ahead, with today at index 5: index 0 is
        // today minus 5 and index 20 is today plus 15.
        assertEquals(today.minusDays(5).toString(), dates.get(0));
        assertEquals(today.toString(), dates.get(5));
        assertEquals(today.plusDays(15).toString(), dates.get(20));
        assertEquals(List.of("Arsenal vs Chelsea", "Barcelona vs Sevilla", "Lakers vs Celtics"), events(calendar));
        // Month and weekday names are compared in full US English form, and the day is
        // zero-padded, so the 7th reads "07".
        assertEquals(today.getMonth().getDisplayName(TextStyle.FULL, Locale.US), calendar.monthText.getText().toString());
        assertEquals(String.format("%02d", today.getDayOfMonth()), calendar.dateText.getText().toString());
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), calendar.dayOfWeekText.getText().toString());
        assertEquals("All Sports", calendar.sportNameText.getText().toString());
        assertNotEquals(0, shadowOf(calendar.loadingImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedSportsRequestSaysSoAndHidesTheLoadingPanel() {
        SportsScreenTest.start();
        String allSports = ApiUrls.allSportsUrl;
        ApiUrls.allSportsUrl = AppUnderTest.standIn.address() + "nothing.php";
        try {
            RTXSportCalander calendar = Robolectric.buildActivity(RTXSportCalander.class).setup().get();
            waitFor(() -> "Failed to load the game list.....".equals(calendar.loadingText.getText().toString()));
            // After the failure text shows, two more seconds of main-looper time let the delayed
            // hiding of the loading panel run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, calendar.loadingPanel.getVisibility());
        } finally {
            ApiUrls.allSportsUrl = allSports;
        }
    }

    @Test
    public void aDateClickListsThatDaysEventsAndADayWithoutEventsShowsTheNoEventPanel() {
        RTXSportCalander calendar = open();

        // Index 6 is tomorrow, because index 5 is today; index 7 below is the day after, which has
        // no events.
        SportsScreenTest.click(calendar.dateList, 6);
        waitFor(() -> events(calendar).equals(List.of("Liverpool vs Everton")));
        assertEquals(String.format("%02d", today.plusDays(1).getDayOfMonth()), calendar.dateText.getText().toString());
        assertEquals(View.GONE, calendar.noEventPanel.getVisibility());

        SportsScreenTest.click(calendar.dateList, 7);
        waitFor(() -> calendar.noEventPanel.getVisibility() == View.VISIBLE);
        assertEquals(0, calendar.eventAdapter.getCount());
        assertEquals(View.GONE, calendar.eventSearchField.getVisibility());
    }

    @Test
    public void aMalformedDayAnswerAfterAListedDayTellsTheListItIsEmpty() {
        RTXSportCalander calendar = open();
        boolean[] told = {false};
        calendar.eventAdapter.registerDataSetObserver(AppUnderTest.observer(told));
        String dayEvents = ApiUrls.dayEventsUrl;
        // An image is not JSON, so parsing the day's answer fails; the list must still be notified
        // and end up empty.
        ApiUrls.dayEventsUrl = AppUnderTest.standIn.address() + "img/day.png";
        try {
            SportsScreenTest.click(calendar.dateList, 6);
            waitFor(() -> "Error(code 141452-e2)".equals(calendar.loadingText.getText().toString()));
            assertTrue(told[0]);
            assertEquals(0, calendar.eventAdapter.getCount());
        } finally {
            ApiUrls.dayEventsUrl = dayEvents;
        }
    }

    @Test
    public void aSportClickListsOnlyThatSportsEventsOfTheDay() {
        RTXSportCalander calendar = open();

        // Position 0 of the sports list is Soccer, and two of today's three events are soccer.
        SportsScreenTest.click(calendar.sportList, 0);

        waitFor(() -> events(calendar).equals(List.of("Arsenal vs Chelsea", "Barcelona vs Sevilla")));
        assertEquals("Soccer", calendar.sportNameText.getText().toString());
    }

    @Test
    public void anEventClickOpensItsChannelsOrSaysThereAreNone() {
        RTXSportCalander calendar = open();

        // The first event's dialog grid lists two channels. The second event has none, which
        // changes the heading text.
        SportsScreenTest.click(calendar.eventList, 0);
        Dialog dialog = SportsScreenTest.channelDialog();
        assertEquals("Soccer", SportsScreenTest.text(dialog, "event_name"));
        assertEquals("Arsenal vs Chelsea", SportsScreenTest.text(dialog, "event_league"));
        assertEquals("Channels showing this event", SportsScreenTest.text(dialog, "tv_channel"));
        assertEquals(2, ((GridView) SportsScreenTest.dialogView(dialog, "channe_lst")).getAdapter().getCount());
        dialog.dismiss();

        SportsScreenTest.click(calendar.eventList, 1);
        Dialog none = SportsScreenTest.channelDialog();
        assertEquals("Barcelona vs Sevilla", SportsScreenTest.text(none, "event_league"));
        assertEquals("There are currently no channel details.", SportsScreenTest.text(none, "tv_channel"));
    }

    @Test
    public void aRecycledEventRowWithoutAHomeBadgeShowsNoEarlierAwayBadgeOnEitherScreen() throws Exception {
        RTXSportCalander calendar = open();
        View row = calendar.eventAdapter.getView(0, null, calendar.eventList);
        ImageView away = row.findViewById(RtxUtils.getResourceId("icon_AwayTeam", calendar, RtxUtils.idType));
        waitFor(() -> away.getDrawable() != null);

        // One argument per constructor parameter: index 0 is the id, 2 the event name and 25 the
        // home badge, set to the text "null"; the rest stay empty. Event has one constructor, so
        // getConstructors()[0] is that constructor.
        Object[] values = new Object[48];
        Arrays.fill(values, "");
        values[0] = 9100;
        values[2] = "Lakers vs Celtics";
        values[25] = "null";
        calendar.eventAdapter.updateEvents(List.of((Event) Event.class.getConstructors()[0].newInstance(values)));
        // Passing the same row back makes the adapter reuse it. Its away image still holds the
        // first event's badge, so a null drawable after settling shows the row was cleared.
        calendar.eventAdapter.getView(0, row, calendar.eventList);
        AppUnderTest.settle();
        assertNull(away.getDrawable());

        RTXSport sports = (RTXSport) RTXSport.activityInstance;
        String img = AppUnderTest.standIn.address() + "img/";
        // The sports screen's event list gets the same check. The first item has both badges, the
        // second has "null" for both, and the second item's row is recycled from the first.
        sports.eventAdapter.setItems(List.of(new SportEventItem(9001, "Arsenal vs Chelsea", "EPL", "", "", "", img + "arsenal.png", img + "chelsea.png", ""),
                new SportEventItem(9002, "Liverpool vs Everton", "EPL", "", "", "", "null", "null", img + "league.png")));
        View sportsRow = sports.eventAdapter.getView(0, null, sports.eventListView);
        ImageView sportsAway = sportsRow.findViewById(RtxUtils.getResourceId("icon_AwayTeam", sports, RtxUtils.idType));
        waitFor(() -> sportsAway.getDrawable() != null);
        sports.eventAdapter.getView(1, sportsRow, sports.eventListView);
        AppUnderTest.settle();
        assertNull(sportsAway.getDrawable());
    }

    @Test
    public void typingInTheSearchBoxesFiltersSportsAndEvents() {
        RTXSportCalander calendar = open();

        // Each search box filters only its own list: "bask" leaves just Basketball, and "lakers"
        // leaves just the Lakers event.
        calendar.sportSearchField.setText("bask");
        waitFor(() -> SportsScreenTest.names(calendar.sportList).equals(List.of("Basketball")));

        calendar.eventSearchField.setText("lakers");
        waitFor(() -> events(calendar).equals(List.of("Lakers vs Celtics")));
    }
}
