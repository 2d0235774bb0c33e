/*
 * Shows channel entries in ListView rows, using layouts and ids looked up by name at runtime, and
 * filters them by title. Besides ArrayAdapter's own list, the adapter keeps two copies, items and
 * allItems. setItems replaces all three. The filter reads items on a background thread, and
 * publishResults rewrites allItems and the displayed list. items is left as the set that later
 * filters search.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavo.sportsguide.sports.activity.RTXSport;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends ArrayAdapter<ChannelEventItem> {

    private List<ChannelEventItem> items;
    private List<ChannelEventItem> allItems;
    /**
     * Public and never read or written here; it stays INVALID_POSITION (-1) until outside code
     * sets it.
     */
    public int selectedPosition = ListView.INVALID_POSITION;  // no selection initially

    public ChannelListAdapter(Context context, List<ChannelEventItem> itemList) {
        super(context, 0, itemList);

        // items and allItems are separate copies of the caller's list, so changing one does not
        // change the other.
        this.items = new ArrayList<>(itemList);
        this.allItems = new ArrayList<>(itemList);
    }
    public void setItems(List<ChannelEventItem> newItems) {
        // Ensure the adapter and filter are correctly reset
        clear();  // Clear current items in the adapter

        // A null list empties the adapter instead of failing and leaves both copies as empty
        // lists.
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
                List<ChannelEventItem> filteredList = new ArrayList<>();

                // A null or empty constraint returns every item. A constraint of only spaces is
                // not empty here: it is trimmed to "" and matches only titles that are exactly
                // empty.
                if (constraint != null && constraint.length() != 0) {
                        String filterPattern = constraint.toString().toLowerCase().trim();

                        for (ChannelEventItem item : items) {
                            if(item.getTitle()!=null){
                                // The test is equality after lowercasing both sides, so "sky"
                                // matches "Sky" but not "Sky Sports"; only the pattern is trimmed,
                                // not the title.
                                if (item.getTitle().toLowerCase().equals(filterPattern)) {
                                    filteredList.add(item);
                                }
                            }

                        }



                } else {
                        filteredList.addAll(items);
                }

                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                allItems.clear();
                // Runs on the UI thread. The filtered list replaces allItems and the adapter's
                // contents while items stays whole, so clearing the constraint brings every entry
                // back.
                allItems.addAll((List<ChannelEventItem>) results.values);
                clear();
                addAll(allItems);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelEventItem item = getItem(position);

        if (convertView == null) {
            // Only a new row is inflated; a recycled row keeps its views and is rebound below.
            convertView = LayoutInflater.from(getContext()).inflate(RtxUtils.getResourceId("rtx_list_channel_portal", this.getContext(), RtxUtils.layoutType), parent, false);
        }
        LinearLayout main_container = convertView.findViewById(RtxUtils.getResourceId("portal_container", getContext(), RtxUtils.idType));
        ImageView channelIcon = convertView.findViewById(RtxUtils.getResourceId("Channel_icon", getContext(), RtxUtils.idType));
        TextView textView = convertView.findViewById(RtxUtils.getResourceId("ChannelText", getContext(), RtxUtils.idType));

        if (item != null) {


            textView.setText(item.getTitle());
            // The tag is set to the logo URL before the load starts, and ImageLoadTask receives
            // the same view and URL.
            channelIcon.setTag(item.getLogoUrl());
            ImageLoadTask assetImageLoader = new ImageLoadTask(RTXSport.appContext, channelIcon);
            assetImageLoader.execute(item.getLogoUrl());

        } else {
            // A null entry in the list gets a drawable found by name and starts no image load.
            channelIcon.setImageResource(RtxUtils.getResourceId("ic_dns_services", this.getContext(), RtxUtils.drawableType));
            textView.setText("Unknown");
        }

        return convertView;
    }


}
