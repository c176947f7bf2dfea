package com.elrino.gpscamera.ui.screen.camera

import android.graphics.Bitmap
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.video.AudioConfig
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.ActionOnlyNavDirections
import app.camera.BackClickTracker
import app.camera.CameraPreviewContent
import app.camera.CameraViewModel
import app.camera.CaptureClickAction
import app.camera.CollectionClickAction
import app.camera.CompassClickTracker
import app.camera.QualityForwarder
import app.camera.FlashClickTracker
import app.camera.GpsEditClickAction
import app.camera.GridClickTracker
import app.camera.AspectRatioForwarder
import app.camera.RotateClickTracker
import app.camera.TemplateClickAction
import app.camera.TimerClickTracker
import app.camera.modes.FlashMode
import app.camera.modes.Orientation
import app.capture.CaptureMedia
import app.compass.heading.rememberCompassHeading
import app.di.FragmentComponent
import app.ixneren.FeedbackPlayer
import app.location.LocationTracker
import app.media.util.EventLogger
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.popBackStackSafely
import com.elrino.gpscamera.R
import com.elrino.gpscamera.capturable.rememberCaptureController
import kotlinx.coroutines.delay
import screen.BaseScreenFragment
import stub.camera.StillFrame
import java.io.File
import java.util.Timer

/**
 * The camera screen: CameraX's preview with the chosen stamp over it and the camera controls. Its
 * view model is shared with the result screen through the camera graph.
 */
class CameraFragment : BaseScreenFragment() {
    private val viewModel: CameraViewModel by hiltNavGraphViewModels(R.id.camera_graph)
    private lateinit var cameraController: LifecycleCameraController
    private var orientationListener: OrientationEventListener? = null
    private var recording: Recording? = null

    override fun inject(component: FragmentComponent) = component.injectCamera(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FeedbackPlayer.syncSettings(settingsRepository)
        cameraController = LifecycleCameraController(requireContext())
        cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE or CameraController.VIDEO_CAPTURE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraController.bindToLifecycle(viewLifecycleOwner)
        cameraController.zoomState.observe(viewLifecycleOwner) { viewModel.setZoomState(it) }
        // The device's turn, so icons, stamp and photo follow it while the screen stays portrait.
        orientationListener = object : OrientationEventListener(requireContext()) {
            override fun onOrientationChanged(degrees: Int) {
                if (degrees == ORIENTATION_UNKNOWN) return
                viewModel.setRotation(
                    when (degrees) {
                        in 45 until 135 -> Orientation.LandscapeLeft
                        in 135 until 225 -> Orientation.PortraitReverse
                        in 225 until 315 -> Orientation.LandscapeRight
                        else -> Orientation.Portrait
                    },
                )
            }
        }.also { it.enable() }
    }

    override fun onDestroyView() {
        orientationListener?.disable()
        super.onDestroyView()
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("camera_scr")
    }

