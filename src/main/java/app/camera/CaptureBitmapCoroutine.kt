/*
 * Captures an ARGB_8888 bitmap and passes it to onResult.
 */
package app.camera

import android.graphics.Bitmap
import com.elrino.gpscamera.capturable.ViewBitmapCapturer

suspend fun captureBitmap(
    capturer: ViewBitmapCapturer,
    onResult: (Bitmap?) -> Unit,
) {
    try {
        val bitmap = capturer.capture(Bitmap.Config.ARGB_8888).await()
        onResult(bitmap)
    } catch (_: Throwable) {
        onResult(null)
    }
}
