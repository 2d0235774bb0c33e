/*
 * Checks under Robolectric that MainActivity, once set up, shows the app name in the first child
 * of its content view's first child.
 */
package com.renvavo.sportsguide;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The content frame holds the inflated layout root, whose first child must be a TextView
        // or the cast fails.
        TextView title = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
    }
}
