/*
 * Builds a dialog of three sliders for one list's row height, text size and icon size. Each slider
 * starts at the adapter's current value. Every move calls the matching adapter setter and saves
 * the value under a key ending in the list number, for example "text_size_2" for leagues. OK only
 * dismisses the dialog, because the changes are already live.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Size settings of one list: 1 the sports, 2 the leagues. Each slider applies its value to that
 * list's adapter at once and saves it under the key the adapter restores.
 */
public abstract class ScaleDialog {

    public interface SizeChange {
        void apply(float value);
    }

    public static void showScaleDialog(final Activity act, String title, final int list,
                                       final SportNameAdapter sportAdapter, final SportAdapter3 leagueAdapter) {
        // Any list number other than 1 selects the league adapter. Only the selected adapter is
        // ever dereferenced, since the ternaries and lambdas read one side each.
        final boolean sports = list == 1;
        LinearLayout panel = new LinearLayout(act);
        panel.setOrientation(LinearLayout.VERTICAL);

        addSlider(act, panel, "Row height", sports ? sportAdapter.rowScale : leagueAdapter.rowScale, 0.5f, 2f, value -> {
            if (sports) sportAdapter.setRowScale(value, true); else leagueAdapter.setRowScale(value, true);
            RtxUtils.saveFloat(act, "row_scale_size_" + list, value);
        });
        addSlider(act, panel, "Text size", sports ? sportAdapter.textSize : leagueAdapter.textSize, 8f, 40f, value -> {
            if (sports) sportAdapter.setTextSize(value); else leagueAdapter.setTextSize(value);
            RtxUtils.saveFloat(act, "text_size_" + list, value);
        });
        addSlider(act, panel, "Icon size", sports ? sportAdapter.iconScale : leagueAdapter.iconScale, 0.5f, 2f, value -> {
            if (sports) sportAdapter.setIconScale(value, true); else leagueAdapter.setIconScale(value, true);
            RtxUtils.saveFloat(act, "icon_size_" + list, value);
        });

        new AlertDialog.Builder(act).setTitle(title).setView(panel).setPositiveButton("OK", null).show();
    }

    /** A label and a slider from min to max in 100 steps, starting at the current value. */
    public static void addSlider(Activity act, LinearLayout panel, String label, float value,
                                 final float min, final float max, final SizeChange change) {
        TextView text = new TextView(act);
        text.setText(label);
        SeekBar bar = new SeekBar(act);
        bar.setMax(100);
        // Maps the value onto 0..100: a row scale of 1.0 in 0.5..2 gives (0.5/1.5)*100 = 33.3,
        // rounded to 33. The listener is attached only after this, so placing the thumb neither
        // applies nor saves anything.
        bar.setProgress(Math.round((value - min) / (max - min) * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the inverse of the mapping above, so a round trip can drift: progress 33
                // gives 0.5 + 1.5*0.33 = 0.995, not 1.0.
                change.apply(min + (max - min) * progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(text);
        panel.addView(bar);
    }
}
