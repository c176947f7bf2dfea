package app.camera

import android.graphics.Bitmap
import app.camera.modes.MediaType
import app.media.util.EventLogger
import com.elrino.gpscamera.capturable.ViewBitmapCapturer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.Timer
import java.util.TimerTask

/**
 * recording is fixed at construction, so each click needs a fresh instance to reflect the current
 * state.
 */
class CaptureClickAction(
    private val cameraState: CameraUiState,
    private val scope: CoroutineScope,
    private val recording: Boolean,
    private val timer: Timer,
    private val onRecordingStopped: (SnapshotStateList<Bitmap?>) -> Unit,
    private val bitmaps: SnapshotStateList<Bitmap?>,
    private val onVideoStarted: () -> Unit,
    private val capturer: ViewBitmapCapturer,
    private val onBitmap: (Bitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        performCapture()
    }

    private fun performCapture() {
        when (cameraState.cameraCaptureMode) {
            MediaType.Image -> {
                EventLogger.logEvent("camera_scr_capture_click")
                scope.launch {
                    captureBitmap(capturer, onBitmap)
                }
            }

            MediaType.Video -> {
                // Stop and hand over the collected frames, or start capturing one frame per second
                if (recording) {
                    // Stops this recording's periodic capture and the captures still in flight;
                    // the scope and the timer it was handed stay usable.
                    periodicTask?.cancel()
                    scope.coroutineContext.cancelChildren()
                    // The callback receives the same list that is cleared next, so it must copy
                    // any frames it keeps.
                    onRecordingStopped(bitmaps)
                    bitmaps.clear()
                } else {
                    try {
                        // With a delay of 0 and a period of 1000 ms, the first frame is taken at
                        // once, then one per second.
                        timer.schedule(
                            CapturePeriodicTask(scope, capturer, bitmaps).also { periodicTask = it },
                            0,
                            1000
                        )
                    } catch (_: Throwable) {
                        // schedule throws on a cancelled timer. A null entry is then added and the
                        // timer is cancelled.
                        bitmaps.add(null)
                        timer.cancel()
                    }
                    // Runs even when scheduling failed.
                    onVideoStarted()
                }
            }
        }
    }

    private companion object {
        /** The running recording's capture task; the click that stops it is a fresh instance. */
        var periodicTask: TimerTask? = null
    }
}
