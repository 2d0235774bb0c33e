/*
 * Runs a sports calendar screen with three lists: sports, dates and the events for the chosen date
 * and sport. Tapping an event opens a dialog of the channels that show it. onCreate first stores
 * the default query parts and header values through RtxUtils.saveString. It then wraps the shared
 * RtxUtils lists in adapters and calls loadSports. A successful sports load calls
 * collectCalendarData, which builds the date list and then calls loadEvents, so events are fetched
 * only after the sports list has parsed. Picking a sport or a date saves a new query part and
 * header value, then calls loadEvents and showDisplayHeader again, so the saved strings are the
 * state shared between the handlers.
 */
package com.renvavo.sportsguide.sports.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.ChannelEventItem;
import unnamed.ChannelListAdapter;
import unnamed.DownloadTextTask;
import unnamed.Event;
import unnamed.EventAdapter;
import unnamed.ImageLoadTask;
import unnamed.RtxUtils;
import unnamed.Sport;
import unnamed.SportAdapter2;
import unnamed.SportItem;
import unnamed.SportNameAdapter;

public class RTXSportCalander extends Activity {
    /**
     * Channel rows for the most recently tapped event; loadTvEvents clears and refills this list
     * on every response.
     */
    public ArrayList<ChannelEventItem> tvEvents = new ArrayList<>();
    public ArrayList<Sport> sports = new ArrayList<>();
    public ArrayList<SportItem> calendarDates = new ArrayList<>();
    public ArrayList<Event> events = new ArrayList<>();
    /**
     * The "yyyy-MM-dd" form is used both for the date list labels and for the "?d=" query value,
     * so a tapped date label can be sent to the server unchanged.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Captured once when the activity is created and never advanced; the date list is always
     * centred on this instant, and only clones of it are shifted.
     */
    public Calendar calendar = Calendar.getInstance();
    public ImageView commonBackground, sportIcon, leagueLogo, loadingImage;
    public TextView monthText, dateText, dayOfWeekText, sportNameText, loadingText;
    public LinearLayout detailsPanel;
    public RelativeLayout leaguePanel, loadingPanel, noEventPanel;
    public ListView dateList, sportList, eventList;
    public EditText sportSearchField, eventSearchField;
    public ProgressDialog progressDialog;
    public SportNameAdapter sportAdapter;
    public SportAdapter2 dateAdapter;
    public EventAdapter eventAdapter;
    public ChannelListAdapter tvEventAdapter;

    /**
     * Shows the loading panel (state 1) and the header, then downloads the sports list. Only a
     * successful parse goes on to collectCalendarData, so a failure here leaves the date and event
     * lists empty.
     */
    public void loadSports() {
        showStatus("Loading Sports list...", 1);
        showDisplayHeader();
        commonBackground.setVisibility(ImageView.INVISIBLE);
        String sportsApiUrl = ApiUrls.allSportsUrl;

        new DownloadTextTask(sportsApiUrl, new DownloadTextTask.ResultCallback() {
            @Override
            public void onResult(String jsonResponse) {
                // A null or literal "null" body reports the failure as a parse error does, and the
                // loading panel is hidden.
                if (jsonResponse == null || jsonResponse.equals("null")) {
                    showStatus("Failed to load the game list.....", 2);
                    return;
                }
                try {
                    // The shared list behind the sport adapter is emptied first, so a failed parse
                    // never leaves rows from a previous load.
                    RtxUtils.calendarSports.clear();
                    sports.clear();
                    // A body without a "sports" array, or one where it is JSON null, throws here
                    // and ends in the catch block.
                    JSONArray sportsArray = new JSONObject(jsonResponse).getJSONArray("sports");
                    for (int i = 0; i < sportsArray.length(); i++) {
                        JSONObject sportObject = sportsArray.getJSONObject(i);
                        int sportId = sportObject.getInt("idSport");
                        String sportName = sportObject.getString("strSport");
                        // A missing background thumbnail falls back to the all-sports image. A
                        // missing icon makes getString throw, which discards every sport already
                        // parsed.
                        String backgroundUrl = sportObject.optString("strSportThumbBW", ApiUrls.allSportsImage);
                        String iconUrl = sportObject.getString("strSportIconGreen");
                        Sport sport = new Sport(sportId, sportName, iconUrl, backgroundUrl);
                        sports.add(sport);
                    }
                    // Attaches the adapter and click listener each time a load succeeds. The
                    // adapter must be in place before its items are replaced.
                    setupSportList();
                    sportAdapter.updateItems(sports);
                    showStatus("Loading the Sports list is successful....", 13);
                    // Chained here so that the date list and the first event search start only
                    // after the sports list is ready.
                    collectCalendarData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    RtxUtils.calendarSports.clear();
                    sports.clear();
                    showStatus("Failed to load the game list.....", 2);
                }
            }
        }).execute();
    }

