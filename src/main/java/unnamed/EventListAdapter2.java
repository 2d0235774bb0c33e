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

import androidx.annotation.NonNull;

import com.renvavo.sportsguide.sports.activity.RTXSport;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for event rows. Like the channel list, the filter searches items, while allItems and the
 * adapter hold the shown result.
 */
public class EventListAdapter2 extends ArrayAdapter<SportEventItem> {

    private List<SportEventItem> items;
    private List<SportEventItem> allItems;
    public int selectedPosition = ListView.INVALID_POSITION;  // no selection initially

    public EventListAdapter2(@NonNull Context context, @NonNull List<SportEventItem> itemList) {
        super(context, 0, itemList);

        this.items = new ArrayList<>(itemList);
        this.allItems = new ArrayList<>(itemList);

    }
    public void setItems(List<SportEventItem> newItems) {
        // Ensure the adapter and filter are correctly reset
        clear();  // Clear current items in the adapter

        if(newItems != null){
            addAll(newItems);  // Add all new items

            // Make sure to update both items and allItems
            items = new ArrayList<>(newItems);
            allItems = new ArrayList<>(newItems);  // Update allItems to reflect the full dataset
        }
        else{
            // Make sure to update both items and allItems
            items = new ArrayList<>();
            allItems = new ArrayList<>();  // Update allItems to reflect the full dataset
        }


        notifyDataSetChanged();  // Notify the ListView to redraw
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<SportEventItem> filteredList = new ArrayList<>();

                // Ensure constraint is not null and convert it to lowercase string for comparison
                String filterPattern = constraint != null ? constraint.toString().toLowerCase().trim() : "";

                // A null or zero-length constraint shows everything.
                if (constraint == null || constraint.length() == 0) {
                    // Add all items to filteredList
                    filteredList.addAll(items);
                } else {
                    // A constraint of only spaces has nonzero length but trims to empty, so it
                    // also shows every item.
                    if (filterPattern.isEmpty()) {
                        // If constraint is empty, add all items to filteredList
                        filteredList.addAll(items);
                    } else {
                        // Filter based on event name or league
                        for (SportEventItem item : items) {
                            // Ensure item names are not null and compare case-insensitively
                            String eventName = item.getEventName() != null ? item.getEventName().toLowerCase() : "";
                            // The match is a substring test on event name or league, ignoring
                            // case. "cup" matches "World Cup Final". Null fields count as "" and
                            // so match no non-empty pattern.
                            String league = item.getLeague() != null ? item.getLeague().toLowerCase() : "";

                            // Filter with contains instead of equals for flexible matching
                            if (eventName.contains(filterPattern) || league.contains(filterPattern)) {
                                // One item is added at most once, even when both fields match.
                                filteredList.add(item);
                            }
                        }
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Overwrites the shown rows with the result. The next filter still starts from the
                // full items list.
                allItems.clear();
                allItems.addAll((List<SportEventItem>) results.values);
                clear();
                addAll(allItems);
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        SportEventItem item = getItem(position);

        if (convertView == null) {
            // The layout is resolved by name, so the views looked up below must exist in it.
            convertView = LayoutInflater.from(getContext()).inflate(RtxUtils.getResourceId("rtx_sprts_event_list", this.getContext(), RtxUtils.layoutType), parent, false);
        }
        RelativeLayout main_container = convertView.findViewById(RtxUtils.getResourceId("portal_container", getContext(), RtxUtils.idType));
        TextView eventName = convertView.findViewById(RtxUtils.getResourceId("event_name", getContext(), RtxUtils.idType));
        TextView eventDate = convertView.findViewById(RtxUtils.getResourceId("event_date", getContext(), RtxUtils.idType));
        TextView eventTime = convertView.findViewById(RtxUtils.getResourceId("event_time", getContext(), RtxUtils.idType));

        ImageView homeIcon = convertView.findViewById(RtxUtils.getResourceId("icon_home", getContext(), RtxUtils.idType));
        ImageView awayIcon = convertView.findViewById(RtxUtils.getResourceId("icon_AwayTeam", getContext(), RtxUtils.idType));

        if (item != null) {

            eventName.setText(item.getEventName());  // Set event name
            // parseUtcDateTime must return at least two entries: index 0 is shown as the date and
            // index 1 as the time.
            String[] dateTime = RtxUtils.parseUtcDateTime(item.getDateTime());
            String date = dateTime[0];
            String time = dateTime[1];
            eventDate.setText(date);
            eventTime.setText(time);

            String homeLogo = item.getHomeIcon();
            String awayLogo = item.getAwayIcon();

            // The literal text "null" marks a missing home logo. The away logo is loaded only when
            // a home logo exists.
            if(!homeLogo.equals("null")){
                // Load home logo
                homeIcon.setTag(homeLogo); // Tag to manage loading tasks
                ImageLoadTask homeImageLoader = new ImageLoadTask(RTXSport.appContext, homeIcon);
                homeImageLoader.execute(homeLogo);

                // Load away logo
                awayIcon.setTag(awayLogo); // Tag to manage loading tasks
                ImageLoadTask awayImageLoader = new ImageLoadTask(RTXSport.appContext, awayIcon);
                awayImageLoader.execute(awayLogo);
            }else{
                // Without a home logo, the fallback icon goes into the home view and the away view
                // is emptied, as a recycled row may still show another event's badge.
                homeIcon.setTag(item.getFallbackIcon()); // Tag to manage loading tasks
                ImageLoadTask fallbackImageLoader = new ImageLoadTask(RTXSport.appContext, homeIcon);
                fallbackImageLoader.execute(item.getFallbackIcon());
                awayIcon.setTag(null);
                awayIcon.setImageDrawable(null);
            }

        } else {
            // Only the texts are set here; both icon views keep whatever they showed before.
            eventName.setText("Unknown");
            eventDate.setText("Unknown");
            eventTime.setText("Unknown");
        }

        return convertView;
    }


}
