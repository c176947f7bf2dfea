package app.camera.modes;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import com.elrino.gpscamera.R;

/**
 * Defines the flash behavior for the camera.
 */
public enum FlashMode {
    /** Flash automatically adjusts based on lighting. */
    Auto(R.drawable.flash_auto_icon),
    /** Flash is always on. */
    On(R.drawable.flash_on_icon),
    /** Flash is always off. */
    Off(R.drawable.flash_off_icon);

    /**
     * Private constructor for FlashMode enum entries.
     *
     * @param iconRes The resource ID for the icon associated with the flash mode.
     */
    FlashMode(int iconRes) {
        // Declaration order sets the toggle sequence used by next().
        this.iconRes = iconRes;
    }

    /** Resource ID for the icon. */
    private final int iconRes;

    /**
     * Returns the resource ID for the icon.
     *
     * @return The icon resource ID.
     */
    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * Returns the next flash mode in the enum entries list.
     *
     * @return The next [FlashMode] value.
     */
    public final FlashMode next() {
        // Cycles Auto, On, Off, and Off wraps back to Auto; adding an entry extends the cycle.
        return (FlashMode) entries().get((ordinal() + 1) % entries().size());
    }

    /** Cached list of all flash mode entries. */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the list of all flash mode entries.
     *
     * @return The [EnumEntries] object containing all flash mode values.
     */
    public static EnumEntries entries() {
        return ENTRIES;
    }
}