    /**
     * Builds the query from the saved date and sport parts and downloads that day's events. Each
     * outcome ends with state 2, which hides the loading panel after the delay. Either the event
     * list or the no-event panel is left visible.
     */
    public void loadEvents() {
        showStatus("Searching for events related to the date...", 13);
        String eventsApiUrl = buildEventsUrl();
        new DownloadTextTask(eventsApiUrl, new DownloadTextTask.ResultCallback() {
            @Override
            public void onResult(String jsonResponse) {
                // Unlike the TV lookup, a literal "null" body is caught here before parsing. The
                // lists are left as they were.
                if (jsonResponse == null || jsonResponse.equals("null")) {
                    showStatus("Error(code 141452-e2)", 2);
                    return;
                }
                try {
                    RtxUtils.calendarEvents.clear();
                    events.clear();
                    JSONObject rootObject = new JSONObject(jsonResponse);
                    // isNull is true both when "events" is missing and when the server sends it as
                    // JSON null, which is how a date with no events arrives. That case takes the
                    // else branch and shows the no-event panel.
                    if (!rootObject.isNull("events")) {
                        JSONArray eventsArray = rootObject.getJSONArray("events");
                        for (int i = 0; i < eventsArray.length(); i++) {
                            JSONObject eventObject = eventsArray.getJSONObject(i);
                            // Every field is read with a default, so a single missing key cannot
                            // abort the whole list. A missing idEvent becomes 0 and missing text
                            // becomes "".
                            int idEvent = eventObject.optInt("idEvent", 0);
                            String idAPIfootball = eventObject.optString("idAPIfootball", "");
                            String strEvent = eventObject.optString("strEvent", "");
                            String strEventAlternate = eventObject.optString("strEventAlternate", "");
                            String strFilename = eventObject.optString("strFilename", "");
                            String strSport = eventObject.optString("strSport", "");
                            String idLeague = eventObject.optString("idLeague", "");
                            String strLeague = eventObject.optString("strLeague", "");
                            String strLeagueBadge = eventObject.optString("strLeagueBadge", "");
                            String strSeason = eventObject.optString("strSeason", "");
                            String strDescriptionEN = eventObject.optString("strDescriptionEN", "");
                            String strHomeTeam = eventObject.optString("strHomeTeam", "");
                            String strAwayTeam = eventObject.optString("strAwayTeam", "");
                            String intHomeScore = eventObject.optString("intHomeScore", "");
                            String intRound = eventObject.optString("intRound", "");
                            String intAwayScore = eventObject.optString("intAwayScore", "");
                            String intSpectators = eventObject.optString("intSpectators", "");
                            String strOfficial = eventObject.optString("strOfficial", "");
                            String strTimestamp = eventObject.optString("strTimestamp", "");
                            String dateEvent = eventObject.optString("dateEvent", "");
                            String dateEventLocal = eventObject.optString("dateEventLocal", "");
                            String strTime = eventObject.optString("strTime", "");
                            String strTimeLocal = eventObject.optString("strTimeLocal", "");
                            String strGroup = eventObject.optString("strGroup", "");
                            String idHomeTeam = eventObject.optString("idHomeTeam", "");
                            String strHomeTeamBadge = eventObject.optString("strHomeTeamBadge", "");
                            String idAwayTeam = eventObject.optString("idAwayTeam", "");
                            String strAwayTeamBadge = eventObject.optString("strAwayTeamBadge", "");
                            String intScore = eventObject.optString("intScore", "");
                            String intScoreVotes = eventObject.optString("intScoreVotes", "");
                            String strResult = eventObject.optString("strResult", "");
                            String idVenue = eventObject.optString("idVenue", "");
                            String strVenue = eventObject.optString("strVenue", "");
                            String strCountry = eventObject.optString("strCountry", "");
                            String strCity = eventObject.optString("strCity", "");
                            String strPoster = eventObject.optString("strPoster", "");
                            String strSquare = eventObject.optString("strSquare", "");
                            String strFanart = eventObject.optString("strFanart", "");
                            String strThumb = eventObject.optString("strThumb", "");
                            String strBanner = eventObject.optString("strBanner", "");
                            String strMap = eventObject.optString("strMap", "");
                            String strTweet1 = eventObject.optString("strTweet1", "");
                            String strTweet2 = eventObject.optString("strTweet2", "");
                            String strTweet3 = eventObject.optString("strTweet3", "");
                            String strVideo = eventObject.optString("strVideo", "");
                            String strStatus = eventObject.optString("strStatus", "");
                            String strPostponed = eventObject.optString("strPostponed", "");
                            String strLocked = eventObject.optString("strLocked", "");

                            Event event = new Event(idEvent, idAPIfootball, strEvent, strEventAlternate,
                                strFilename, strSport, idLeague, strLeague, strLeagueBadge, strSeason,
                                strDescriptionEN, strHomeTeam, strAwayTeam, intHomeScore, intRound,
                                intAwayScore, intSpectators, strOfficial, strTimestamp, dateEvent,
                                dateEventLocal, strTime, strTimeLocal, strGroup, idHomeTeam,
                                strHomeTeamBadge, idAwayTeam, strAwayTeamBadge, intScore, intScoreVotes,
                                strResult, idVenue, strVenue, strCountry, strCity, strPoster,
                                strSquare, strFanart, strThumb, strBanner, strMap, strTweet1,
                                strTweet2, strTweet3, strVideo, strStatus, strPostponed, strLocked);
                            events.add(event);
                        }
                        // The list view gets its adapter and listener only once events exist, so
                        // taps on the event list are handled only after the first non-empty load.
                        setupEventList();
                        eventAdapter.updateEvents(events);
                        showStatus("Finished Loading..", 2);
                        // The search field is shown only when there are events to filter. The else
                        // and catch branches hide it again.
                        noEventPanel.setVisibility(RelativeLayout.GONE);
                        eventSearchField.setVisibility(EditText.VISIBLE);
                    } else {
                        // Clears again and pushes the empty list to the adapter so that rows from
                        // the previous date or sport disappear.
                        RtxUtils.calendarEvents.clear();
                        events.clear();
                        eventAdapter.updateEvents(events);
                        showStatus("Finished Loading..", 2);
                        noEventPanel.setVisibility(RelativeLayout.VISIBLE);
                        eventSearchField.setVisibility(EditText.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed body is treated like an empty day: cleared lists, the no-event
                    // panel and no search field, plus an error message.
                    e.printStackTrace();
                    RtxUtils.calendarEvents.clear();
                    events.clear();
                    eventAdapter.updateEvents(events);
                    noEventPanel.setVisibility(RelativeLayout.VISIBLE);
                    eventSearchField.setVisibility(EditText.GONE);
                    showStatus("Error(code 141452-e2)", 2);
                }
            }
        }).execute();
    }
    /**
     * Shows a modal progress dialog and looks up TV listings for one event. The URL is lookupTvUrl
     * with the numeric id appended, for example id 123 gives lookupTvUrl + "123". Every path that
     * finishes with the activity still open shows the channel dialog, even when it has no rows.
     */
    public void loadTvEvents(int eventId, String sportName, String eventName, String dateTime, String imageUrl) {
        showProgress();
        new DownloadTextTask(ApiUrls.lookupTvUrl + eventId, new DownloadTextTask.ResultCallback() {
            @Override
            public void onResult(String jsonResponse) {
                // If the activity is already finishing when the response arrives, nothing is
                // touched and no dialog is opened on it.
                if (isFinishing()) return;
                RtxUtils.channelRows.clear();
                tvEvents.clear();
                // An empty or null body shows the dialog with no channels. A literal "null" body
                // is not caught here. It reaches the JSONObject parse, throws, and ends in the
                // catch block with the same empty dialog.
                if (jsonResponse == null || jsonResponse.isEmpty()) {
                    RtxUtils.channelRows.clear();
                    tvEvents.clear();
                    tvEventAdapter.setItems(tvEvents);
                    RtxUtils.showChannelDialog(RTXSportCalander.this, tvEventAdapter, sportName, eventName, dateTime, imageUrl);
                    hideProgress();
                    return;
                }
                try {
                    // Every field below is read with getInt or getString. One missing key throws
                    // and discards the rows already added, so the dialog opens empty.
                    JSONArray tvEventsArray = new JSONObject(jsonResponse).getJSONArray("tvevent");
                    for (int i = 0; i < tvEventsArray.length(); i++) {
                        JSONObject tvEventObject = tvEventsArray.getJSONObject(i);
                        int idEvent = tvEventObject.getInt("idEvent");
                        String strSport = tvEventObject.getString("strSport");
                        String strEvent = tvEventObject.getString("strEvent");
                        String strEventThumb = tvEventObject.getString("strEventThumb");
                        String strLogo = tvEventObject.getString("strLogo");
                        String strChannel = tvEventObject.getString("strChannel");
                        String strTimeStamp = tvEventObject.getString("strTimeStamp");
                        ChannelEventItem item = new ChannelEventItem(idEvent, strSport, strEvent, strEventThumb, strLogo, strChannel, strTimeStamp);
                        tvEvents.add(item);
                    }
                    tvEventAdapter.setItems(tvEvents);
                    RtxUtils.showChannelDialog(RTXSportCalander.this, tvEventAdapter, sportName, eventName, dateTime, imageUrl);
                    // Dismissed only after the channel dialog is shown, so the progress spinner
                    // covers the whole lookup.
                    hideProgress();
                } catch (JSONException e) {
                    RtxUtils.channelRows.clear();
                    tvEvents.clear();
                    tvEventAdapter.setItems(tvEvents);
                    RtxUtils.showChannelDialog(RTXSportCalander.this, tvEventAdapter, sportName, eventName, dateTime, imageUrl);
                    hideProgress();
                }
            }
        }).execute();
    }

    /**
     * Rebuilds the 21 date rows, oldest first: five days before the captured calendar day, that
     * day, then fifteen after. Index 0 is five days back, index 5 is the calendar day and index 20
     * is fifteen days ahead. The date adapter is then updated and the event search started.
     */
    public void collectCalendarData() {
        showStatus("Collecting data....", 13);
        calendarDates.clear();
        RtxUtils.dateItems.clear();
        for (int i = 5; i > 0; i--) {
            // Cloned so that shifting the copy never moves the base calendar. Otherwise each step
            // would add to the previous shift.
            Calendar date = (Calendar) calendar.clone();
            // Calendar.add normalises the result, so stepping back past the first of a month or
            // year gives the correct earlier month or year.
            date.add(Calendar.DAY_OF_YEAR, -i);
            SportItem item = new SportItem(dateFormat.format(date.getTime()));
            calendarDates.add(item);
        }
        SportItem todayItem = new SportItem(dateFormat.format(calendar.getTime()));
        calendarDates.add(todayItem);
        for (int i = 1; i <= 15; i++) {
            Calendar date = (Calendar) calendar.clone();
            date.add(Calendar.DAY_OF_YEAR, i);
            SportItem item = new SportItem(dateFormat.format(date.getTime()));
            calendarDates.add(item);
        }
        dateAdapter.updateItems(calendarDates);
        showStatus("Collecting data....", 13);
        // The date list gets its adapter only after the rows exist, and the event search runs last
        // so it uses the query parts saved in onCreate or by a tap.
        setupDateList();
        loadEvents();
    }

    /**
     * The date part must come first because it carries "?d=" and the sport part carries "&s=". The
     * sport part is "" for all sports. This gives dayEventsUrl + "?d=yyyy-MM-dd" + "&s=Name".
     */
    public String buildEventsUrl() {
        // Both parts are read from saved strings, so the URL always reflects the last date and
        // sport stored by onCreate or by a list tap.
        String sportQuery = RtxUtils.getRebrandString(this, "calandersport");
        String dateQuery = RtxUtils.getRebrandString(this, "calanderdate");
        return ApiUrls.dayEventsUrl + dateQuery + sportQuery;
    }

    /**
     * Checks for null as well, so it can run before any dialog has been created, as showProgress
     * does on its first call.
     */
    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up each view id by its resource name at run time. It must run after setContentView,
     * because findViewById searches only the inflated layout. A name the layout lacks leaves that
     * field null.
     */
    public void bindViews() {
        dateList = findViewById(RtxUtils.getResourceId("id_date", this, RtxUtils.idType));
        sportList = findViewById(RtxUtils.getResourceId("id_sport", this, RtxUtils.idType));
        eventList = findViewById(RtxUtils.getResourceId("id_event", this, RtxUtils.idType));
        commonBackground = findViewById(RtxUtils.getResourceId("commonbg", this, RtxUtils.idType));
        leaguePanel = findViewById(RtxUtils.getResourceId("nameleaguepanel", this, RtxUtils.idType));
        noEventPanel = findViewById(RtxUtils.getResourceId("noevent", this, RtxUtils.idType));
        leagueLogo = findViewById(RtxUtils.getResourceId("lLogo", this, RtxUtils.idType));
        loadingText = findViewById(RtxUtils.getResourceId("loading_text", this, RtxUtils.idType));
        loadingPanel = findViewById(RtxUtils.getResourceId("Loading_base", this, RtxUtils.idType));
        loadingImage = findViewById(RtxUtils.getResourceId("loading_img", this, RtxUtils.idType));
        detailsPanel = findViewById(RtxUtils.getResourceId("details_panel", this, RtxUtils.idType));
        monthText = findViewById(RtxUtils.getResourceId("calander_month", this, RtxUtils.idType));
        dateText = findViewById(RtxUtils.getResourceId("calander_date", this, RtxUtils.idType));
        dayOfWeekText = findViewById(RtxUtils.getResourceId("day_of_week", this, RtxUtils.idType));
        sportNameText = findViewById(RtxUtils.getResourceId("Sport_name_calander", this, RtxUtils.idType));
        sportIcon = findViewById(RtxUtils.getResourceId("Sport_icon_white", this, RtxUtils.idType));
        sportSearchField = findViewById(RtxUtils.getResourceId("search_sports", this, RtxUtils.idType));
        eventSearchField = findViewById(RtxUtils.getResourceId("search_event", this, RtxUtils.idType));
    }

    // state 1 shows the loading panel, 2 hides it after a delay, 13 shows it again if hidden
    public void showStatus(String message, int state) {
        // Every call changes the message and swaps in the next loading icon from RtxUtils,
        // whatever the state.
        loadingText.setText(message);
        loadingImage.setImageResource(RtxUtils.getNextRtxIcon(this));
        if (state == 2) {
            // Hides the panel 2000 ms later. A hide that is already pending still runs even if a
            // call with state 1 or 13 shows the panel within that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingPanel.setVisibility(RelativeLayout.GONE);
                }
            }, 2000);
        } else if (state == 1) {
            loadingPanel.setVisibility(RelativeLayout.VISIBLE);
        } else if (state == 13 && loadingPanel.getVisibility() == RelativeLayout.GONE) {
            loadingPanel.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    /**
     * Refreshes the header from the four saved values. The saved date string is split into month,
     * day and weekday parts, which fill the three calendar texts in that order.
     */
    public void showDisplayHeader() {
        String sportTitle = RtxUtils.getRebrandString(this, "display_sport");
        String dateTitle = RtxUtils.getRebrandString(this, "display_date");
        String sportIconUrl = RtxUtils.getRebrandString(this, "icon_url");
        String sportBackgroundUrl = RtxUtils.getRebrandString(this, "bg_url");
        String[] dateInfo = RtxUtils.parseDateParts(dateTitle);
        monthText.setText(dateInfo[0]);
        dateText.setText(dateInfo[1]);
        dayOfWeekText.setText(dateInfo[2]);
        sportNameText.setText(sportTitle);
        // Each image view is tagged with the URL about to be loaded into it before the load task
        // starts.
        sportIcon.setTag(sportIconUrl);
        new ImageLoadTask(RTXSport.appContext, sportIcon).execute(sportIconUrl);
        leagueLogo.setTag(sportBackgroundUrl);
        new ImageLoadTask(RTXSport.appContext, leagueLogo).execute(sportBackgroundUrl);
    }

    /**
     * Does nothing if the layout has no sport list, so the adapter and taps are simply absent in
     * that case.
     */
    public void setupSportList() {
        if (sportList == null) return;
        sportList.setAdapter(sportAdapter);
        sportList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sportList.setClickable(true);
        sportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The position indexes the shared RtxUtils list that the sport adapter was built
                // on, not the activity's own copy.
                Sport sport = RtxUtils.calendarSports.get(position);
                String sportName = sport.getName();
                String sportBackgroundUrl = sport.getBackgroundUrl();
                String sportIconUrl = sport.getIconUrl();
                // The sport part is stored with its "&s=" prefix. The saved date part is left
                // alone, so the next search keeps the chosen date and adds this sport.
                RtxUtils.saveString(RTXSport.activityInstance, "calandersport", "&s=" + sportName);
                RtxUtils.saveString(RTXSport.activityInstance, "display_sport", sportName);
                RtxUtils.saveString(RTXSport.activityInstance, "bg_url", sportBackgroundUrl);
                RtxUtils.saveString(RTXSport.activityInstance, "icon_url", sportIconUrl);
                sportAdapter.updateItems(sports);
                // Runs the new search first, then redraws the header with the sport name and
                // images saved just above.
                loadEvents();
                showDisplayHeader();
            }
        });
    }

    /**
     * Same setup as the sport list. A tap stores the tapped date and leaves the saved sport part
     * unchanged.
     */
    public void setupDateList() {
        if (dateList == null) return;
        dateList.setAdapter(dateAdapter);
        dateList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dateList.setClickable(true);
        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Reads the label from the shared date list, which holds "yyyy-MM-dd" strings from
                // collectCalendarData, so it can go into the query as it is.
                String date = RtxUtils.dateItems.get(position).getName();
                RtxUtils.saveString(RTXSport.activityInstance, "calanderdate", "?d=" + date);
                RtxUtils.saveString(RTXSport.activityInstance, "display_date", date);
                loadEvents();
                showDisplayHeader();
            }
        });
    }

    /**
     * A tap on an event saves the calendar banner and then opens the TV channel lookup for that
     * event.
     */
    public void setupEventList() {
        if (eventList == null) return;
        eventList.setAdapter(eventAdapter);
        eventList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        eventList.setClickable(true);
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                String bottomBanner=ApiUrls.calendarBannerImage;
                // Stored under "bottom_banner" before the channel lookup so that this screen's
                // banner is already saved when the dialog opens.
                RtxUtils.saveString(RTXSportCalander.this, "bottom_banner",bottomBanner);
                // Indexed in the shared RtxUtils events list that the event adapter wraps.
                Event selectedEvent = RtxUtils.calendarEvents.get(pos);
                int eventId= selectedEvent.getEventId();
                String sportName=selectedEvent.getSportName();
                String eventName=selectedEvent.getEventName();
                String dateTime = selectedEvent.getTimestamp();
                String imageUrl = selectedEvent.getThumbUrl();
                // An event with no thumbnail is shown with the placeholder image instead of an
                // empty URL.
                if(imageUrl.isEmpty() || imageUrl.equals("")){
                    imageUrl = ApiUrls.noThumbImage;
                }
                loadTvEvents(eventId,sportName,eventName,dateTime,imageUrl);
            }
        });
    }

    /**
     * Creates a new dialog on every call and overwrites the field, dismissing the one still showing
     * first. It cannot be cancelled, so it closes only through hideProgress.
     */
    public final void showProgress() {
        // Dismisses the old dialog before the field is overwritten.
        hideProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Inflates the layout by its resource name and binds views before anything else, because every
     * later step writes to those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RtxUtils.getResourceId("activity_rtx_sport_calander", this, RtxUtils.layoutType));
        bindViews();
        // Today's date in the query format. It seeds both the "?d=" query part and the header
        // date.
        String currentDate = dateFormat.format(calendar.getTime());
        RtxUtils.saveString(this, "calanderdate", "?d=" + currentDate);
        // An empty sport part means the first search covers all sports. The header defaults below
        // match that.
        RtxUtils.saveString(this, "calandersport", "");
        RtxUtils.saveString(RTXSport.activityInstance, "display_sport", "All Sports");
        RtxUtils.saveString(RTXSport.activityInstance, "display_date", currentDate);
        RtxUtils.saveString(RTXSport.activityInstance, "bg_url", ApiUrls.allSportsImage);
        RtxUtils.saveString(RTXSport.activityInstance, "icon_url", ApiUrls.sportsImage);
        // Each adapter wraps one of the shared RtxUtils lists, and the click handlers read rows by
        // position from those same lists.
        sportAdapter = new SportNameAdapter(this, RtxUtils.calendarSports);
        sportAdapter.loadPreferences(this);
        dateAdapter = new SportAdapter2(this, RtxUtils.dateItems);
        dateAdapter.restoreScale(this);
        eventAdapter = new EventAdapter(this, RtxUtils.calendarEvents);
        tvEventAdapter = new ChannelListAdapter(this, RtxUtils.channelRows);
        // Starts the load chain: sports, then the date list, then events.
        loadSports();
        sportSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change filters the sport adapter by the typed text.
                sportAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        eventSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the event rows in the same way, one filter call for each text change.
                eventAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only calls super. Downloads and the saved query parts are not paused or saved here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
