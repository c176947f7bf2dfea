package app.camera.modes;

import com.elrino.gpscamera.app.App;

import app.media.util.ScreenSizeUtils;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import com.elrino.gpscamera.R;

/**
 * Defines the aspect ratio for camera capture.
 */
public enum AspectRatio {
    /** Full screen ratio. */
    RatioFull(R.drawable.ratio_full_icon),
    /** Square 1:1 ratio. */
    Ratio1(R.drawable.ratio_1_icon),
    /** Standard 4:3 ratio. */
    Ratio4x3(R.drawable.ratio_4x3_icon),
    /** Widescreen 16:9 ratio. */
    Ratio16x9(R.drawable.ratio_16x9_icon);

    /**
     * Private constructor for AspectRatio enum entries.
     *
     * @param iconRes The resource ID for the icon associated with the aspect ratio.
     */
    AspectRatio(int iconRes) {
        // The icon resource is fixed per entry; getRatio, not this field, decides the preview
        // shape.
        this.iconRes = iconRes;
    }

    /** Resource ID for the icon. */
    private final int iconRes;

    /**
     * Returns the float value of the aspect ratio.
     *
     * @return The aspect ratio as a float (width / height).
     */
    public final float getRatio() {
        switch (this) {
            case RatioFull:
                // Computed on each call from the current screen size as width over height, so a
                // 1080x2400 screen gives 0.45.
                return (float) ScreenSizeUtils.INSTANCE.getScreenWidth(App.Companion.getInstance()) / (float) ScreenSizeUtils.INSTANCE.getScreenHeight(App.Companion.getInstance());
            case Ratio1:
                return 1.0f;
            case Ratio4x3:
                // Ratios are width over height in portrait, so 4:3 is 3/4.
                return 0.75f;
            case Ratio16x9:
                // Likewise 16:9 is 9/16.
                return 0.5625f;
            default:
                // Reached only if a new entry lacks a case above.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the resource ID for the icon.
     *
     * @return The icon resource ID.
     */
    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * Returns the next aspect ratio in the enum entries list.
     *
     * @return The next [AspectRatio] value.
     */
    public final AspectRatio next() {
        // Wraps to the first entry, so Ratio16x9 (ordinal 3) gives (3+1)%4 = 0, RatioFull.
        // Reordering entries changes this cycle.
        return (AspectRatio) entries().get((ordinal() + 1) % entries().size());
    }

    /** Cached list of all aspect ratio entries. */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the list of all aspect ratio entries.
     *
     * @return The [EnumEntries] object containing all aspect ratio values.
     */
    public static EnumEntries entries() {
        return ENTRIES;
    }
}
