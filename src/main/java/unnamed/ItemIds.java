package unnamed;

public abstract class ItemIds {
    /** The channels dialog's theme. */
    public static int itemId = android.R.style.Theme_DeviceDefault_Dialog_Alert;
}
