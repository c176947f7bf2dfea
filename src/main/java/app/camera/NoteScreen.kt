/*
 * Builds a camera note screen whose composable keeps zoom, a show-view flag and a last-click time
 * in Compose state, using the small helpers above to create, read and write each holder. After
 * each change to the flag or the click time, a launched effect waits two seconds and then clears
 * the flag if no newer click came in. The screen itself draws a full-width black ConstraintLayout
 * inside a Scaffold.
 */
package app.camera

import android.graphics.Bitmap
import android.location.Address
import androidx.camera.view.LifecycleCameraController
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayout
import app.camera.modes.AspectRatio
import app.camera.modes.FlashMode
import app.camera.modes.TimerMode
import com.elrino.gpscamera.capturable.rememberViewBitmapCapturer
import app.media.util.ScreenSizeUtils
import app.model.TemplateStyle
import screen.Scaffold
import kotlinx.coroutines.delay
import app.camera.quality.ExportQuality
import app.weather.WeatherState

/**
 * Seeds zoom from the current zoom ratio; it is called only inside a remember initializer, so
 * later zoom changes in uiState do not reach this holder.
 */
private fun createProgressState(uiState: CameraUiState): MutableFloatState =
    mutableFloatStateOf(uiState.zoomRatio)

private fun readProgress(state: MutableFloatState): Float = state.floatValue

private fun writeProgress(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

/**
 * The flag starts true, so the view shows from the first composition until the delayed check
 * clears it.
 */
private fun createTrueState(): MutableState<Boolean> = mutableStateOf(true)

private fun readFlagState(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The holder starts at the wall-clock time of creation, so the first two-second window counts from
 * when the screen first composes.
 */
private fun createTimeState(): MutableLongState = mutableLongStateOf(System.currentTimeMillis())

private fun readTime(state: MutableLongState): Long = state.longValue

private fun writeTime(state: MutableLongState, value: Long) {
    state.longValue = value
}

@Composable
private fun noteScreenLayout(
    controller: LifecycleCameraController = LifecycleCameraController(LocalContext.current),
    uiState: CameraUiState = CameraUiState(),
    address: Address? = null,
    timeInMillis: Long? = null,
    templateStyle: TemplateStyle,
    timerValue: Double,
    weatherState: WeatherState?,
    timer: Int,
    note: Pair<String, String>,
    onBackClick: () -> Unit = {},
    onFlashClick: () -> Unit = {},
    onTimerClick: () -> Unit = {},
    onFlashModeChange: (FlashMode) -> Unit = {},
    onTimerModeChange: (TimerMode) -> Unit = {},
    onAspectRatioChange: (AspectRatio) -> Unit = {},
    onQualityChange: (ExportQuality) -> Unit = {},
    onFlipCameraClick: () -> Unit = {},
    onZoomChange: (Float) -> Unit = {},
    onCaptureModeChange: (Int) -> Unit,
    onLocationClick: () -> Unit,
    onCaptureClick: (Int) -> Unit,
    onVideoStart: () -> Unit,
    onVideoEnded: (Int) -> Unit,
    onCollectionClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onSaveNote: (String, String) -> Unit,
    checkToGetCurrentTemplate: Boolean = false
) {
    val zoomProgress = rememberSaveable { createProgressState(uiState) }
    val checkToReloadView = rememberSaveable { createTrueState() }
    val timeLastClick = rememberSaveable { createTimeState() }
    // Plain remember keeps these values across recompositions only; they start over when the state
    // is restored.
    val isSaving = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val capturer = rememberViewBitmapCapturer()
    val bitmapCollection = remember { mutableStateListOf<Bitmap>() }

    val context = LocalContext.current
    val widthScreen = ScreenSizeUtils.getScreenWidth(context)
    val heightScreen = ScreenSizeUtils.getScreenHeight(context)
    
    // Reading both values here makes them the effect keys below, so writing either one restarts
    // the timed check.
    val timeLastClickValue = readTime(timeLastClick)
    val isReloadViewValue = readFlagState(checkToReloadView)

    // Hides the view again once two seconds have passed since the last click
    val checkShowView = remember(checkToReloadView, timeLastClick) {
        suspend {
            delay(2000L)
            // Both holders are read again after the delay because they may have changed while the
            // coroutine waited.
            if (readFlagState(checkToReloadView) &&
                System.currentTimeMillis() - readTime(timeLastClick) >= 2000L
            ) {
                // Writing false changes an effect key, so the effect runs once more; the flag is
                // then false and nothing else happens.
                writeFlagState(checkToReloadView, false)
            }
        }
    }

    // A change to either key cancels the pending delay, so a click at 10000 ms followed by one at
    // 11000 ms hides the view at 13000 ms, not at 12000 ms.
    LaunchedEffect(timeLastClickValue, isReloadViewValue) {
        checkShowView.invoke()
    }

    Scaffold {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black)
        ) {
        }
    }
}
