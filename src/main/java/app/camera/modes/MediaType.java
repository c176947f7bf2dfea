package app.camera.modes;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import com.elrino.gpscamera.R;

/**
 * Defines the type of media captured by the camera.
 */
public enum MediaType {
    /** Static image capture. */
    Image(R.string.image_icon),
    /** Dynamic video capture. */
    Video(R.string.video_icon);

    /**
     * Private constructor for MediaType enum entries.
     *
     * @param iconRes The resource ID for the icon associated with the media type.
     */
    MediaType(int iconRes) {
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
     * Returns true if the current mode is Image.
     *
     * @return True if this is [MediaType.Image]; false otherwise.
     */
    public final boolean isImage() {
        // Enum constants are singletons, so identity comparison is exact.
        return this == MediaType.Image;
    }

    /**
     * Returns true if the current mode is Video.
     *
     * @return True if this is [MediaType.Video]; false otherwise.
     */
    public final boolean isVideo() {
        return this == MediaType.Video;
    }

    /**
     * Returns the appropriate file extension for the media type.
     *
     * @return ".jpg" for image type, ".mp4" for video type.
     */
    public final String getExtension() {
        // Every type other than Image gets ".mp4", so a new entry added later would silently get
        // the video extension.
        return isImage() ? ".jpg" : ".mp4";
    }

    /** Cached list of all media type entries. */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the list of all media type entries.
     *
     * @return The [EnumEntries] object containing all media type values.
     */
    public static EnumEntries entries() {
        // Entries follow declaration order, Image before Video.
        return ENTRIES;
    }
}
