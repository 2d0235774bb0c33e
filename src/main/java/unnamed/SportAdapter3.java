/*
 * ArrayAdapter that shows LeagueItem rows with a name and a remotely loaded icon, with text
 * filtering and user-adjustable row height, icon size, text size and colors. allItems holds the
 * unfiltered list that the filter searches, while the adapter's own list holds what is displayed;
 * updateItems resets both. Row and icon sizes are measured once from the first laid-out views via
 * post and kept in fields. After that, every getView scales them by rowScale and iconScale.
 * loadPreferences reads saved scales and text size from SharedPreferences and then triggers a
 * refresh.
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

public class SportAdapter3 extends ArrayAdapter<LeagueItem> {
    public List<LeagueItem> allItems;      // 原始数据（完整列表）
    public List<LeagueItem> filteredItems;  // 过滤后数据
    /**
     * -1 means not yet measured; getView fills it from the first laid-out row.
     */
    public int rowWidth = -1;
    public int rowHeight = -1;
    /**
     * Multiplies the measured row height; the setters replace values of 0 or less with 1.0.
     */
    public float rowScale = 1.0f;
    /**
     * In sp; a negative value means the next getView takes the size from the inflated TextView.
     */
    public float textSize = -1;
    /**
     * 0 means keep the layout's own color; iconTint follows the same rule.
     */
    public int textColor;

    public int imageWidth = -1;
    public int imageHeight = -1;
    public float iconScale = 1.0f;
    public int iconTint;

    public SportAdapter3(Context context, List<LeagueItem> items) {
        // The adapter's displayed list starts as the given list; the two copies below are
        // independent of it.
        super(context, 0, items);
        this.allItems = new ArrayList<>(items);      // 原始数据初始化
        this.filteredItems = new ArrayList<>(items); // 初始显示所有
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<LeagueItem> filteredList = new ArrayList<>();

                // 处理空约束
                String filterPattern = "";
                if (constraint != null) {
                    // Example: "  Foot " becomes "foot", which matches a name "Football" or an
                    // icon name containing "foot".
                    filterPattern = constraint.toString().toLowerCase().trim();
                }

                // 业务过滤逻辑
                if (filterPattern.isEmpty()) {
                    // 显示所有原始数据
                    filteredList.addAll(getAllItems());
                } else {
                    // 过滤并添加匹配项
                    for (LeagueItem item : getAllItems()) {
                        // 确保字段非空
                        String name = item.getName() != null ? item.getName().toLowerCase() : "";
                        String icon = item.getIconName() != null ? item.getIconName().toLowerCase() : "";

                        // A substring match on either the name or the icon name is enough.
                        if (name.contains(filterPattern) || icon.contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            // Runs on the UI thread. It replaces the displayed rows with the filtered list and
            // leaves allItems unchanged, so a later empty constraint restores every item.
            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // 更新过滤后的数据集（独立于原始数据）
                getFilteredItems().clear();
                getFilteredItems().addAll((List<LeagueItem>) results.values);

                // 提交到适配器（安全显示层数据）
                clear();               // 清空显示层
                addAll(getFilteredItems()); // 更新显示层
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item may be null; that case gets an "Unknown" label and the placeholder icon below.
        final LeagueItem item = getItem(position);

        // Reuses a recycled row when one is given; only new rows are inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(RtxUtils.getResourceId("rtx_sprts_name_list", getContext(), RtxUtils.layoutType), parent, false);
        }

        LinearLayout portalContainer = convertView.findViewById(RtxUtils.getResourceId("portal_container", getContext(), RtxUtils.idType)); // 获取外部布局容器
        TextView nameText = convertView.findViewById(RtxUtils.getResourceId("Sport_name", getContext(), RtxUtils.idType));
        final ImageView iconImage = convertView.findViewById(RtxUtils.getResourceId("Sport_icon", getContext(), RtxUtils.idType));

        if (item != null) {
            nameText.setText(item.getName());

            String iconUrl = RtxUtils.findSportIcon(item.getIconName());
            if(iconUrl != null && !iconUrl.isEmpty()) {
                // The tag marks which URL this view now expects. ImageLoadTask only sets the
                // bitmap if the tag still matches, which matters when a recycled row gets a new
                // item before an older download finishes.
                iconImage.setTag(iconUrl);
                new ImageLoadTask(RTXSport.appContext, iconImage).execute(iconUrl);
            }else {
                iconImage.setImageResource(RtxUtils.getResourceId("ic_dns_services", getContext(), RtxUtils.drawableType));
            }
        } else {
            nameText.setText("Unknown");
            iconImage.setImageResource(RtxUtils.getResourceId("ic_dns_services", getContext(), RtxUtils.drawableType)); // 默认图标
        }

        // 通过View.post安全获取图标尺寸
        if (imageWidth == -1 || imageHeight == -1) {
            // Width and height are only known after layout, so they are read in a posted runnable.
            // The inner check repeats because several rows may post before the first runnable
            // stores the values.
            iconImage.post(new Runnable() {
                @Override
                public void run() {
                    // 双重检查防止重复计算
                    if (getImageWidth() == -1 || getImageHeight() == -1) {
                        setImageWidth(iconImage.getWidth());
                        setImageHeight(iconImage.getHeight());
                        // Refreshes so that rows drawn before the measurement get the scaled size.
                        notifyDataSetChanged(); // 触发刷新更新所有项
                    }
                }
            });
        }

        // Example: a measured 48x48 px icon with iconScale 1.5 becomes 72x72; with 0.9 the int
        // cast truncates 43.2 to 43x43.
        if(imageWidth > 0 && imageHeight > 0) { // 检查缓存有效性
            // 每次都重新获取LayoutParams避免缓存问题
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            // 动态计算目标尺寸
            int targetWidth = (int)(imageWidth * iconScale);
            int targetHeight = (int)(imageHeight * iconScale);
            params.width = targetWidth;
            params.height = targetHeight;
            // 应用新尺寸
            iconImage.setLayoutParams(params);
        }

        // Converts px to sp once. For example, 42 px at a scaledDensity of 2.625 gives 16 sp,
        // which is then applied to every row.
        if (textSize < 0) textSize = nameText.getTextSize()/getContext().getResources().getDisplayMetrics().scaledDensity;
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Because 0 means unset, the layout's color and the icon tint are only overridden once a
        // nonzero value is stored.
        if(textColor != 0) nameText.setTextColor(textColor);
        if(iconTint != 0) iconImage.setImageTintList(ColorStateList.valueOf(iconTint));

        // 通过View.post获取原始行高
        if (textSize < 0) textSize = nameText.getTextSize()/getContext().getResources().getDisplayMetrics().scaledDensity;
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // 仅在首次需要时获取尺寸
        if (rowHeight == -1) {
            // convertView is reassigned above, so the runnable cannot capture it; this copy is
            // captured instead.
            final View rowView = convertView; // 必须final或effectively final
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    // 双重检查防止重复计算
                    if (getRowHeight() == -1) {
                        // Stores the unscaled height; rowScale is applied afterwards on each
                        // getView.
                        setRowHeight(rowView.getHeight());
                        notifyDataSetChanged(); // 触发刷新更新所有项
                    }
                }
            });
        }
         // 检查缓存有效性
        if(rowHeight > 0){
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            if (params != null) {
                // Example: a measured 120 px row with rowScale 1.25 is set to 150 px.
                params.height = (int) (rowHeight * rowScale);

                convertView.setLayoutParams(params);
            }
        }

        return convertView;
    }

    public void loadPreferences(Context context) {
        // Missing keys leave the current values unchanged.
        SharedPreferences prefs = context.getSharedPreferences("RTXRebrand", Context.MODE_PRIVATE);
        boolean needRefresh = false;

        // 加载行缩放
        if (prefs.contains("row_scale_size_2")) {
            float scale = prefs.getFloat("row_scale_size_2", 1.0f);
            // Passing false defers the refresh to the single notifyDataSetChanged at the end.
            setRowScale(scale, false);
            needRefresh = true;
        }

        // 加载文本尺寸
        if (prefs.contains("text_size_2")) {
            float size = prefs.getFloat("text_size_2", -1.0f);
            // A stored text size of 0 or less is ignored. setTextSize has no defer flag, so a
            // stored size refreshes immediately as well as at the end.
            if (size > 0) {
                setTextSize(size);
                needRefresh = true;
            }
        }

        // 加载图标尺寸
        if (prefs.contains("icon_size_2")) {
            float scale = prefs.getFloat("icon_size_2", 1.0f);
            setIconScale(scale, false);
            needRefresh = true;
        }

        if (needRefresh) {
            notifyDataSetChanged(); // 统一刷新
        }
    }

    public void setRowScale(float scale, boolean immediateUpdate) {
        // Non-positive scales fall back to 1.0, so both 0 and -2 give the unscaled height.
        this.rowScale = scale <= 0 ? 1.0f : scale;
        if (immediateUpdate) {
            notifyDataSetChanged(); // 立即刷新显示
        }
    }

    public void setIconScale(float scale, boolean immediateUpdate) {
        this.iconScale = scale <= 0 ? 1.0f : scale;
        if (immediateUpdate) {
            notifyDataSetChanged();
        }
    }

    public void setTextSize(float size) {
        // Any value is accepted; a negative value makes the next getView re-read the size from the
        // layout.
        this.textSize = size;
        notifyDataSetChanged(); // 触发列表刷新
    }

    /**
     * Replaces the displayed list and both copies together, so a later filter searches the new
     * items; null empties the adapter.
     */
    public void updateItems(List<LeagueItem> items) {
        clear();
        if (items != null) {
            addAll(items);
            this.allItems = new ArrayList<>(items); // 更新原始数据
            this.filteredItems = new ArrayList<>(items);
        } else {
            this.allItems = new ArrayList<>();
            this.filteredItems = new ArrayList<>();
        }
        notifyDataSetChanged(); // 刷新适配器
    }

    // 获取/设置方法
    private int getRowHeight() { return rowHeight; }
    private void setRowHeight(int height) { this.rowHeight = height; }

    private List<LeagueItem> getFilteredItems()  { return filteredItems; }
    private List<LeagueItem> getAllItems()  { return allItems; }
    private int getImageWidth() { return imageWidth; }
    private void setImageWidth(int width) { this.imageWidth = width; }
    private int getImageHeight() { return imageHeight; }
    private void setImageHeight(int height) { this.imageHeight = height; }
}
