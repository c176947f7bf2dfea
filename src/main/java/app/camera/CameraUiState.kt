/*
 * Holds one immutable snapshot of the camera screen's settings, with defaults for a back-facing
 * camera in photo mode. Derived properties compute, from the capture mode, which controls apply.
 */
package app.camera

import androidx.camera.core.CameraSelector
import app.camera.modes.AspectRatio
import app.camera.modes.FlashMode
import app.camera.modes.MediaType
import app.camera.modes.Orientation
import app.camera.modes.TimerMode
import app.camera.quality.ExportQuality
import app.camera.recording.RecordingStatus

data class CameraUiState(
    val cameraId: Int = CameraSelector.LENS_FACING_BACK,
    val cameraCaptureMode: MediaType = MediaType.Image,
    val linearZoom: Float = 0f,
    val zoomRatio: Float = 1f,
    val minZoomRatio: Float = 1f,
    val maximumZoomRatio: Float = 2f,
    val flashMode: FlashMode = FlashMode.Off,
    val aspectRatio: AspectRatio = AspectRatio.RatioFull,
    val timer: TimerMode = TimerMode.None,
    val drawGrid: Boolean = true,
    val timerCountdown: Int = 0,
    val deviceRotationDegrees: Orientation = Orientation.Portrait,
    val compassEnabled: Boolean = true,
    val recordState: RecordingStatus = RecordingStatus.Idle,
    val quality: ExportQuality = ExportQuality.Quality720P,
) {
    /**
     * In photo mode the selected ratio is used. Video always gets 9f / 16f = 0.5625, whatever
     * aspectRatio holds.
     */
    val previewAspectRatio: Float
        get() = if (isImageMode) aspectRatio.ratio else 9f / 16f
    val isImageMode: Boolean get() = cameraCaptureMode.isImage
    val isVideoMode: Boolean get() = cameraCaptureMode.isVideo
    /**
     * This gives the same result as isImageMode, since both read cameraCaptureMode.isImage.
     */
    val isImageCaptureMode: Boolean get() = cameraCaptureMode.isImage
    /** The timer and the ratio apply to photos, the export quality to videos. */
    val isTimerAvailable: Boolean get() = isImageMode
    val isRatioAvailable: Boolean get() = isImageMode
    val isQualityAvailable: Boolean get() = isVideoMode
}
