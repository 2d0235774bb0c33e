/*
 * Drives a three-pane sports browser with a sports list, a league list and an event list, filled
 * from JSON that DownloadTextTask fetches and shown through adapters built on shared lists in
 * RtxUtils. Start-up runs loadSports; its success calls loadLeagues, whose success calls
 * loadHostLeagues, and that last step hands the league list to its adapter. Picking a sport
 * filters the leagues, and picking a league loads its details and then its events, or the TV
 * schedule for the pseudo-league -41. Picking an event fetches its channels into a dialog. Click
 * handlers read rows by position from the RtxUtils lists, so those lists must match what each
 * adapter shows.
 */
package com.renvavo.sportsguide.sports.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScaleDialog;
import unnamed.SportNameAdapter;
import unnamed.Sport;
import unnamed.DownloadTextTask;
import unnamed.EventListAdapter;
import unnamed.EventItem;
import unnamed.RtxUtils;
import unnamed.ApiUrls;
import unnamed.ChannelListAdapter;
import unnamed.ChannelEventItem;
import unnamed.EventListAdapter2;
import unnamed.SportEventItem;
import unnamed.FavoritesManager;
import unnamed.ImageLoadTask;
import unnamed.SportAdapter3;
import unnamed.LeagueItem;

public class RTXSport  extends Activity {
	/**
	 * Both statics are set in onCreate: appContext feeds ImageLoadTask, and activityInstance is
	 * passed when the sport list opens the calendar activity.
	 */
	public static Context appContext;
	public static Activity activityInstance;
    public ListView eventListView;
    /**
     * Channel rows for one event, rebuilt by loadTvEventDetails on each request and handed to
     * tvEventListAdapter.
     */
    public ArrayList<ChannelEventItem> tvEventList = new ArrayList<>();
    public ChannelListAdapter tvEventListAdapter;

	public ListView leagueListView, sportListView;
	public TextView loadingText;
	public RelativeLayout loadingLayout;
	public TextView leagueNameText, sportNameText, seasonText;
	public ImageView leagueLogo;
	public RelativeLayout namePanel;
	public ImageView backgroundImage;
	/**
	 * Holds the five fixed entries from buildSportList first, then the sports parsed from the
	 * download.
	 */
	public ArrayList<Sport> sportList = new ArrayList<>();
	/**
	 * Rebuilt by loadLeagues, then extended by loadHostLeagues, which appends without clearing.
	 */
	public ArrayList<LeagueItem> leagueList = new ArrayList<>();
	public ArrayList<SportEventItem> eventList = new ArrayList<>();
	public ArrayList<EventItem> tvScheduleList = new ArrayList<>();
	public EventListAdapter tvScheduleAdapter;
	public EventListAdapter2 eventAdapter;
	public SportAdapter3 leagueAdapter;
	public SportNameAdapter sportAdapter;
	public ProgressDialog progressDialog;
    public RelativeLayout noEventLayout;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * never exits.
	 */
	public long lastBackPressTime = 0;
	public Toast exitToast;

	public EditText sportSearchBox,leagueSearchBox,eventSearchBox;
	public ImageView sportSettingsIcon,leagueSettingsIcon;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, like every view id in bindViews, is looked up by resource name through
		// RtxUtils.
		setContentView(RtxUtils.getResourceId("activity_rtx_sports",this, RtxUtils.layoutType));
		appContext = this;
		activityInstance = this;
		// Must run after setContentView so findViewById can resolve against the inflated layout;
		// every later step uses these views.
		bindViews();
		// Favorites are loaded before any download starts, because loadLeagues asks
		// FavoritesManager about each league while it parses.
		FavoritesManager.loadFavorites(getApplicationContext());
		// Each adapter is built on a shared RtxUtils list, and the click handlers later index
		// those same lists by row position.
		sportAdapter = new SportNameAdapter(this, RtxUtils.sportsLookup);
		sportAdapter.loadPreferences(this);
		leagueAdapter = new SportAdapter3(this, RtxUtils.leagueItems);
		leagueAdapter.loadPreferences(this);
		eventAdapter = new EventListAdapter2(this,RtxUtils.leagueEvents);
		tvEventListAdapter=new ChannelListAdapter(this,RtxUtils.channelRows);
		tvScheduleAdapter=new EventListAdapter(this, RtxUtils.eventRows);
		// Loading starts only when a key is set; a key that is empty or equals the literal
		// "Default Name" leaves a persistent status message and nothing is downloaded.
		Boolean apiKeyMissing=ApiUrls.getApiKey().equals("") || ApiUrls.getApiKey().isEmpty() || ApiUrls.getApiKey()==null || ApiUrls.getApiKey().equals("Default Name");
		if(!apiKeyMissing)
		{
			loadSports();
		}
		else {
			showStatus("API Key Not found please add And Retry",1);
		}

		leagueSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Not needed
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change pushes the whole current text to the league adapter's filter, so
				// clearing the box filters with an empty string.
				leagueAdapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Not needed
			}
		});

		eventSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same pattern for the event list; this box is only visible while league events
				// are shown.
				eventAdapter.getFilter().filter(s);

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		sportSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			  sportAdapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		sportSettingsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both adapters go to the dialog, so it can act on either list.
				ScaleDialog.showScaleDialog(RTXSport.this,"Name",1,sportAdapter,leagueAdapter);
			}
		});

		leagueSettingsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScaleDialog.showScaleDialog(RTXSport.this,"Leauge",2,sportAdapter,leagueAdapter);
			}
		});


	}

	/**
	 * First link of the start-up chain: loadLeagues is called only after the sports parse without
	 * error, so a failure here leaves the league pane empty.
	 */
	public void loadSports() {
		showStatus("Loading Sports list. ..",1);
		DownloadTextTask task = new DownloadTextTask(ApiUrls.allSportsUrl, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				// The literal text "null" is treated like a missing answer, as well as a real
				// null.
				if (result == null || result.equals("null")) {
					showStatus("Data is not being retrieved",1);
				} else {
					try {
						JSONObject json = new JSONObject(result);
						JSONArray sportsList = json.getJSONArray("sports");
						RtxUtils.sportsLookup.clear();
						sportList.clear();
						// buildSportList puts the five fixed entries first, so with 30 sports in
						// the download the list holds 35 rows and the first downloaded sport sits
						// at position 5.
						buildSportList();
						for (int i = 0; i < sportsList.length(); i++) {
							JSONObject sportObj = sportsList.getJSONObject(i);
							// getInt and getString throw JSONException when a key is absent, so
							// one incomplete sport entry sends the whole parse to the catch and
							// empties both lists.
							int sportId=sportObj.getInt("idSport");
							String sportName=sportObj.getString("strSport");
							String thumbUrl=sportObj.getString("strSportThumb");
							String iconUrl=sportObj.getString("strSportIconGreen");
							Sport sport=new Sport(sportId,sportName,iconUrl,thumbUrl);
							sportList.add(sport);
						}
						// Preferences are reloaded before the list is wired and filled.
						sportAdapter.loadPreferences(RTXSport.this);
						setupSportList();
						sportAdapter.updateItems(sportList);
						showStatus("Finished Loading.",0);
						// Only reached on a full parse, which continues the load chain.
						loadLeagues();
					} catch (JSONException e) {
						e.printStackTrace();
						RtxUtils.sportsLookup.clear();
						sportList.clear();
						showStatus("Data is not being retrieved",1);

					}
				}
			}
		});
		task.execute();
	}

	  /**
	   * Clears both lists and seeds the fixed entries with ids 0 down to -4; the entry with id -4
	   * uses the same label literal that setupSportList compares to open the calendar.
	   */
	  public void buildSportList()
	  {
		  RtxUtils.sportsLookup.clear();
		  sportList.clear();
		  Sport sport0= new Sport(0,"\uD83C\uDF1F All Sports", ApiUrls.sportsShoesImage,"strSportThumb");
		  sportList.add(sport0);
		  Sport sport1= new Sport(-1,"\u2B50 Favorites", ApiUrls.favoriteImage,"strFavoriteThumb");
		  sportList.add(sport1);
		  Sport sport2= new Sport(-2,"\uD83D\uDCAB Events", ApiUrls.eventImage,"strFavoriteThumb");
		  sportList.add(sport2);
		  Sport sport3= new Sport(-3,"\uD83D\uDD25 Hot Leagues", ApiUrls.fireImage,"strFavoriteThumb");
		  sportList.add(sport3);
		  Sport sport4= new Sport(-4,"\uD83D\uDCC5 Calendar", ApiUrls.dateCalendarImage,"strFavoriteThumb");
		  sportList.add(sport4);

	  }

	/**
	 * Only reached for the pseudo-league -41; it shows the TV schedule in the same eventListView
	 * that league events use.
	 */
	public void loadTvSchedule() {

		DownloadTextTask task = new DownloadTextTask(ApiUrls.tvTodayUrl, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				// A callback that arrives after the activity has begun finishing touches no views
				// or lists.
				if (!isFinishing()) {
					if (result == null || result.isEmpty()) {

						noEventLayout.setVisibility(View.VISIBLE);
						showStatus("No event data available",0);
                        // Both the shared RtxUtils list and the local one are emptied, and the
                        // adapter is given the empty list so no stale rows stay on screen.
                        RtxUtils.eventRows.clear();
						tvScheduleList.clear();
						tvScheduleAdapter.updateItems(tvScheduleList);

					} else {
						try {
							JSONObject json = new JSONObject(result);
							JSONArray tvArray = json.getJSONArray("tvevents");
                            RtxUtils.eventRows.clear();
							tvScheduleList.clear();
							for (int i = 0; i < tvArray.length(); i++) {
								JSONObject obj = tvArray.getJSONObject(i);
								// Any missing key throws and lands in the catch, which empties the
								// schedule the same way an empty answer does.
								int idEvent = obj.getInt("idEvent");
								String strSport = obj.getString("strSport");
								String strEvent = obj.getString("strEvent");
								String strEventThumb = obj.getString("strEventThumb");
								String strLogo = obj.getString("strLogo");
								String strDate = obj.getString("dateEvent");
								String strTime = obj.getString("strTime");
								String strTimestamp = obj.getString("strTimeStamp");

								EventItem item = new EventItem(idEvent, strSport, strEvent,
										strEventThumb, strLogo, strDate, strTime, strTimestamp);
								tvScheduleList.add(item);
							}
                            noEventLayout.setVisibility(View.GONE);
                            tvScheduleAdapter.updateItems(tvScheduleList);
							// Swaps eventListView over to the schedule adapter and its click
							// handler, replacing whatever the league event view had set.
							setupTvScheduleList();
							showStatus("Finished Loading.",0);
						} catch (JSONException e) {
                            noEventLayout.setVisibility(View.VISIBLE);
							showStatus("No event data available",0);
                            RtxUtils.eventRows.clear();
                            tvScheduleList.clear();
                            tvScheduleAdapter.updateItems(tvScheduleList);

						}
					}
				}
			}
		});
		task.execute();
	}
	/**
	 * Opens a blocking progress dialog and, in each branch once the activity is not finishing,
	 * ends by showing the channel dialog and dismissing the progress, so an event with no channels
	 * still gets an empty dialog.
	 */
	public void loadTvEventDetails(int eventId,String eventTitle,String leagueName, String dateTime, String imageUrl) {
		showProgress();
		DownloadTextTask task = new DownloadTextTask(ApiUrls.lookupTvUrl+eventId, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				if (!isFinishing()) {
					// Cleared before branching, so every branch starts from an empty channel list.
					RtxUtils.channelRows.clear();
					tvEventList.clear();
					if (result == null || result.isEmpty()) {
						                          RtxUtils.channelRows.clear();
						                          tvEventList.clear();
						                          tvEventListAdapter.setItems(tvEventList);
						                          RtxUtils.showChannelDialog(RTXSport.this, tvEventListAdapter, eventTitle, leagueName, dateTime, imageUrl);
						                          dismissProgress();

					} else {
						try {
							JSONObject json = new JSONObject(result);
							 JSONArray tvevent=json.getJSONArray("tvevent");

								// The loop appends into the already cleared list; a missing key
								// aborts it and the catch clears any partial rows before showing
								// the dialog.
								for(int i=0;i< tvevent.length();i++){
									JSONObject obj=tvevent.getJSONObject(i);
									int idEvent=obj.getInt("idEvent");
									String str_sport=obj.getString("strSport");
									String str_event=obj.getString("strEvent");
									String str_eventThumb=obj.getString("strEventThumb");
									String str_logo=obj.getString("strLogo");
									String str_channel=obj.getString("strChannel");
									String str_time_stamp=obj.getString("strTimeStamp");
									ChannelEventItem item=new ChannelEventItem(idEvent,str_sport,str_event,str_eventThumb,str_logo,str_channel,str_time_stamp
									);
									tvEventList.add(item);

								}
								tvEventListAdapter.setItems(tvEventList);
							    RtxUtils.showChannelDialog(RTXSport.this, tvEventListAdapter, eventTitle, leagueName, dateTime, imageUrl);
							    dismissProgress();
						} catch (JSONException e) {
							RtxUtils.channelRows.clear();
							tvEventList.clear();
							tvEventListAdapter.setItems(tvEventList);
							RtxUtils.showChannelDialog(RTXSport.this, tvEventListAdapter, eventTitle, leagueName, dateTime, imageUrl);
							dismissProgress();
						}
					}
				}
			}
		});
		task.execute();
	}

	/**
	 * The search box is shown as soon as the request starts and hidden again when the answer is
	 * empty or fails to parse.
	 */
	public void loadLeagueEvents(int leagueId) {
		eventSearchBox.setVisibility(View.VISIBLE);
		DownloadTextTask task = new DownloadTextTask(ApiUrls.nextLeagueEventsUrl+leagueId, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				if (!isFinishing()) {
					if (result == null || result.isEmpty()) {
						noEventLayout.setVisibility(View.VISIBLE);
						showStatus("No event data available",0);
						eventSearchBox.setVisibility(View.GONE);
						// Both the league event list and the TV schedule list are emptied here, so
						// neither adapter keeps rows from a previous selection.
						RtxUtils.leagueEvents.clear();
						eventList.clear();
						RtxUtils.eventRows.clear();
						tvScheduleList.clear();
						eventAdapter.setItems(eventList);
						tvScheduleAdapter.updateItems(tvScheduleList);
					} else {
						try {
							JSONObject json = new JSONObject(result);
							JSONArray eventsList = json.getJSONArray("events");
							RtxUtils.leagueEvents.clear();
							eventList.clear();
							RtxUtils.eventRows.clear();
							tvScheduleList.clear();
							for (int i = 0; i < eventsList.length(); i++) {
								JSONObject obj = eventsList.getJSONObject(i);
								int idEvent = obj.getInt("idEvent");
								String strEvent = obj.getString("strEvent");
								String strLeague = obj.getString("strLeague");
								String strThumb = obj.getString("strThumb");
								String strTimestamp = obj.getString("strTimestamp");
								String dateEvent = obj.getString("dateEvent");
								String strHomeTeamBadge = obj.getString("strHomeTeamBadge");
								String strAwayTeamBadge = obj.getString("strAwayTeamBadge");
								String strLeagueBadge = obj.getString("strLeagueBadge");
								SportEventItem item = new SportEventItem(idEvent, strEvent, strLeague, strThumb,
										strTimestamp, dateEvent, strHomeTeamBadge, strAwayTeamBadge, strLeagueBadge);
								eventList.add(item);
							}
							noEventLayout.setVisibility(View.GONE);
							eventAdapter.setItems(eventList);
							// Rebinds eventListView to the league event adapter and its click
							// handler.
							setupEventList();
							showStatus("Finished Loading.",0);
						} catch (JSONException e) {
							noEventLayout.setVisibility(View.VISIBLE);
							showStatus("No event data available",0);
							eventSearchBox.setVisibility(View.GONE);
							RtxUtils.leagueEvents.clear();
							eventList.clear();
							RtxUtils.eventRows.clear();
							tvScheduleList.clear();
							eventAdapter.setItems(eventList);
							tvScheduleAdapter.updateItems(tvScheduleList);
						}
					}
				}
			}
		});
		task.execute();
	}
	/**
	 * Last link of the start-up chain: its rows are appended after the regular leagues and the -41
	 * entry, and each of its branches hands leagueList to leagueAdapter.
	 */
	public void loadHostLeagues() {
		showStatus("Loading Host Leagues list. ..",1);
		DownloadTextTask task = new DownloadTextTask(ApiUrls.hotUrl, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				if (!isFinishing()) {
					if (result == null || result.isEmpty()) {
						// An empty answer still publishes the regular leagues loadLeagues
						// gathered.
						leagueAdapter.updateItems(leagueList);
						setupLeagueList();
						showStatus("Finished Loading.",0);
					} else {
						try {
							JSONObject json = new JSONObject(result);
							JSONArray leagues = json.getJSONArray("leagues");
							for (int i = 0; i < leagues.length(); i++) {
								JSONObject l = leagues.getJSONObject(i);
								int leagueId = l.getInt("idLeague");
								String leagueName = l.getString("strLeague");
								// Hot leagues carry a fixed prefix on their names, so they show
								// apart from the same league in the regular list.
								leagueName = "\uD83D\uDD25 "+leagueName;
								String sport = l.getString("strSport");
								// optString falls back to "empty" when the alternate name is
								// absent, so only id, name and sport are required.
								String alternate = l.optString("strLeagueAlternate", "empty");
								LeagueItem li = new LeagueItem(leagueId, leagueName, sport, alternate);
								leagueList.add(li);
							}
							leagueAdapter.updateItems(leagueList);
							setupLeagueList();
							showStatus("Finished Loading.",0);
						} catch (JSONException e) {
							// A parse failure here still publishes the regular leagues loadLeagues
							// already collected.
							leagueAdapter.updateItems(leagueList);
							setupLeagueList();
							Toast.makeText(RTXSport.this, "Failed to parse leagues data", Toast.LENGTH_SHORT).show();
							showStatus("JSON Parsing Error: H2015605-E-01",1);

						}
					}
				}
			}
		});
		task.execute();
	}


	/**
	 * Also called after each favorite toggle, so the star prefixes get rebuilt from
	 * FavoritesManager; it never hands the list to the adapter on success and relies on
	 * loadHostLeagues for that.
	 */
	public void loadLeagues() {
		showStatus("Loading Leagues list. ..",1);
		DownloadTextTask task = new DownloadTextTask(ApiUrls.allLeaguesUrl, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				if (!isFinishing()) {
					if (result == null || result.isEmpty()) {
						// An empty answer clears the leagues and shows a persistent error status
						// without going on to the hot leagues.
						RtxUtils.leagueItems.clear();
						leagueList.clear();
						leagueAdapter.updateItems(leagueList);
						Toast.makeText(RTXSport.this, "No leagues data available", Toast.LENGTH_SHORT).show();
						showStatus("JSON Parsing Error: L2015606-E",1);
					} else {
						try {
							JSONObject json = new JSONObject(result);
							JSONArray leagues = json.getJSONArray("leagues");
							RtxUtils.leagueItems.clear();
							leagueList.clear();
							for (int i = 0; i < leagues.length(); i++) {
								JSONObject l = leagues.getJSONObject(i);
								int leagueId = l.getInt("idLeague");
								// Name and sport fall back to "Not Found" when absent, but a
								// missing idLeague still throws and aborts the whole parse.
								String leagueName = l.optString("strLeague", "Not Found");
								String sport = l.optString("strSport", "Not Found");
								// Names starting with an underscore are skipped; an empty name
								// maps to the null character, so it is kept.
								char ch =leagueName.isEmpty() ? '\0' : leagueName.charAt(0);
								if(ch=='_')
								{

								}
								else{
									String alternate = l.optString("strLeagueAlternate", "empty");
				   			        // The favorite check uses an item with the plain name, before
				   			        // any prefix is added, so a starred name never becomes part of
				   			        // the key it is checked against.
				   			        LeagueItem tempLi = new LeagueItem(leagueId, leagueName, sport, alternate);
									boolean isFavorite = false;
									isFavorite = FavoritesManager.isFavorite(tempLi);
									leagueName = isFavorite ? "\u2B50 " + leagueName : leagueName;
									LeagueItem li = new LeagueItem(leagueId, leagueName, sport, alternate);
									leagueList.add(li);
								}
							}
							// Pseudo-league for the TV schedule; loadLeagueDetails checks for this
							// id and takes its schedule path instead of a league lookup.
							int _id=-41;
							String _name="\uD83D\uDCAB Sports On TV today";
							String _sport="\uD83D\uDCAB Events";
							String _alternate= "";
							LeagueItem li = new LeagueItem(_id, _name, _sport, _alternate);
							leagueList.add(li);
							// Next link of the chain, reached only after a full parse.
							loadHostLeagues();
						} catch (JSONException e) {
							RtxUtils.leagueItems.clear();
							leagueList.clear();
							leagueAdapter.updateItems(leagueList);
							Toast.makeText(RTXSport.this, "Failed to parse leagues data", Toast.LENGTH_SHORT).show();
							showStatus("JSON Parsing Error: L2015606-E",1);

						}
					}
				}
			}
		});
		task.execute();
	}

	 /**
	  * Safe to call with no dialog or an already closed one; it only acts on the dialog last
	  * stored by showProgress.
	  */
	 public final void dismissProgress() {
		 if (progressDialog != null && progressDialog.isShowing()) {
			 progressDialog.dismiss();
		 }
	 }
	/**
	 * Each id is resolved by name at run time; a name missing from the layout gives a null view,
	 * which the setup methods check for the three list views.
	 */
	public void bindViews() {
		eventListView = findViewById(RtxUtils.getResourceId("portal_event",this, RtxUtils.idType));
		leagueListView = findViewById(RtxUtils.getResourceId("portal_leuge_name",this, RtxUtils.idType));
		sportListView = findViewById(RtxUtils.getResourceId("portal_list_name",this, RtxUtils.idType));
		loadingText = findViewById(RtxUtils.getResourceId("loading_text",this, RtxUtils.idType));
		loadingLayout = findViewById(RtxUtils.getResourceId("Loading_base",this, RtxUtils.idType));
		leagueLogo = findViewById(RtxUtils.getResourceId("lLogo",this, RtxUtils.idType));
		leagueNameText = findViewById(RtxUtils.getResourceId("lName",this, RtxUtils.idType));
		sportNameText = findViewById(RtxUtils.getResourceId("sName",this, RtxUtils.idType));
		seasonText = findViewById(RtxUtils.getResourceId("lseason",this, RtxUtils.idType));
		namePanel = findViewById(RtxUtils.getResourceId("nameleaguepanel",this, RtxUtils.idType));
		backgroundImage = findViewById(RtxUtils.getResourceId("commonbg",this, RtxUtils.idType));
		noEventLayout = findViewById(RtxUtils.getResourceId("noevent",this, RtxUtils.idType));
		sportSearchBox = findViewById(RtxUtils.getResourceId("search_sports",this, RtxUtils.idType));
		leagueSearchBox= findViewById(RtxUtils.getResourceId("search_leauge",this, RtxUtils.idType));
		eventSearchBox= findViewById(RtxUtils.getResourceId("search_event",this, RtxUtils.idType));
		sportSettingsIcon= findViewById(RtxUtils.getResourceId("sportname_settings",this, RtxUtils.idType));
		leagueSettingsIcon= findViewById(RtxUtils.getResourceId("settings_leuage",this, RtxUtils.idType));
	}

	/**
	 * The header panel is shown and the background hidden before any answer, so the panel may show
	 * old text until the download finishes.
	 */
	public void loadLeagueDetails(int leagueId) {
		namePanel.setVisibility(View.VISIBLE);
		backgroundImage.setVisibility(View.INVISIBLE);
		// The -41 pseudo-league skips the lookup: it fills the header with fixed text and the TV
		// image, then loads the schedule, and leaves before any league request.
		if (leagueId==-41) {
			leagueNameText.setText("Sports On TV today");
			sportNameText.setText("");
			seasonText.setText("");
			leagueLogo.setTag(ApiUrls.tvTodayImage);
			ImageLoadTask imgTask = new ImageLoadTask(appContext, leagueLogo);
			imgTask.execute(ApiUrls.tvTodayImage);
			showStatus("Finished Loading.",0);
			loadTvSchedule();
			// Writes the same "bottom_banner" key that a real league writes with its own banner.
			RtxUtils.saveString(RTXSport.this,"bottom_banner",ApiUrls.todaySportImage);
			return;
		}

		DownloadTextTask task = new DownloadTextTask(ApiUrls.lookupLeagueUrl+leagueId, new DownloadTextTask.ResultCallback() {
			@Override
			public void onResult(String result) {
				if (!isFinishing()) {
					if (result == null || result.isEmpty()) {
						showStatus("No event data available", 0);
					} else {
						try {
							JSONObject json = new JSONObject(result);
							JSONArray leagues = json.getJSONArray("leagues");
							// Only the first league of the answer is used; an empty array makes
							// getJSONObject throw, and the catch then reports no data.
							JSONObject l = leagues.getJSONObject(0);
							String leagueName = l.getString("strLeague");
							String str_season = l.getString("strCurrentSeason");
							String str_website = l.getString("strWebsite");
							String str_sport = l.getString("strSport");
							String str_badge = l.getString("strLogo");
							String str_banner = l.getString("strBanner");
							leagueNameText.setText(leagueName);
							sportNameText.setText(str_sport);
							seasonText.setText("CurrentSeason " + str_season);
							RtxUtils.saveString(RTXSport.this,"bottom_banner",str_banner);
							// The tag holds the same URL that is then given to the image task.
							leagueLogo.setTag(str_badge);
							ImageLoadTask imgTask = new ImageLoadTask(appContext, leagueLogo);
							imgTask.execute(str_badge);
							showStatus("Finished Loading.", 0);
							// League events are requested only after the details parse; a parse
							// error stops here and reports no data, as an empty answer does.
							loadLeagueEvents(leagueId);
						} catch (JSONException e) {
							showStatus("No event data available", 0);
						}
					}
				}
			}
		});
		task.execute();
	}

	public void  showStatus(String msg,int state)
	{
		// With state equal to 1 the panel stays visible; any other value hides it 2000 ms later. A
		// hide already scheduled still runs, so a status shown with 1 inside that window is hidden
		// as well.
		if (state == 1) {
			if (loadingLayout.getVisibility() == View.GONE) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			loadingText.setText(msg);
		} else {
			loadingText.setText(msg);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingLayout.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}



	public void setupEventList() {
		// Returns quietly when the view was not found, leaving the list unbound.
		if (eventListView == null) return;
		eventListView.setAdapter(eventAdapter);
		// Each call sets the adapter and the click handler again, replacing what
		// setupTvScheduleList set on the same view.
		eventListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		eventListView.setClickable(true);
		eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read by position from RtxUtils.leagueEvents, the list given to
				// eventAdapter's constructor, so that list must line up with the rows on screen.
				SportEventItem item=RtxUtils.leagueEvents.get(position);
				int eventId=item.getEventId();
				String eventName=item.getEventName();
				String league=item.getLeague();
				String dateTime=item.getDateTime();
				String image=item.getFallbackIcon();
				// The event's league and fallback icon become the dialog's subtitle and image.
				loadTvEventDetails(eventId,eventName,league,dateTime,image);
			}
		});
	}

	public void setupLeagueList() {
		// Each call replaces the adapter and both handlers, so repeated calls from the load chain
		// do not stack listeners.
		if (leagueListView == null) return;
		leagueListView.setAdapter(leagueAdapter);
		leagueListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		leagueListView.setClickable(true);
		leagueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is looked up in RtxUtils.leagueItems, the list leagueAdapter was built
				// on.
				LeagueItem li = RtxUtils.leagueItems.get(position);
				int leagueId = li.getId();
				String leagueName = li.getName();
				// The status stays visible until loadLeagueDetails shows a final message.
				showStatus("Loading "+leagueName+"....",1);
				loadLeagueDetails(leagueId);
			}

		});

		leagueListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press toggles the favorite and then reloads the leagues so the star
				// prefix matches the new state.
				LeagueItem li=RtxUtils.leagueItems.get(position);
				if(li!=null)
				{
					if(FavoritesManager.isFavorite(li))
					{
						FavoritesManager.removeFavorite(RTXSport.this,li);
						Toast.makeText(RTXSport.this, li.getName()+" Favorites removed!", Toast.LENGTH_SHORT).show();
					}
					else{
						FavoritesManager.addFavorite(RTXSport.this,li);
						Toast.makeText(RTXSport.this, li.getName()+" Favorites added!", Toast.LENGTH_SHORT).show();
					}
					// Reloads the whole chain for leagues, so the hot leagues are fetched again as
					// well.
					loadLeagues();
					return true;
				}
				else {
					// Returning false leaves the long press unconsumed, so a normal click can
					// still be handled.
					return false;
				}
			}
		});
	}

	public void setupSportList() {
		if (sportListView == null) return;
		sportListView.setAdapter(sportAdapter);
		sportListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sportListView.setClickable(true);
		sportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (leagueAdapter != null) {
					// The position indexes RtxUtils.sportsLookup, the list sportAdapter was built
					// on, so position 4 resolves to the fixed calendar entry while that list is
					// unfiltered.
					String sportName = RtxUtils.sportsLookup.get(position).getName();
					if(sportName.equals("\uD83D\uDCC5 Calendar"))
					{
						// The calendar row opens another activity by class name instead of
						// filtering leagues.
						RtxUtils.startActivityByName(activityInstance, "com.renvavo.sportsguide.sports.activity.RTXSportCalander");
						return;
					}
					else if(sportName.equals("\u2699\uFE0F Settings"))
					{
						ScaleDialog.showScaleDialog(RTXSport.this,"Sports Name", 1,sportAdapter,leagueAdapter);
						return;
					}
					// Any other sport name is turned by RtxUtils into the text used to filter the
					// league adapter.
					String newFilter =RtxUtils.formatCategoryLabel(sportName);
					leagueAdapter.getFilter().filter(newFilter);

				} else {
					Toast.makeText(RTXSport.this, "Leagues not loaded yet", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}


	public void setupTvScheduleList() {
		// Shares eventListView with setupEventList; whichever ran last decides the adapter and
		// click handler.
		if (eventListView == null) return;
		eventListView.setAdapter(tvScheduleAdapter);
		eventListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		eventListView.setClickable(true);
		eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are read from RtxUtils.eventRows, the list tvScheduleAdapter was built on,
				// so that list must match the rows on screen.
				EventItem item=RtxUtils.eventRows.get(position);
				int eventId=item.getEventId();
				String sport=item.getSport();
				String eventName=item.getEventName();
				String dateTime=item.getDateTime();
				String image=item.getImageUrl();
				loadTvEventDetails(eventId,sport,eventName,dateTime,image);
			}
		});
	}


	// Timer for double-back-to-exit
	@Override
	public void onBackPressed() {
		// The second press must come within 2000 ms: a press at 10000 and another at 11500 exits,
		// since 12000 > 11500, while a second press at 12500 only shows the toast again and
		// restarts the window.
		if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
			if (this.exitToast != null) {
				// Cancelling the pending toast keeps it from lingering after the activity
				// finishes.
				this.exitToast.cancel();
			}
			finish();
		} else {
			this.exitToast = Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT);
			this.exitToast.show();
			this.lastBackPressTime = System.currentTimeMillis();
		}
	}

	public final void showProgress() {
		// A new dialog replaces the previous reference each time, so the one still showing is
		// dismissed first; dismissProgress only closes the one last stored.
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		// The dialog cannot be cancelled by the user, so only dismissProgress closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
