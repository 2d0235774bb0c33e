/*
 * A searchable list adapter whose rows show a name, usually a date, with an icon chosen by whether
 * that name equals today's date. Row height, icon size and text size are captured from the first
 * laid-out row and then scaled by user-set factors. Those factors can be restored from the
 * "RTXRebrand" preferences. items holds the unfiltered source that the filter searches, while
 * allItems and the adapter contents hold what is displayed. Measurements happen after layout
 * through View.post, and each first measurement calls notifyDataSetChanged so rows redraw at the
 * scaled size. Setters for the scales either redraw at once or defer, which lets restoreScale
 * apply several values with one final refresh.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavo.sportsguide.sports.activity.RTXSport;

import java.util.ArrayList;
import java.util.List;

public class SportAdapter2 extends ArrayAdapter<SportItem> {

    public List<SportItem> items;
    public List<SportItem> allItems;

    // Dynamic size measurements
    public int imageWidth = -1;
    public int imageHeight = -1;
    public int rowSpacing = -1;
    public int rowHeightBase = -1;
    public float rowScale = 1.0f;
    public float textSize = -1f;
    public float iconScale = 1f;
    /**
     * A value of 0 means "not set", and in that case the row keeps its XML color.
     */
    public int iconTint;
    public int textColor;

    public SportAdapter2(Context context, List<SportItem> sports) {
        super(context, 0, sports);
        this.items = new ArrayList<>(sports);
        this.allItems = new ArrayList<>(sports);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<SportItem> filteredList = new ArrayList<>();

                // Unlike the event list, the trimmed text is tested here, so a query of only
                // spaces shows everything.
                String filterText = (constraint != null) ? constraint.toString().toLowerCase().trim() : "";
                if (filterText.isEmpty()) {
                    filteredList.addAll(items);
                } else {
                    for (SportItem item : items) {
                        String itemName = (item.getName() != null) ? item.getName().toLowerCase() : "";
                        if (itemName.contains(filterText)) {
                            filteredList.add(item);
                        }
                    }
                }

                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                allItems.clear();
                // Runs on the UI thread. Only the displayed copies are replaced, and items stays
                // whole for the next search.
                allItems.addAll((List<SportItem>) results.values);
                clear();
                addAll(allItems);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SportItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(RtxUtils.getResourceId("rtx_sprts_name_list_calender",getContext(),RtxUtils.layoutType), parent, false);
        }

        LinearLayout portalContainer =convertView.findViewById(RtxUtils.getResourceId("portal_container",getContext(),RtxUtils.idType));
        TextView sportName = convertView.findViewById(RtxUtils.getResourceId("Sport_name",getContext(),RtxUtils.idType));
        ImageView sportIcon = convertView.findViewById(RtxUtils.getResourceId("Sport_icon",getContext(),RtxUtils.idType));



        if (item != null) {

            sportName.setText(item.getName());

            String imgUrl;

            // A row whose name equals the text from getCurrentDate gets the "today" icon, and
            // every other row gets the generic day icon.
            if(item.getName().equals(RtxUtils.getCurrentDate())){
                imgUrl = ApiUrls.todayImage;
            }else{
                imgUrl = ApiUrls.dayImage;
            }

            if (imgUrl != null && !imgUrl.isEmpty()) {
                sportIcon.setTag(imgUrl);

                Context ctx = RTXSport.appContext;
                new ImageLoadTask(ctx,sportIcon).execute(imgUrl);
            } else {
                // Falls back to a bundled drawable looked up by name when there is no icon URL.
                sportIcon.setImageResource(RtxUtils.getResourceId("ic_dns_services",getContext(),RtxUtils.drawableType));
            }
        }
        else {
            sportName.setText("Unknown");
            sportIcon.setImageResource(RtxUtils.getResourceId("ic_dns_services",getContext(),RtxUtils.drawableType));
        }

        // --- Capture image width & height ---
        if (imageWidth == -1 || imageHeight == -1) {
            sportIcon.post(() -> {
                if (imageWidth == -1 || imageHeight == -1) {
                    imageWidth = sportIcon.getWidth();
                    imageHeight = sportIcon.getHeight();
                    notifyDataSetChanged();
                }
            });
        }
        if (imageWidth > 0 && imageHeight > 0) {
            ViewGroup.LayoutParams lp = sportIcon.getLayoutParams();
            // Fractions are cut off by the int cast, so a 48 px icon at scale 1.5 becomes 72 px,
            // and at scale 1.3 it becomes 62 px.
            lp.width = (int)(imageWidth * iconScale);
            lp.height = (int)(imageHeight * iconScale);
            sportIcon.setLayoutParams(lp);
        }

        // Converts the XML size from pixels to sp once. For example, 42 px at a scaledDensity of 3
        // gives 14 sp, which then applies to every row.
        if (textSize < 0) {
            //get the xml text size
            float px = sportName.getTextSize();
            //convert it to sp and keep it static
            textSize = px / getContext().getResources().getDisplayMetrics().scaledDensity;
        }
        sportName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (textColor != 0) sportName.setTextColor(textColor);

        // --- Icon tint ---
        if (iconTint != 0) {
            // Tints whatever image is loaded, including network icons, whenever a nonzero tint has
            // been set.
            sportIcon.setImageTintList(ColorStateList.valueOf(iconTint));
        }

        if (textSize < 0) {
            float px = sportName.getTextSize();
            textSize = px / getContext().getResources().getDisplayMetrics().scaledDensity; // store in SP
        }
        sportName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // --- Cache measured row height ---
        if (rowHeightBase == -1) {
            final View rowView = convertView;
            // Row height is captured the same way as the icon size, after layout and only once,
            // and then rows are rescaled. For example, 120 px at a rowScale of 0.8 gives 96 px.
            convertView.post(() -> {
                if (rowHeightBase == -1) {
                    rowHeightBase = rowView.getHeight();
                    notifyDataSetChanged();
                }
            });
        }
        if (rowHeightBase > 0) {
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            // Rows without layout params are left at their natural height.
            if (lp != null) {
                lp.height = (int)(rowHeightBase * rowScale);
                convertView.setLayoutParams(lp);
            }
        }

        return convertView;
    }


    // Restore saved scales
    public void restoreScale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
        boolean changed = false;

        if (prefs.contains("row_scale_size_2")) {
            float savedGapScale = prefs.getFloat("row_scale_size_2", 1f);
            setRowScale(savedGapScale,false); // pass false here too
            changed = true;
        }
        if (prefs.contains("text_size_2")) {
            float savedTextScale = prefs.getFloat("text_size_2", -1f);
            // A stored value of 0 or less is skipped, so the size read from the XML stays in use.
            if (savedTextScale > 0) { // extra safety
                setTextSize(savedTextScale);
                changed = true;
            }
        }
        if (prefs.contains("icon_size_2")) {
            float savedIconScale = prefs.getFloat("icon_size_2", 1f);
            setIconScale(savedIconScale, false); // false = avoid notify inside
            changed = true;
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    // Scaling gap (pad)
    public void setRowScale(float scale,boolean notifyDataChanged) {
        // Zero or negative input becomes 1, so -0.5 and 0 both mean unscaled.
        this.rowScale = (scale <= 0) ? 1f : scale; // prevent negative/zero gap
        if (notifyDataChanged) {
            notifyDataSetChanged();
        }
    }
    // Scaling icons
    public void setIconScale(float scale, boolean notify) {
        this.iconScale = (scale <= 0) ? 1f : scale;
        if (notify) notifyDataSetChanged();
    }

    // Change text size dynamically
    public void setTextSize(float size) {
        // The size is in sp. A negative value makes the next getView read the size from the XML
        // again.
        this.textSize = size;
        notifyDataSetChanged();  // Refresh the list to show changes
    }

    /**
     * Replaces all three lists, and null gives an empty list. Any active filter text is not
     * re-applied to the new data.
     */
    public void updateItems(List<SportItem> updatedItems) {
        clear();
        if (updatedItems != null) {
            addAll(updatedItems);
            items = new ArrayList<>(updatedItems);
            allItems = new ArrayList<>(updatedItems);
        } else {
            items = new ArrayList<>();
            allItems = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
