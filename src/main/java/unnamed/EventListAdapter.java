/*
 * Shows a list of events and narrows it by event name. The adapter's own list is what the ListView
 * displays, originalItems is the full set every filter starts from, and filteredItems holds the
 * last filter result. updateItems resets all three, while the filter replaces only the displayed
 * list. getView fills each row from views looked up by resource name and starts a logo download.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavo.sportsguide.sports.activity.RTXSport;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends ArrayAdapter<EventItem> {

	public int selectedPosition = ListView.INVALID_POSITION; // No item selected initially
	public List<EventItem> originalItems;
	public List<EventItem> filteredItems;

	/**
	 * The superclass displays the list it is given, and filtering clears and refills that list, so
	 * separate copies keep the filter source intact.
	 */
	public EventListAdapter(Context context, List<EventItem> items) {
		super(context, 0, items);
		this.originalItems = new ArrayList<>(items);
		this.filteredItems = new ArrayList<>(items);
	}
	/**
	 * A null list empties the adapter instead of throwing; any filter text in force stops applying
	 * until the filter runs again.
	 */
	public void updateItems(List<EventItem> items) {
		clear();
		if (items != null) {
			addAll(items);
			this.originalItems = new ArrayList<>(items);
			this.filteredItems = new ArrayList<>(items);
		} else {
			this.originalItems = new ArrayList<>();
			this.filteredItems = new ArrayList<>();
		}

		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			// Runs on the main thread after performFiltering and leaves originalItems untouched,
			// so a later empty constraint restores every item.
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				filteredItems.clear();
				filteredItems.addAll((List<EventItem>) results.values);
				clear();
				addAll(filteredItems);
				notifyDataSetChanged();
			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<EventItem> filtered = new ArrayList<>();

				// A null or empty constraint keeps every item. Otherwise the trimmed, lowercased
				// constraint must equal the whole lowercased event name: "final" matches "Final"
				// but not "Cup Final", and the name itself is not trimmed.
				if (constraint == null || constraint.length() == 0) {
					filtered.addAll(originalItems);
				} else {
					String pattern = constraint.toString().toLowerCase().trim();
					for (EventItem item : originalItems) {

						if (item.getEventName() != null &&
								(item.getEventName().toLowerCase().equals(pattern))) {
							filtered.add(item);
						}
					}
				}

				results.values = filtered;
				results.count = filtered.size();
				return results;
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventItem item = getItem(position);

		// Custom rendering logic
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext())
					.inflate(RtxUtils.getResourceId("rtx_sprts_event_list", getContext(),RtxUtils.layoutType), parent, false);
		}
		RelativeLayout basePortalContainer = convertView.findViewById(RtxUtils.getResourceId("portal_container", getContext(),RtxUtils.idType));

		TextView eventName = convertView.findViewById(RtxUtils.getResourceId("event_name", getContext(),RtxUtils.idType));
		TextView eventDateTxt = convertView.findViewById(RtxUtils.getResourceId("event_date", getContext(),RtxUtils.idType));
		TextView eventTimeTxt = convertView.findViewById(RtxUtils.getResourceId("event_time", getContext(),RtxUtils.idType));
		ImageView logoImageViewHome = convertView.findViewById(RtxUtils.getResourceId("icon_home", getContext(),RtxUtils.idType));
		ImageView logoImageViewAway= convertView.findViewById(RtxUtils.getResourceId("icon_AwayTeam", getContext(),RtxUtils.idType));

		// Set item data
		if (item != null) {
			// Name followed by sport in parentheses, e.g. "Final (Football )".
			eventName.setText(item.getEventName()+" ("+item.getSport()+" )");
			 // parseEventDateTime returns two entries even when parsing fails, so indexes 0 and 1
			 // never go out of bounds.
			 String[]  dt = RtxUtils.parseEventDateTime(item.getDateTime());
			 String locDate=dt[0];
			String locTime=dt[1];
			eventDateTxt.setText("\ud83d\udcc5 Local Date: "+locDate+" \ud83d\uddd3\ufe0f UTC Date: "+item.getUtcDate());
			eventTimeTxt.setText("\u231a Local Time: "+locTime+"\u231b UTC Time "+item.getUtcTime());
			logoImageViewHome.setTag(item.getImageUrl());
			new ImageLoadTask(RTXSport.appContext,logoImageViewHome).execute(item.getImageUrl());
		} else {
			eventName.setText("Unknown");
			eventDateTxt.setText("Unknown");
			eventTimeTxt.setText("Unknown");
		}

		return convertView;
	}

}
