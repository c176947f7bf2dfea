package collection.map

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.marker.Marker2

/**
 * Load marker image.
 */
internal class LoadMarkerImageJob(
    private val scope: CoroutineScope,
    private val marker: Marker2,
    private val bitmaps: SnapshotStateList<Bitmap>,
    private val size: MutableIntState,
    private val context: Context,
) {
    /**
     * Launches in the given scope and returns at once; results arrive through bitmaps and size,
     * which the marker reads.
     */
    fun invoke() {
        scope.launch {
            loadMarkerImage(marker, bitmaps, size, context)
        }
    }
}
