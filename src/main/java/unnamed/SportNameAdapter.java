/*
 * Shows a filterable list of sports whose row height, icon size and text size are scaled from
 * saved preferences. Base sizes come from the inflated row template: while a size is still -1,
 * getView posts a runnable that measures the laid-out view, stores the size and calls
 * notifyDataSetChanged so every row is bound again with the scaled values. loadPreferences and the
 * setters only change fields; the next bind applies them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavo.sportsguide.sports.activity.RTXSport;

import java.util.ArrayList;
import java.util.List;

public class SportNameAdapter extends ArrayAdapter<Sport> implements Filterable {
	public List<Sport> originalItems;
	public List<Sport> filteredItems;
	public int selectedPosition = ListView.INVALID_POSITION; // No item selected initially
	
	/**
	 * Separate copies keep the filter source apart from the list the superclass displays, which
	 * filtering clears and refills.
	 */
	public SportNameAdapter(Context context, List<Sport> items) {
        super(context, 0, items);
        this.originalItems = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>(items);
    }
	
	  /**
	   * -1 means not yet measured; the sizes are in pixels.
	   */
	  public int rowHeight = -1;
	  public int iconWidth = -1;
	   public int iconHeight = -1;
	   /**
	    * Zero leaves the template's text color or icon tint in place.
	    */
	   public int textColor;
	   public int iconTint;
	   public float rowScale = 1.0f;
	public float iconScale = 1f;
	/**
	 * Negative means the size is read from the template on the next bind.
	 */
	public float textSize = -1f; // in sp
	
	
	 @Override
	    public Filter getFilter() {
	        return new Filter() {
	            @Override
	            public FilterResults performFiltering(CharSequence constraint) {
	                FilterResults results = new FilterResults();
	                List<Sport> filtered = new ArrayList<>();
					String filterPattern="";

	                // A whitespace-only constraint trims to empty and keeps every item. Otherwise
	                // the test is a lowercase substring match: "ball" keeps "Football" and
	                // "Basketball", and a null name counts as "", which matches nothing.
	                if (constraint != null) {
						filterPattern = constraint.toString().toLowerCase().trim();

					}
	                if (constraint == null || constraint.length() == 0) {
	                    filtered.addAll(originalItems);
	                } else {
	                	if (filterPattern.isEmpty()) {
							filtered.addAll(originalItems);
						} else {
	               
	                    for(Sport item:originalItems){
							final String sportName = item.getName() != null ? item.getName().toLowerCase() : "";
							if (sportName.contains(filterPattern)) {
								filtered.add(item);
							}
	                    }
	                	}
	                }

	                results.values = filtered;
	                results.count = filtered.size();
	                return results;
	            }

				@Override
	            public void publishResults(CharSequence constraint, FilterResults results) {
	                filteredItems.clear();
	                filteredItems.addAll((List<Sport>) results.values);
	                clear();
	                addAll(filteredItems);
	                notifyDataSetChanged();
	            }
	        };
	    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Sport item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(RtxUtils.getResourceId("rtx_sprts_name_list_calender", getContext(),RtxUtils.layoutType), parent, false);
        }

        LinearLayout basePortalContainer = convertView.findViewById(RtxUtils.getResourceId("portal_container", getContext(),RtxUtils.idType));

        TextView textView = convertView.findViewById(RtxUtils.getResourceId("Sport_name", getContext(),RtxUtils.idType));
        ImageView imageView = convertView.findViewById(RtxUtils.getResourceId("Sport_icon", getContext(),RtxUtils.idType));
        RtxUtils.getRebrandString(RTXSport.activityInstance,"calandersport");
        // Set item data
        textView.setText(item.getName());
        imageView.setTag(item.getIconUrl());
        new ImageLoadTask(RTXSport.appContext,imageView).execute(item.getIconUrl());

        // Non-selected rows lose any background, including one set in the layout.
        if (position == selectedPosition) {
            basePortalContainer.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            basePortalContainer.setBackground(null);
        }
		// Several early rows may post; the repeated check inside run lets only the first store
		// sizes. A view with no size yet stores 0, which skips the scaling below.
		if (iconWidth == -1 || iconHeight == -1) {
			// capture the icon view size after layout
			imageView.post(new Runnable() {
				@Override
				public void run() {
					if (iconWidth == -1 || iconHeight == -1) {
						iconWidth = imageView.getWidth();
						iconHeight = imageView.getHeight();
						notifyDataSetChanged(); // re-bind rows so these values apply
					}
				}
			});
		}

		if (iconWidth > 0 && iconHeight > 0) {
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// E.g. a 48×48 px icon at iconScale 1.5 becomes 72×72.
			lp.width = (int) (iconWidth * iconScale);
			lp.height = (int) (iconHeight * iconScale);
			imageView.setLayoutParams(lp);
		}
		// getTextSize gives pixels; dividing by scaledDensity gives sp, e.g. 42 px at 3.0 is 14
		// sp, which then applies to every row.
		if (textSize < 0) {
			// capture template textSize (in px) and convert to sp using the view's scaledDensity
			textSize = textView.getTextSize() / getContext().getResources().getDisplayMetrics().scaledDensity;
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// apply colors if set
		if (textColor != 0) textView.setTextColor(textColor);
		if (iconTint != 0) imageView.setImageTintList(ColorStateList.valueOf(iconTint));

		if (textSize < 0) {
			// capture template textSize (in px) and convert to sp using the view's scaledDensity
			textSize = textView.getTextSize() / getContext().getResources().getDisplayMetrics().scaledDensity;
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (rowHeight == -1) {
			final View rowView = convertView;
			convertView.post(new Runnable() {
				@Override
				public void run() {
					if (rowHeight == -1) {
						rowHeight = rowView.getHeight(); // measured template height
						notifyDataSetChanged(); // re-bind rows with new height
					}
				}
			});
		}

		// Resized only when the row has layout params: 120 px at rowScale 0.8 gives 96 px.
		if (rowHeight > 0) {
			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			if (lp != null) {
				lp.height = (int) (rowHeight * rowScale);
				convertView.setLayoutParams(lp);
			}
		}
        return convertView;
    }

   

    public void updateItems(List<Sport> items) {
       
        clear();
        if(items!=null) {
            addAll(items);
            // update lists
            this.originalItems = new ArrayList<>(items);
            this.filteredItems = new ArrayList<>(items);
        }else{
            this.originalItems = new ArrayList<>();
            this.filteredItems = new ArrayList<>();
        }
        notifyDataSetChanged();
       
    }
	
	/**
	 * The two scale keys go through setters without notifying, so a single notifyDataSetChanged at
	 * the end covers both. A text_size_1 of zero or less is ignored; a valid one notifies on its
	 * own through setTextSize.
	 */
	public void loadPreferences(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
		boolean changed = false;

		if (prefs.contains("row_scale_size_1")) {
			float rs = prefs.getFloat("row_scale_size_1", 1f);
			setRowScale(rs,false);
			changed = true;
		}


		if (prefs.contains("text_size_1")) {
			float rs = prefs.getFloat("text_size_1", -1);
			if(rs>0) {
				setTextSize(rs);
				changed = true;
			}
		}

		if (prefs.contains("icon_size_1")) {
			float is = prefs.getFloat("icon_size_1", 1f);
			setIconScale(is, false);
			changed = true;
		}
		if (changed) notifyDataSetChanged();
	}

	

	/**
	 * Zero or negative falls back to 1; pass false to batch changes before a single notify.
	 */
	public void setRowScale(float scale, boolean notifyNow) {
		if (scale <= 0f) scale = 1f;
		this.rowScale = scale;
		if (notifyNow) notifyDataSetChanged();
	}

	public void setIconScale(float scale, boolean notifyNow) {
		if (scale <= 0f) scale = 1f;
		this.iconScale = scale;
		if (notifyNow) notifyDataSetChanged();
	}
   
    


	/**
	 * No check is made: a negative sp makes the next bind read the template size again.
	 */
	public void setTextSize(float sp) {
		this.textSize = sp;
		notifyDataSetChanged();
	}


}
