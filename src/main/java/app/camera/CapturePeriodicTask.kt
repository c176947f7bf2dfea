/*
 * A TimerTask whose every run launches a coroutine in the given scope that captures one frame and
 * appends it to the shared bitmap list.
 */
package app.camera

import android.graphics.Bitmap
import com.elrino.gpscamera.capturable.ViewBitmapCapturer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.TimerTask

class CapturePeriodicTask(
    private val scope: CoroutineScope,
    private val capturer: ViewBitmapCapturer,
    private val bitmaps: SnapshotStateList<Bitmap?>,
) : TimerTask() {
    override fun run() {
        // run returns without waiting for the capture to finish, so the timer thread is not held
        // by it.
        scope.launch {
            captureBitmapToList(capturer, bitmaps)
        }
    }
}