    /** Takes the photo under the stamp and opens the result screen. */
    private fun takePhoto(stamp: Bitmap) {
        FeedbackPlayer.playFeedback()
        viewModel.clearCapturedMedia()
        val context = requireContext()
        if (cameraController.cameraInfo == null) {
            // No camera is bound (no camera device): the capture path takes the stand-in's frame.
            viewModel.captureImage(context, StillFrame.take(), stamp)
        } else {
            cameraController.takePicture(
                ContextCompat.getMainExecutor(context),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        viewModel.captureImage(context, image, stamp)
                    }
                },
            )
        }
        navigateSafely(CameraNavDirections.toPreviewAction())
    }

    /**
     * Starts recording the camera into the cache, or stops the running recording. The recorder's
     * events go to the view model; the finished clip is exported under the stamp frames and the
     * result screen shows the export.
     */
    private fun toggleRecording(start: Boolean) {
        // No camera is bound (no camera device): there is nothing to record.
        if (cameraController.cameraInfo == null) return
        if (!start) {
            recording?.stop()
            recording = null
            return
        }
        val file = File(requireContext().cacheDir, "Recording_" + System.currentTimeMillis() + ".mp4")
        recording = cameraController.startRecording(
            FileOutputOptions.Builder(file).build(),
            AudioConfig.AUDIO_DISABLED,
            ContextCompat.getMainExecutor(requireContext()),
        ) { event ->
            viewModel.onRecorderEvent(event)
            if (event is VideoRecordEvent.Finalize) {
                viewModel.setCapturedMedia(CaptureMedia.Video(event.outputResults.outputUri))
                viewModel.setExporting(true)
                viewModel.exportCapturedVideo()
                navigateSafely(CameraNavDirections.toPreviewAction())
            }
        }
    }

    @Composable
    override fun Content() {
        val state by viewModel.uiState.collectAsState()
        val template by viewModel.templateStyle.collectAsState()
        val note by viewModel.note.collectAsState()
        val address by LocationTracker.address.collectAsState()
        val weather by LocationTracker.weather.collectAsState()
        val context = LocalContext.current
        val previewView = remember { PreviewView(context).apply { controller = cameraController } }
        val captureController = rememberCaptureController()
        val scope = rememberCoroutineScope()
        val sliderVisible = remember { mutableStateOf(false) }
        val noteSheetVisible = remember { mutableStateOf(false) }
        val zoomValue = remember { mutableFloatStateOf(state.zoomRatio) }
        val lastZoomChangeTime = remember { mutableLongStateOf(0L) }
        val capturedImages = remember { mutableStateListOf<ImageBitmap>() }
        val stampFrames = remember { mutableStateListOf<Bitmap?>() }
        val frameTimer = remember { Timer() }
        val heading = rememberCompassHeading()

        // The camera follows the chosen lens and flash.
        LaunchedEffect(state.cameraId) {
            // No camera is bound (no camera device): there is no lens to switch to; the capture
            // path still mirrors the stand-in's frame for the front lens.
            if (cameraController.cameraInfo == null) return@LaunchedEffect
            cameraController.cameraSelector = CameraSelector.Builder().requireLensFacing(state.cameraId).build()
        }
        LaunchedEffect(state.flashMode) {
            cameraController.imageCaptureFlashMode = when (state.flashMode) {
                FlashMode.Auto -> ImageCapture.FLASH_MODE_AUTO
                FlashMode.On -> ImageCapture.FLASH_MODE_ON
                FlashMode.Off -> ImageCapture.FLASH_MODE_OFF
            }
        }
        // The zoom slider shows while zooming and hides two seconds after the last change.
        LaunchedEffect(lastZoomChangeTime.longValue) {
            if (lastZoomChangeTime.longValue == 0L) return@LaunchedEffect
            sliderVisible.value = true
            delay(2000L)
            sliderVisible.value = false
        }

        ConstraintLayout(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            CameraPreviewContent(
                isRecording = state.recordState.isActive,
                onPreviewTap = {},
                sliderVisibleState = sliderVisible,
                state = state,
                maskTop = 0,
                maskBottom = 0,
                template = template,
                captureController = captureController,
                onSettingsClick = { navigateSafely(CameraNavDirections.toSettingsAction()) },
                onCloseClick = BackClickTracker { popBackStackSafely() },
                onFlipClick = RotateClickTracker { viewModel.toggleLensFacing() },
                onAspectRatioChange = AspectRatioForwarder { viewModel.setAspectRatio(it) },
                onTimerChange = TimerClickTracker { viewModel.setTimer(it) },
                onFlashChange = FlashClickTracker { viewModel.setFlashMode(it) },
                onGridChange = GridClickTracker { viewModel.toggleGrid() },
                onCompassClick = CompassClickTracker({ viewModel.toggleCompass() }, state),
                onQualityChange = QualityForwarder { viewModel.setExportQuality(it) },
                compassHeading = heading,
                zoomValue = zoomValue,
                lastZoomChangeTime = lastZoomChangeTime,
                onZoomChange = { cameraController.setZoomRatio(it.coerceIn(state.minZoomRatio, state.maximumZoomRatio)) },
                onCaptureModeChange = { viewModel.setCaptureMode(it) },
                onGalleryClick = CollectionClickAction { navigateSafely(CameraNavDirections.toGalleryAction()) },
                onTemplateClick = TemplateClickAction { navigateSafely(ActionOnlyNavDirections(R.id.action_template)) },
                onLocationClick = GpsEditClickAction { navigateSafely(ActionOnlyNavDirections(R.id.action_edit_gps)) },
                scope = scope,
                onPhotoCaptured = { takePhoto(it.asAndroidBitmap()) },
                onRecordToggle = { toggleRecording(it) },
                onCaptureClick = {
                    if (state.isImageMode) {
                        EventLogger.logEvent("camera_scr_capture_click")
                        viewModel.startCountdown()
                    } else if (cameraController.cameraInfo != null) {
                        // One stamp frame a second while recording; they go to the view model when it stops.
                        CaptureClickAction(
                            state, scope, state.recordState.isActive, frameTimer, { viewModel.setFrames(it) },
                            stampFrames, {}, captureController, {},
                        )()
                    }
                },
                onNoteChange = { enabled, text -> viewModel.updateSettings(enabled, text) },
                noteState = note,
                previewView = previewView,
                address = address,
                locationDetails = weather,
                timestamp = location.TimeProvider.timestamp,
                altitude = LocationTracker.altitude,
                noteSheetVisible = noteSheetVisible,
                capturedImages = capturedImages,
            )
        }
    }
}
