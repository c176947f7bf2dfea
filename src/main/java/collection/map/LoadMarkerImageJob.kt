package collection.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.marker.Marker
import thumbnails.extractVideoFrame
import java.io.File

/**
 * Load marker image.
 */
internal class LoadMarkerImageJob(
    private val scope: CoroutineScope,
    private val marker: Marker,
    private val bitmaps: SnapshotStateList<Bitmap>,
    private val imageCount: MutableIntState,
    private val context: Context,
) {
    /**
     * Launches in the given scope and returns at once; results arrive through bitmaps and imageCount,
     * which the marker reads.
     */
    fun invoke() {
        scope.launch {
            loadMarkerImage(marker, bitmaps, imageCount, context)
        }
    }
}

/**
 * Decodes a 48dp square of the marker's first image (its stored thumbnail, the photo's file or a
 * video's first frame) into bitmaps, in place of what they held, and sets imageCount to the marker's
 * image count.
 */
internal suspend fun loadMarkerImage(
    marker: Marker,
    bitmaps: SnapshotStateList<Bitmap>,
    imageCount: MutableIntState,
    context: Context,
) {
    val image = marker.listImage.firstOrNull() ?: return
    val side = (48 * context.resources.displayMetrics.density).toInt()
    val bitmap = withContext(Dispatchers.IO) {
        when {
            image.thumbnail.isNotEmpty() -> File(context.filesDir, image.thumbnail).decodeBitmap()
            image.mediaType.isVideo -> image.imageUri.extractVideoFrame(context)
            else -> File(image.imageUri.path.toString()).decodeBitmap()
        }?.let { ThumbnailUtils.extractThumbnail(it, side, side) }
    } ?: return
    bitmaps.clear()
    bitmaps.add(bitmap)
    imageCount.intValue = marker.listImage.size
}

/** The file's bitmap, or null when it is missing or can't be decoded. */
private fun File.decodeBitmap(): Bitmap? = if (exists()) inputStream().use { BitmapFactory.decodeStream(it) } else null
