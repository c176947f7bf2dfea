/*
 * Abstract base for a media entry's metadata, where only uri is readable from outside and selected
 * starts false.
 */
package gallery.media

import android.net.Uri

abstract class MediaItem(
    private val id: Long,
    val uri: Uri,
    private val name: String,
    private val dateAdded: Long,
    private val dateModified: Long,
    private val size: Long,
    private val width: Long,
    private val height: Long,
    private val bucketName: String,
    private var selected: Boolean = false
)
