package app.camera.modes;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Represents device orientation.
 */
public enum Orientation {
    /** Device held in natural portrait mode (0°). */
    Portrait(0.0f),
    /** Device rotated to landscape right (+90°). */
    LandscapeRight(90.0f),
    /** Device rotated to landscape left (-90°). */
    LandscapeLeft(-90.0f),
    /** Device held upside down (180°). */
    PortraitReverse(180.0f);

    /** Cached list of all orientation entries. */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Private constructor for Orientation enum entries.
     *
     * @param angle The rotation angle in degrees associated with the orientation.
     */
    Orientation(float angle) {
        this.angle = angle;
    }

    /** The rotation angle in degrees. */
    private final float angle;

    /**
     * Returns the rotation angle in degrees.
     *
     * @return The angle in degrees.
     */
    public final float getAngle() {
        // Angles are not normalised: they range from -90 to 180, so callers needing 0..359 must
        // wrap them.
        return this.angle;
    }

    /**
     * Converts the orientation to the number of 90-degree quarter turns.
     *
     * @return The number of quarter turns (0, 1, 2, or 3).
     */
    public final int getQuarterTurns() {
        // Equals the angle divided by 90, taken modulo 4 into 0..3.
        switch (this) {
            case Portrait:
                return 0;
            case LandscapeRight:
                return 1;
            case LandscapeLeft:
                // -90 degrees is the same as 270, three quarter turns.
                return 3;
            case PortraitReverse:
                return 2;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
