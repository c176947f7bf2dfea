package app.camera

import android.graphics.Bitmap
import com.elrino.gpscamera.capturable.ViewBitmapCapturer
import r2.r_2

suspend fun captureBitmapToList(
    capturer: ViewBitmapCapturer,
    bitmaps: r_2<Bitmap?>,
) {
    // Failures are not caught here; they propagate to the launching coroutine.
    val bitmap = capturer.capture(Bitmap.Config.ARGB_8888).await()
    bitmaps.add(bitmap)
}
