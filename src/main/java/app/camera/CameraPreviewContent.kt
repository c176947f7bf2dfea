/*
 * Lays out the camera screen inside a constraint layout, with the live preview, a capturable
 * location stamp and overlays placed against the preview, top bar and capture bar references.
 * Nearly everything shown comes from CameraUiState, and gestures and controls report back through
 * the caller's callbacks rather than changing that state here. Two zoom paths, pinch and slider,
 * both stamp lastZoomChangeTime before calling onZoomChange. A photo capture runs in order:
 * onCaptureClick, then a delay on a shared Timer, then a coroutine on scope that awaits the
 * capture controller's image and hands it to capturedImages and onPhotoCaptured. The caller owns
 * sliderVisibleState, noteSheetVisible, zoomValue and lastZoomChangeTime, and this function writes
 * to them.
 */
package app.camera

import android.location.Address
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.elrino.gpscamera.capturable.CaptureController
import com.elrino.gpscamera.capturable.capturable
import app.compass.ui.Compass
import app.camera.controls.AddNoteSheet
import app.camera.controls.CameraControls
import app.camera.controls.CaptureBar
import app.camera.controls.GridOverlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.weather.WeatherState
import app.camera.modes.AspectRatio
import app.camera.modes.FlashMode
import app.camera.modes.MediaType
import app.camera.modes.TimerMode
import app.camera.quality.ExportQuality
import app.camera.modes.Orientation
import ui.modifiers.background
import ui.modifiers.clipRounded
import app.checkin.renderCheckInTemplate
import app.camera.recording.RecordingStatus
import app.camera.controls.HorizontalSlider
import app.camera.controls.VerticalSlider
import app.model.TemplateStyle
import theme.textStyle
import theme.baseTextStyle
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * Content of the camera screen's constraint layout: the live preview, the
 * capturable template overlay, grid, recording timer, countdown, compass,
 * zoom slider, top and bottom bars and the note sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConstraintLayoutScope.CameraPreviewContent(
    isRecording: Boolean,
    onPreviewTap: () -> Unit,
    sliderVisibleState: MutableState<Boolean>,
    state: CameraUiState,
    maskTop: Int,
    maskBottom: Int,
    template: TemplateStyle,
    captureController: CaptureController,
    onSettingsClick: () -> Unit,
    onCloseClick: () -> Unit,
    onFlipClick: () -> Unit,
    onAspectRatioChange: (AspectRatio) -> Unit,
    onTimerChange: (TimerMode) -> Unit,
    onFlashChange: (FlashMode) -> Unit,
    onGridChange: () -> Unit,
    onCompassClick: () -> Unit,
    onQualityChange: (ExportQuality) -> Unit,
    compassHeading: Int,
    zoomValue: MutableFloatState,
    lastZoomChangeTime: MutableLongState,
    onZoomChange: (Float) -> Unit,
    onCaptureModeChange: (MediaType) -> Unit,
    onGalleryClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onLocationClick: () -> Unit,
    scope: CoroutineScope,
    onPhotoCaptured: (ImageBitmap) -> Unit,
    onRecordToggle: (Boolean) -> Unit,
    onCaptureClick: () -> Unit,
    onNoteChange: (Boolean, String) -> Unit,
    noteState: Pair<Boolean, String>,
    previewView: PreviewView,
    address: Address?,
    locationDetails: WeatherState?,
    timestamp: Long?,
    altitude: Double,
    noteSheetVisible: MutableState<Boolean>,
    capturedImages: SnapshotStateList<ImageBitmap>,
) {
    // The pinch below runs on after recompositions, so it reads the camera's latest zoom ratio.
    val currentZoomRatio by rememberUpdatedState(state.zoomRatio)
    // Ten references are made up front, so a constraint can point at a sibling declared later,
    // such as the timer linking to topBarRef before the top bar is emitted.
    val (previewRef, topBarRef, countdownRef, gridRef, templateRef, bottomBarRef, compassRef, sliderRef, spacerRef, timerRef) =
        createRefs()

    Box(
        modifier = Modifier
            .constrainAs(previewRef) {
                top.linkTo(parent.top)
                centerHorizontallyTo(parent)
            }
            .pointerInput(isRecording) {
                // The detector is keyed on isRecording, so it restarts with the current flag. A
                // tap during recording does nothing; any other tap hides the zoom slider and then
                // forwards the tap.
                detectTapGestures {
                    if (!isRecording) {
                        sliderVisibleState.value = false
                        onPreviewTap()
                    }
                }
            },
    ) {
        // The factory hands back the caller's PreviewView unchanged. Its height follows
        // previewAspectRatio applied to the full width.
        AndroidView(
            factory = { previewView },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(state.previewAspectRatio)
                .pointerInput(Unit) {
                    // Zoom is the scale step of each pinch event, applied to the latest ratio. For
                    // example, a ratio of 2.0 and a step of 1.1 request 2.2. Because
                    // pointerInput(Unit) never restarts, the ratio must come from the updated
                    // state and not from the first composition.
                    detectTransformGestures { _, _, zoom, _ ->
                        lastZoomChangeTime.longValue = System.currentTimeMillis()
                        onZoomChange(currentZoomRatio * zoom)
                    }
                },
        )
    }

    // Square photos: mask the preview outside the captured area.
    if (state.aspectRatio == AspectRatio.Ratio1 && state.cameraCaptureMode.isImage) {
        // The canvas has no constraints, so it covers the whole layout. maskTop and maskBottom are
        // pixel heights of the black bands at each edge; with a height of 2000 and maskBottom of
        // 300, the lower band starts at 1700.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRect(Color.Black, size = Size(size.width, maskTop.toFloat()))
            drawRect(
                Color.Black,
                topLeft = Offset(0f, size.height - maskBottom),
                size = Size(size.width, maskBottom.toFloat()),
            )
        }
    }

    Box(
        modifier = Modifier
            .graphicsLayer {
                // The graphics layer turns the stamp by the orientation angle only when drawing,
                // so the size the constraints measure stays unrotated.
                rotationZ = state.deviceRotationDegrees.angle
            }
            // The stamp goes where the template's stamp position and the device's turn put it, as
            // on the photo.
            .constrainAs(templateRef, ConstrainByOrientation(state, template, previewRef, bottomBarRef, topBarRef))
            .capturable(captureController),
    ) {
        // Until an address exists, the capturable box stays empty. The note text reaches the
        // template only while the note is enabled; otherwise an empty string is passed.
        if (address != null) {
            renderCheckInTemplate(
                Modifier.padding(16.dp),
                template.template,
                template,
                address,
                locationDetails,
                timestamp,
                altitude,
                if (noteState.first) noteState.second else "",
            )
        }
    }

    // The grid copies the preview's width and aspect ratio and is centered on it, so its lines
    // cover the same area.
    if (state.drawGrid) {
        GridOverlay(
            Modifier
                .fillMaxWidth()
                .aspectRatio(state.previewAspectRatio)
                .constrainAs(gridRef) {
                    centerTo(previewRef)
                },
        )
    }

    if (state.cameraCaptureMode.isVideo) {
        // Only Recording and Paused carry a running clip length; every other status shows zero.
        val elapsedMillis = when (state.recordState) {
            is RecordingStatus.Idle, is RecordingStatus.Preparing, is RecordingStatus.Finalized -> 0L
            is RecordingStatus.Recording, is RecordingStatus.Paused -> state.recordState.elapsedMillis
        }
        Box(
            modifier = Modifier
                .padding(8.dp)
                .clipRounded(6.dp)
                .background(0xFFFF3030)
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .rotate(
                    if (state.deviceRotationDegrees == Orientation.PortraitReverse) Orientation.PortraitReverse.angle else 0f,
                )
                .constrainAs(timerRef) {
                    // While recording, the timer badge sits under the top bar; otherwise it sits
                    // at the preview's top. It turns only for PortraitReverse and stays unrotated
                    // in every other orientation.
                    top.linkTo(if (isRecording) topBarRef.bottom else previewRef.top)
                    centerHorizontallyTo(parent)
                },
            contentAlignment = Alignment.Center,
        ) {
            // For 3,725,000 ms, the hours are 1, the minutes are 62 mod 60 = 2 and the seconds are
            // 3725 mod 60 = 5, giving "01:02:05". Hours are not wrapped, so they can take more
            // than two digits.
            val hours = String.format("%02d", elapsedMillis / 3600000)
            val minutes = String.format("%02d", elapsedMillis / 60000 % 60)
            val seconds = String.format("%02d", elapsedMillis / 1000 % 60)
            Text(
                text = "$hours:$minutes:$seconds",
                color = Color.White,
                style = baseTextStyle.copy(
                    shadow = Shadow(Color.Black.copy(alpha = 0.35f), blurRadius = 12f),
                ),
            )
        }
    }

    // The recording flag is passed as showControls, and each click simply forwards to the matching
    // callback.
    CameraControls(
        modifier = Modifier
            .fillMaxWidth()
            .constrainAs(topBarRef) {
                top.linkTo(parent.top)
            },
        uiState = state,
        showControls = isRecording,
        onBackClick = { onCloseClick() },
        onGridClick = { onGridChange() },
        onCompassClick = { onCompassClick() },
        onTimerClick = { onTimerChange(it) },
        onFlashClick = { onFlashChange(it) },
        onCameraSwitchClick = {
            if (state.recordState is RecordingStatus.Idle) {
                // Switching camera is ignored unless the recording status is Idle, so it cannot
                // happen while a clip is preparing, running, paused or finalizing.
                onFlipClick()
            }
        },
        onRatioClick = { onAspectRatioChange(it) },
        onQualityClick = { onQualityChange(it) },
    )

    // The countdown appears only while it is above zero. It is centered on the preview and turned
    // with the device.
    if (state.timerCountdown > 0) {
        Text(
            text = state.timerCountdown.toString(),
            modifier = Modifier
                .constrainAs(countdownRef) {
                    centerTo(previewRef)
                }
                .rotate(state.deviceRotationDegrees.angle),
            style = textStyle(100, 600, Color.White),
        )
    }

    if (state.compassEnabled) {
        val rotation = state.deviceRotationDegrees.angle
        Compass(
            modifier = Modifier
                .padding(16.dp)
                .constrainAs(compassRef) {
                    // In either portrait orientation, the compass hangs below the top bar; in
                    // landscape, it sits above the capture bar. In both cases it lines up with the
                    // preview's start edge.
                    if (state.deviceRotationDegrees == Orientation.Portrait || state.deviceRotationDegrees == Orientation.PortraitReverse) {
                        top.linkTo(topBarRef.bottom)
                    } else {
                        bottom.linkTo(bottomBarRef.top)
                    }
                    start.linkTo(previewRef.start)
                },
            initialRotation = rotation,
            heading = compassHeading,
        )
    }

    if (sliderVisibleState.value) {
        // The slider type follows the orientation. Portrait gets a vertical slider on the right
        // edge; landscape gets a horizontal one under the top bar.
        when (state.deviceRotationDegrees) {
            Orientation.Portrait, Orientation.PortraitReverse -> {
                VerticalSlider(
                    Modifier
                        .width(40.dp)
                        .height(180.dp)
                        .constrainAs(sliderRef) {
                            centerVerticallyTo(parent)
                            end.linkTo(parent.end)
                        }
                        .rotate(state.deviceRotationDegrees.angle),
                    state.zoomRatio,
                    { value ->
                        zoomValue.floatValue = value
                        // Unlike the pinch, a slider move also writes zoomValue. It then stamps
                        // the time and requests the ratio, bounded by the slider's min to max
                        // range.
                        lastZoomChangeTime.longValue = System.currentTimeMillis()
                        onZoomChange(value)
                    },
                    state.minZoomRatio..state.maximumZoomRatio,
                )
            }

            Orientation.LandscapeRight, Orientation.LandscapeLeft -> {
                HorizontalSlider(
                    Modifier
                        .height(40.dp)
                        .width(180.dp)
                        .graphicsLayer {
                            rotationZ = state.deviceRotationDegrees.angle
                        }
                        .constrainAs(sliderRef) {
                            top.linkTo(topBarRef.bottom)
                            centerHorizontallyTo(parent)
                        },
                    state.zoomRatio,
                    { value ->
                        zoomValue.floatValue = value
                        // This does the same as the portrait slider: it stores the value, stamps
                        // the time and requests the new ratio.
                        lastZoomChangeTime.longValue = System.currentTimeMillis()
                        onZoomChange(value)
                    },
                    state.minZoomRatio..state.maximumZoomRatio,
                )
            }
        }
    }

    // One remembered Timer serves every capture while this content is shown, so repeated clicks
    // reuse its single thread.
    val timer = remember { Timer() }
    // Its thread ends, and no pending capture runs, once the screen leaves.
    DisposableEffect(timer) { onDispose { timer.cancel() } }

    CaptureBar(
        Modifier.constrainAs(bottomBarRef) {
            bottom.linkTo(parent.bottom)
        },
        state.cameraCaptureMode,
        // The side items fade out while recording.
        if (isRecording) 0f else 1f,
        isRecording,
        onCaptureModeChange,
        { onGalleryClick() },
        { onLocationClick() },
        { onTemplateClick() },
        { noteSheetVisible.value = true },
        {
            // onCaptureClick runs first for both modes; only after it does the mode decide whether
            // to record or to take a photo.
            onCaptureClick()
            if (state.cameraCaptureMode.isVideo) {
                // Recording is toggled by passing the opposite of the current flag, so a click
                // while recording asks to stop.
                onRecordToggle(!isRecording)
            } else {
                // Waits for the selected countdown before grabbing the overlay.
                timer.schedule(state.timer.seconds * 1000L) {
                    // Timer tasks run on the timer's own thread, so the capture is launched in the
                    // caller's coroutine scope instead.
                    scope.launch {
                        val image = captureController.captureAsync().await()
                        // The awaited image is first added to capturedImages and then passed to
                        // onPhotoCaptured.
                        capturedImages.add(image)
                        onPhotoCaptured(image)
                    }
                }
            }
        },
    )

    // The spacer is as tall as the navigation bar inset and is pinned to the bottom; no other
    // constraint links to it.
    Spacer(
        Modifier
            .fillMaxWidth()
            .windowInsetsBottomHeight(WindowInsets.navigationBars)
            .constrainAs(spacerRef) {
                bottom.linkTo(parent.bottom)
            },
    )

    // Dismissing the sheet just hides it. Confirming first forwards the enabled flag and text, and
    // then hides it.
    AddNoteSheet(
        noteSheetVisible.value,
        rememberModalBottomSheetState(),
        { noteSheetVisible.value = false },
        { enabled, text ->
            onNoteChange(enabled, text)
            // The sheet is hidden only after onNoteChange returns, so the caller sees the new note
            // before visibility changes.
            noteSheetVisible.value = false
        },
        noteState,
    )
}
