package app.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Picture
import android.net.Uri
import androidx.camera.video.RecordEvents
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.mutableStateListOf
import app.camera.modes.MediaType
import app.camera.recording.RecordingStatus
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.capturable.CaptureController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Timer
import java.util.TimerTask

/** Video on the camera screen, from MainActivity, as far as the host allows; and the record button's stamp frames. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class VideoRecordingTest {
    @Test
    fun recordButtonTakesAStampFrameEachTickAndHandsThemOverWhenItStops() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val capturer = CaptureController(scope).apply {
            picture = Picture().also { it.beginRecording(100, 30).drawColor(Color.RED); it.endRecording() }
        }
        val frames = mutableStateListOf<Bitmap?>()
        var handedOver: List<Bitmap?> = emptyList()
        // The screen's timer, ticking when the test says: at once, then once a second.
        val ticks = mutableListOf<TimerTask>()
        val timer = object : Timer(true) {
            override fun schedule(task: TimerTask, delay: Long, period: Long) {
                assertEquals(0L to 1000L, delay to period)
                ticks += task
            }
        }
        fun click(recording: Boolean, timer: Timer, mode: MediaType = MediaType.Video, onPhoto: (Bitmap?) -> Unit = {}) =
            CaptureClickAction(CameraUiState(cameraCaptureMode = mode), scope, recording, timer, { handedOver = it.toList() }, frames, {}, capturer, onPhoto)()

        click(false, timer); repeat(3) { ticks.last().run() }; click(true, timer)
        assertEquals(listOf(100, 100, 100), handedOver.map { it?.width })
        assertTrue(frames.isEmpty())
        // A second recording on the same scope and timer, then a photo.
        click(false, timer); ticks.last().run(); click(true, timer)
        assertEquals(2 to 1, ticks.size to handedOver.size)
        var photo: Bitmap? = null
        click(false, timer, MediaType.Image) { photo = it }
        assertEquals(100, photo?.width)
        // A cancelled timer takes no frames: a recording with one empty frame.
        click(false, Timer().apply { cancel() }); click(true, timer)
        assertEquals(listOf(null), handedOver)
    }

    @Test
    fun videoModeShowsTheRecordersTimeAndHidesTheControlsWhileRecording() {
        val device = Device().start(onboarded = true)
        device.steps("grant all; geocode Trafalgar Square, London WC2N 5DN, UK; location 51.508,-0.128,35; wait 3000; tap Camera")
        device.play("tap Video")
        // The record button: with no camera device here nothing records, and the screen stays.
        device.tapCapture()
        device.idle(300)
        val viewModel = device.cameraViewModel()
        assertEquals(RecordingStatus.Idle to R.id.camera_fragment, viewModel.uiState.value.recordState to device.destination())

        // The recorder's events, as CameraX's recorder sends them: its time shows, the controls hide.
        fun recorder(event: VideoRecordEvent): List<String> {
            viewModel.onRecorderEvent(event)
            device.idle(300)
            return device.labels()
        }
        recorder(RecordEvents.start(0L))
        assertTrue(recorder(RecordEvents.status(1500L)).contains("00:00:01"))
        assertFalse(device.labels().any { it == "Flash" || it.startsWith("Template") })
        // Paused, the time still moves with the recorder's status.
        recorder(RecordEvents.pause(2000L))
        assertTrue(recorder(RecordEvents.status(3200L)).contains("00:00:03"))
        assertTrue(viewModel.uiState.value.recordState is RecordingStatus.Paused)
        recorder(RecordEvents.resume(3200L))
        val clip = Uri.fromFile(File(App.instance.cacheDir, "Recording_1.mp4"))
        assertTrue(recorder(RecordEvents.finalize(4500L, clip)).containsAll(listOf("00:00:00", "Flash")))
        assertTrue(device.labels().any { it.startsWith("Template") })
        assertEquals(clip, (viewModel.uiState.value.recordState as RecordingStatus.Finalized).uri)
    }
}
