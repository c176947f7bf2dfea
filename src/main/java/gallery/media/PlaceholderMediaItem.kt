/*
 * A MediaItem built from just an id and uri, with every other field defaulting to zero or an empty
 * string.
 */
package gallery.media

import android.net.Uri

class PlaceholderMediaItem(
    id: Long,
    uri: Uri,
    name: String = "",
    dateAdded: Long = 0,
    dateModified: Long = 0,
    size: Long = 0,
    width: Long = 0,
    height: Long = 0,
    bucketName: String = ""
) : MediaItem(id, uri, name, dateAdded, dateModified, size, width, height, bucketName)
