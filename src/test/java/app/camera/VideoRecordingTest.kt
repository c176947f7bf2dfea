package app.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Picture
import androidx.camera.video.RecordEvents
import androidx.compose.runtime.mutableStateListOf
import app.camera.modes.MediaType
import app.camera.recording.RecordingStatus
import app.capture.CaptureMedia
import app.composition.ExportState
import app.composition.ExportUiState
import app.composition.MediaSegment
import app.composition.recordedClip
import app.composition.stampFrames
import app.weather.runMainLooperUntil
import com.elrino.gpscamera.capturable.CaptureController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.util.Timer

/** The record button's stamp frames, the recorder's events and the export of the finished clip. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoRecordingTest {
    @Test
    fun recordButtonTakesOneStampFrameASecondAndLeavesScopeAndTimerUsable() {
        val scope = CoroutineScope(Dispatchers.Default)
        val timer = Timer()
        val capturer = CaptureController(scope).apply {
            picture = Picture().also { it.beginRecording(100, 30).drawColor(Color.RED); it.endRecording() }
        }
        val bitmaps = mutableStateListOf<Bitmap?>()
        var handedOver: List<Bitmap?> = emptyList()
        fun click(state: CameraUiState, recording: Boolean, onBitmap: (Bitmap?) -> Unit = {}) =
            CaptureClickAction(state, scope, recording, timer, { handedOver = it.toList() }, bitmaps, {}, capturer, onBitmap)()
        val video = CameraUiState(cameraCaptureMode = MediaType.Video)

        // 2.5 s of recording: frames at 0, 1 and 2 s.
        click(video, false); Thread.sleep(2500); click(video, true)
        assertEquals(3, handedOver.size)
        assertTrue(handedOver.all { it?.width == 100 })
        // A second recording on the same scope and timer, then a photo.
        click(video, false); Thread.sleep(1500); click(video, true)
        assertEquals(2, handedOver.filterNotNull().size)
        val photo = CompletableDeferred<Bitmap?>()
        click(CameraUiState(), false) { photo.complete(it) }
        assertEquals(100, runBlocking { withTimeout(5000) { photo.await() } }?.width)
    }

    @Test
    fun finishedRecordingIsExportedWithItsStampFrames() {
        val rig = CameraRig()
        val viewModel = rig.viewModel
        viewModel.setCaptureMode(MediaType.Video)
        fun state() = viewModel.uiState.value.recordState

        viewModel.onRecorderEvent(RecordEvents.start(0L))
        viewModel.onRecorderEvent(RecordEvents.status(1500L))
        assertTrue(state() is RecordingStatus.Recording && state().elapsedMillis == 1500L)
        viewModel.onRecorderEvent(RecordEvents.pause(2000L))
        viewModel.onRecorderEvent(RecordEvents.status(2000L))
        assertTrue(state() is RecordingStatus.Paused && state().elapsedMillis == 2000L)
        viewModel.onRecorderEvent(RecordEvents.resume(2000L))
        viewModel.onRecorderEvent(RecordEvents.status(3500L))
        assertTrue(state() is RecordingStatus.Recording && state().elapsedMillis == 3500L)
        val uri = recordedClip(rig.app, "recording.mp4", 3500L)
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(rig.app, uri), 0L, stampFrames(1)[0])
        viewModel.onRecorderEvent(RecordEvents.finalize(3500L, uri))
        assertEquals(uri, (state() as RecordingStatus.Finalized).uri)

        // What the camera screen does with the finished recording and its four stamp frames.
        viewModel.setFrames(stampFrames(4))
        viewModel.setCapturedMedia(CaptureMedia.Video(uri))
        viewModel.setExporting(true)
        viewModel.resetExportState()

        @Suppress("UNCHECKED_CAST")
        val exportState = CameraViewModel::class.java.getDeclaredField("_exportState")
            .apply { isAccessible = true }.get(viewModel) as MutableStateFlow<ExportUiState>
        // The Transformer can't run here (no codecs, no OpenGL): it reports an error, which is passed back.
        runMainLooperUntil { exportState.value.recordingState is ExportState.Error }
        assertEquals(listOf(MediaSegment(uri, 3500L)), viewModel.segments.value)
        assertTrue(rig.app.fileList().any { it.startsWith("Thumbnail_") })
        assertEquals(0, runBlocking { rig.images.observeImages().first() }.size)
        assertTrue(viewModel.disablePro.value)
    }
}
