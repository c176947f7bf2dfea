package app.camera.modes;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import com.elrino.gpscamera.R;

/**
 * Defines the timer delay options for the camera capture.
 */
public enum TimerMode {
    /** No timer delay. */
    None(0, R.drawable.timer_none),
    /** 3-second timer delay. */
    Quick(3, R.drawable.timer_quick),
    /** 5-second timer delay. */
    Normal(5, R.drawable.timer_normal),
    /** 7-second timer delay. */
    Medium(7, R.drawable.timer_medium),
    /** 10-second timer delay. */
    Low(10, R.drawable.timer_low);

    /**
     * Private constructor for TimerMode enum entries.
     *
     * @param seconds  The number of seconds for the timer.
     * @param labelRes The resource ID for the timer label.
     */
    TimerMode(int seconds, int labelRes) {
        // Seconds ascend in declaration order, from 0 to 10, and 0 means capture without delay.
        this.seconds = seconds;
        this.labelRes = labelRes;
    }

    /** Duration in seconds. */
    private final int seconds;
    /** Resource ID for the user-facing label. */
    private final int labelRes;

    /**
     * Returns the duration in seconds.
     *
     * @return The number of seconds.
     */
    public final int getSeconds() {
        // Always one of 0, 3, 5, 7 or 10.
        return this.seconds;
    }

    /**
     * Returns the resource ID for the timer label.
     *
     * @return The label resource ID.
     */
    public final int getLabelRes() {
        return this.labelRes;
    }

    /**
     * Returns the next timer mode in the enum entries list.
     *
     * @return The next [TimerMode] value.
     */
    public final TimerMode next() {
        // Cycles None, Quick, Normal, Medium, Low, and Low (10 s) wraps back to None. Reordering
        // entries changes the cycle.
        return (TimerMode) entries().get((ordinal() + 1) % entries().size());
    }

    /** Cached list of all timer mode entries. */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the list of all timer mode entries.
     *
     * @return The [EnumEntries] object containing all timer mode values.
     */
    public static EnumEntries entries() {
        return ENTRIES;
    }
}
