/*
 * Captures an ARGB_8888 bitmap and appends it to the shared list; a failed capture throws to the
 * caller and adds nothing.
 */
package app.camera

import android.graphics.Bitmap
import com.elrino.gpscamera.capturable.ViewBitmapCapturer
import androidx.compose.runtime.snapshots.SnapshotStateList

suspend fun captureBitmapToList(
    capturer: ViewBitmapCapturer,
    bitmaps: SnapshotStateList<Bitmap?>,
) {
    val bitmap = capturer.capture(Bitmap.Config.ARGB_8888).await()
    bitmaps.add(bitmap)
}
