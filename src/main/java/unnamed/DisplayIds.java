package unnamed;

import com.renvavo.sportsguide.R;

public abstract class DisplayIds {
    /** MainActivity's layout. */
    public static int iconDrawable = R.layout.activity_main;
}
