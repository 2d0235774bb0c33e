/*
 * Static helpers and shared state for the sports screens. The public lists hold data that other
 * classes fill and read across screens; findSportIcon searches sportsLookup, and channelRows
 * decides the channel dialog's heading. Views and drawables are found by resource name, timestamps
 * are parsed as UTC and shown in the device's zone, and rebrand values live in the "RTXRebrand"
 * preferences file. showChannelDialog combines these to show one event.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public  abstract class RtxUtils {
	/**
	 * Process-wide mutable lists: every caller reads and changes the same instances.
	 */
	public static ArrayList<Sport> sportsLookup=new ArrayList<>();
	public static ArrayList<SportItem> dateItems=new ArrayList<>();
	public static ArrayList<Event> calendarEvents=new ArrayList<>();
	public static ArrayList<Sport> calendarSports=new ArrayList<>();
	public static ArrayList<LeagueItem> leagueItems=new ArrayList<>();
	public static ArrayList<SportEventItem> leagueEvents=new ArrayList<>();
	public static ArrayList<ChannelEventItem> channelRows=new ArrayList<>();
	public static ArrayList<EventItem> eventRows=new ArrayList<>();
	public static String layoutType="layout";
	public static String idType="id";
	public static String drawableType="drawable";
	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists in the app's
	 * package.
	 */
	public static int getResourceId(String resourceName,Context ctx,String resType) {
		return ctx.getResources()
				.getIdentifier(resourceName, resType, ctx.getPackageName());
	}

	/**
	 * Position in getNextRtxIcon's cycle, shared by all callers for the life of the process.
	 */
	public static int rotationIndex=0;
	/**
	 * Hands out rtx_1 to rtx_13 in turn and wraps: at rotationIndex 12 it returns rtx_13 and
	 * resets to 0, so the next call returns rtx_1.
	 */
	public static int getNextRtxIcon(Context ctx) {
		int[] rtxIcons = new int[]{
				getResourceId("rtx_1",ctx,drawableType),
				getResourceId("rtx_2",ctx,drawableType),
				getResourceId("rtx_3",ctx,drawableType),
				getResourceId("rtx_4",ctx,drawableType),
				getResourceId("rtx_5",ctx,drawableType),
				getResourceId("rtx_6",ctx,drawableType),
				getResourceId("rtx_7",ctx,drawableType),
				getResourceId("rtx_8",ctx,drawableType),
				getResourceId("rtx_9",ctx,drawableType),
				getResourceId("rtx_10",ctx,drawableType),
				getResourceId("rtx_11",ctx,drawableType),
				getResourceId("rtx_12",ctx,drawableType),
				getResourceId("rtx_13",ctx,drawableType)
		};

		int iconResId = rtxIcons[rotationIndex];
		rotationIndex++;
		if (rotationIndex >= rtxIcons.length) {
			rotationIndex = 0; // Reset to start from the beginning
		}

		return iconResId;
	}
	/**
	 * Parses the "T" form as UTC and formats the same instant in the device's zone as a date and a
	 * 12-hour time with AM/PM. The date can shift: 23:30:00 UTC in a zone two hours ahead gives
	 * "01:30 AM" on the following day. A failed parse gives two empty strings, which
	 * parseEventDateTime uses to try the space form.
	 */
	public static String[] parseUtcDateTime(String utcDateTimeStr) {
		String[] results = new String[2];
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date parsedDate = inputFormat.parse(utcDateTimeStr);

			SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			outputDateFormat.setTimeZone(TimeZone.getDefault());

			SimpleDateFormat outputTimeFormat = new SimpleDateFormat("hh:mm a");
			outputTimeFormat.setTimeZone(TimeZone.getDefault());

			String dateStr = outputDateFormat.format(parsedDate);
			String timeStr = outputTimeFormat.format(parsedDate);

			results[0] = dateStr;
			results[1] = timeStr;

		} catch (ParseException e) {
			e.printStackTrace();
			// Return empty strings on parse error
			results[0] = "";
			results[1] = "";
		}
		return results;
	}


	/**
	 * Same conversion for the space-separated form, but a parse failure returns null rather than
	 * empty strings.
	 */
	public static String[] parseDateTime(String dateTimeStr) {
		// Define input and output date formats
		String[] results = new String[2];
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date parsedDate;
		try {
			parsedDate = inputFormat.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

		SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		outputDateFormat.setTimeZone(TimeZone.getDefault());

		SimpleDateFormat outputTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		 outputTimeFormat.setTimeZone(TimeZone.getDefault());

		String dateStr = outputDateFormat.format(parsedDate);
		String timeStr = outputTimeFormat.format(parsedDate);

		// Format and extract information
		results[0] = dateStr;
		results[1] = timeStr;


		return results;
	}

	/**
	 * Tries the "T" form first and falls back to the space form only when the date is empty. When
	 * neither form parses, both entries are "", as the callers index the result.
	 */
	public static String[] parseEventDateTime(String dateTime){
		String[] dt = parseUtcDateTime(dateTime);
		if(dt[0].equals("")){
			 dt = parseDateTime(dateTime);
		}else{
			 dt = parseUtcDateTime(dateTime);
		}
		return dt != null ? dt : new String[]{"", ""};
	}
	/**
	 * Splits a "yyyy-MM-dd" date into the full month name, a two-digit day and the full weekday
	 * name, in English because of Locale.US. Parsing and formatting both use the default zone, so
	 * the day is not shifted. Any exception returns null.
	 */
	public static String[] parseDateParts(String dateStr) {
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
			SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.US);

			Date date = inputFormat.parse(dateStr);

			String month = monthFormat.format(date);
			String day = dayFormat.format(date);
			String dayName = dayNameFormat.format(date);

			return new String[]{month,day,dayName};
		} catch (Exception e) {
			e.printStackTrace();
			return null; // Return null on parse error
		}
	}

	/**
	 * Today's date in the device's default zone, in the shape parseDateParts reads.
	 */
	public static String getCurrentDate() {
		// Get the current date
		Date currentDate = new Date();

		// Define the desired date format
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		// Format the date into the desired string format
		String formattedDate = sdf.format(currentDate);

		return formattedDate;
	}

	public static String getRebrandString(Activity act,String name){
		SharedPreferences prefs = act.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);

		return  prefs.getString(name, "Default Name");
	}



	/**
	 * Case-insensitive linear search in which the first matching name wins; a null or empty name
	 * or no match returns null, as does an empty sportsLookup.
	 */
	public static String findSportIcon(String sportName) {

		if (sportName != null && !sportName.isEmpty()) {
			for (Sport kv : sportsLookup) {
				if (kv.getName() != null && kv.getName().equalsIgnoreCase(sportName)) {
					return kv.getIconUrl();
				}
			}
		}
		return null;
	}


	/**
	 * The "All Sports" label maps to an empty string, "Favorites" to a leading space plus its
	 * marker, and "Hot Leagues" to its leading symbol; other text comes back unchanged. category
	 * must not be null, since equals is called on it.
	 */
	public static String formatCategoryLabel(String category){
		if(category.equals("\ud83c\udf1f All Sports") ) {
			return "";
		} else if(category.equals("\u2b50 Favorites")) {
			return " \u2b50";
		}else if(category.equals("\ud83d\udd25 Hot Leagues")) {
			return "\ud83d\udd25";
		}else {
			return category;
		}
	}
	/**
	 * Unlike ActivityUtils.startActivityByName, the calling activity stays open, so Back returns
	 * to it.
	 */
	public static void startActivityByName(Activity activity,String className) {
		try {
			Class<?> clazz = Class.forName(className);
			Intent intent = new Intent(activity, clazz);
			activity.startActivity(intent);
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
	/**
	 * SportNameAdapter.loadPreferences reads its scale and text-size floats from this file. apply
	 * updates the in-memory values at once and writes to disk in the background.
	 */
	public static void saveFloat(Activity act,String key,float val){
		SharedPreferences prefs = act.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, val);
		editor.apply();
	}

	/**
	 * channelRows only chooses the heading text. The grid shows whatever channelAdapter holds.
	 */
	public static void showChannelDialog(Activity act,ChannelListAdapter channelAdapter,String eventTitle,String leagueName,String dateTime,String homeTeamIcon){
		LayoutInflater inflater = act.getLayoutInflater();
		final View dialogView = inflater.inflate(RtxUtils.getResourceId("channel_lookup",act,RtxUtils.layoutType), null);
		// Local date and time are derived from the event's UTC string, which the UTC line below
		// shows unchanged.
		String[] dt = parseEventDateTime(dateTime);
		String eventDate = dt[0];
		String eventTime = dt[1];
		TextView event_name = dialogView.findViewById(getResourceId("event_name",act, idType));
		TextView event_league = dialogView.findViewById(getResourceId("event_league",act, idType));
		TextView tv_channels = dialogView.findViewById(RtxUtils.getResourceId("tv_channel",act, idType));
		TextView event_date = dialogView.findViewById(RtxUtils.getResourceId("event_date",act, idType));
		TextView event_time = dialogView.findViewById(RtxUtils.getResourceId("event_time",act, idType));
		ImageView event_logo = dialogView.findViewById(RtxUtils.getResourceId("event_logo",act, idType));
		ImageView event_bnr = dialogView.findViewById(RtxUtils.getResourceId("bottombnr",act, idType));
		GridView channelGrid = dialogView.findViewById(RtxUtils.getResourceId("channe_lst",act, idType));

		if(channelRows.size()>0) {
			tv_channels.setText("Channels showing this event");
		}else{
			tv_channels.setText("There are currently no channel details.");
		}
		event_name.setText(eventTitle);
		event_league.setText(leagueName);
		event_date.setText("\ud83d\udcc5 Local Date: " + eventDate + " | \u231a Local Time: " + eventTime);
		event_time.setText("\ud83d\uddd3\ufe0f UTC Date and Time :" + dateTime);
		event_logo.setTag(homeTeamIcon);
		new ImageLoadTask(act,event_logo).execute(homeTeamIcon);
		String bannerUrl = getRebrandString(act,"bottom_banner");
		event_bnr.setTag(bannerUrl);
		new ImageLoadTask(act,event_bnr).execute(bannerUrl);
		channelGrid.setAdapter(channelAdapter);
		channelGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(act,android.R.style.Theme_DeviceDefault_Dialog_Alert);
		builder.setView(dialogView);
		// Show the dialog
		final AlertDialog alertDialog = builder.create();
		// The window is adjusted after create(), once it exists; its theme background is replaced
		// with a transparent one, and it is centered with zero x and y offset.
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Set the dialog position
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER; // Center the dialog
		params.x = 0;
		params.y = 0;

		alertDialog.getWindow().setAttributes(params);

		alertDialog.show();
	}


}
