/*
 * Backs a searchable list of events. Each row shows the event name, a UTC date and time split into
 * two fields, and either both team badges or a single thumbnail. items keeps the unfiltered list
 * that every filter pass searches, while allEvents and the adapter's own contents hold what is
 * currently shown. updateEvents resets all three from new data, and the filter replaces only the
 * shown pair. Views and images are resolved by resource name at runtime, and images load through
 * ImageLoadTask using the sports activity's static application context.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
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

public class EventAdapter extends ArrayAdapter<Event> {

    public List<Event> items;
    public List<Event> allEvents;


    /**
     * Starts at INVALID_POSITION, which means no row is selected.
     */
    public int selectedPosition = ListView.INVALID_POSITION; // default no selection

    /**
     * The copies keep items and allEvents separate from the list handed to the ArrayAdapter
     * superclass.
     */
    public EventAdapter(Context context, List<Event> events) {
        super(context, 0, events);
        this.items = new ArrayList<>(events);
        this.allEvents = new ArrayList<>(events);
    }

    // Method to update the items and notify the adapter
    public void updateEvents(List<Event> updatedItems) {
        // Clear existing items
        clear();

        // Add the new items
        if (updatedItems != null) {
            // Setting items here matters, because filtering always starts from items, so a stale
            // copy would bring old events back on the next search.
            addAll(updatedItems);
            items = new ArrayList<>(updatedItems); // Update filter data as well
            allEvents = new ArrayList<>(updatedItems); // Update all data as well
        } else {
            // Null input: reset to empty lists
            items = new ArrayList<>();
            allEvents = new ArrayList<>();
        }

        notifyDataSetChanged();

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<Event> filteredList = new ArrayList<>();

                // The match is a case-insensitive substring test on the event or league name. A
                // constraint of only spaces passes the length check below, trims to "", and then
                // matches every event, because contains("") is always true.
                String filterText = constraint != null ? constraint.toString().toLowerCase().trim() : "";

                // If empty or null, show all items
                if (constraint == null || constraint.length() == 0) {
                    // Searches start from items rather than allEvents, so narrowing and then
                    // widening a query brings back events that an earlier query hid.
                    filteredList.addAll(items);
                } else {
                    // Otherwise, filter based on the search text
                    for (Event event : items) {
                        String eventName = (event.getEventName() != null) ? event.getEventName().toLowerCase() : "";
                        String leagueName = (event.getLeagueName() != null) ? event.getLeagueName().toLowerCase() : "";

                        if (eventName.contains(filterText) || leagueName.contains(filterText)) {
                            filteredList.add(event);
                        }
                    }
                }

                // Save the filtered list into FilterResults
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Update allEvents with filtered results
                allEvents.clear();
                // The Filter framework calls this on the UI thread with the list built in
                // performFiltering, so the cast matches what was stored in values.
                allEvents.addAll((List<Event>) results.values);

                // Refresh the adapter
                clear();
                addAll(allEvents);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Event item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(RtxUtils.getResourceId("rtx_sprts_event_list_calander",getContext(),RtxUtils.layoutType), parent, false);
        }

        RelativeLayout backgroundContainer = convertView.findViewById(RtxUtils.getResourceId("portal_container",getContext(),RtxUtils.idType));
        TextView eventName = convertView.findViewById(RtxUtils.getResourceId("event_name",getContext(),RtxUtils.idType));
        TextView eventDate = convertView.findViewById(RtxUtils.getResourceId("event_date",getContext(),RtxUtils.idType));
        TextView eventTime = convertView.findViewById(RtxUtils.getResourceId("event_time",getContext(),RtxUtils.idType));

        ImageView eventImageHome = convertView.findViewById(RtxUtils.getResourceId("icon_home",getContext(),RtxUtils.idType));
        ImageView eventImageHomeSport = convertView.findViewById(RtxUtils.getResourceId("icon_home_sport",getContext(),RtxUtils.idType));
        ImageView eventImageAway = convertView.findViewById(RtxUtils.getResourceId("icon_AwayTeam",getContext(),RtxUtils.idType));

        // The setting is read again for each row, so a change to it shows on the next redraw.
        final String selectSport = RtxUtils.getRebrandString(RTXSport.activityInstance,"display_sport");

        if (item != null) {

            if(selectSport.equals("All Sports")){
                // In "All Sports" mode the sport name is added after the event name in small red
                // text with a football symbol, using HTML markup.
                eventName.setText(Html.fromHtml(item.getEventName()+"<small><font color='#FF0000'> \u26bd "+ item.getSportName()+" </font></small>"));
            }else{
                eventName.setText(item.getEventName());
            }

            // utc time
            String[] dateTime = RtxUtils.parseUtcDateTime(item.getTimestamp());
            String date = dateTime[0];
            String time = dateTime[1];

            eventDate.setText(date);
            eventTime.setText(time);

            String imgHomeUrl = item.getHomeTeamBadge();
            String imgAwayUrl = item.getAwayTeamBadge();


            // Compares with the four-letter text "null" as a missing-badge marker. When a badge
            // exists, the home and away badges are loaded into their two icons.
            if(!imgHomeUrl.equals("null")) {
                // Each target view is tagged with its URL before the asynchronous load starts.
                eventImageHome.setTag(imgHomeUrl);

                Context ctx = RTXSport.appContext;
                new ImageLoadTask(ctx,eventImageHome).execute(imgHomeUrl);


                eventImageAway.setTag(imgAwayUrl);

                new ImageLoadTask(ctx,eventImageAway).execute(imgAwayUrl);

            } else {
                eventImageHome.setTag(item.getThumbUrl());

                Context ctx = RTXSport.appContext;
                new ImageLoadTask(ctx,eventImageHome).execute(item.getThumbUrl());
                // The away icon is cleared so a recycled row does not keep a previous event's
                // badge.
                eventImageAway.setTag(null);
                eventImageAway.setImageDrawable(null);
            }

        }
        else {
            // Placeholder text for a position that has no item. The images are left as they are.
            eventName.setText("Unknown");
            eventDate.setText("Unknown");
            eventTime.setText("Unknown");

        }

        return convertView;
    }
}
