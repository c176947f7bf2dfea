/*
 * Draws the camera screen's top bar as one full-width row: a back button, a scrollable group of
 * setting toggles and a camera-switch button. Every button rotates by the same animated angle,
 * which follows the device rotation in the UI state while the bar's layout stays fixed. The bar
 * changes no state itself. Each click calls a callback, and the cycling toggles pass the value
 * that follows the current one, so the caller must update uiState for the icons and tints to
 * change. While hideControls is true, the buttons are replaced by a spacer and the background
 * turns transparent.
 */
package app.camera.controls

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.camera.modes.AspectRatio
import app.camera.modes.FlashMode
import app.camera.quality.ExportQuality
import app.camera.modes.TimerMode
import ui.modifiers.clipRounded
import com.elrino.gpscamera.R
import app.camera.CameraUiState
import theme.AccentColor

/**
 * Top bar of the camera screen: back button, a scrollable row of toggles
 * (grid, timer, compass, flash, quality, ratio) and the camera switch button.
 */
@Composable
fun CameraControls(
    modifier: Modifier = Modifier,
    uiState: CameraUiState,
    showControls: Boolean,
    onBackClick: () -> Unit,
    onGridClick: () -> Unit,
    onCompassClick: () -> Unit,
    onTimerClick: (TimerMode) -> Unit,
    onFlashClick: (FlashMode) -> Unit,
    onCameraSwitchClick: () -> Unit,
    onRatioClick: (AspectRatio) -> Unit,
    onQualityClick: (ExportQuality) -> Unit
) {
    // Icons rotate along with the rotation value from the UI state
    var currentRotation by remember { mutableFloatStateOf(uiState.deviceRotationDegrees.angle) }
    // The angle moves from its old value to currentRotation over 300 ms. All buttons read this one
    // animated value, so they turn together. It is a plain float, so a jump from 270 to 0 turns
    // back through 270 degrees instead of forward through 90.
    val animatedRotation by animateFloatAsState(
        targetValue = currentRotation,
        animationSpec = tween(300),
        label = ""
    )

    // remember sets currentRotation only on the first composition. This effect is keyed on the
    // angle, so it runs again on each change and copies the new angle in. Without it, later
    // rotations would never reach the animation.
    LaunchedEffect(uiState.deviceRotationDegrees.angle) {
        currentRotation = uiState.deviceRotationDegrees.angle
    }

    // This is true only when both flags are true. For example, showControls = true with no active
    // recording gives false, and the full bar is drawn. The same flag picks both the background
    // colour and the spacer branch below.
    val hideControls = showControls && uiState.recordState.isActive

    // The background comes before the paddings, so the dark fill also covers the padding and the
    // status-bar inset. statusBarsPadding comes last, so the buttons sit below the status bar
    // inside the painted area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (hideControls) Color.Transparent else Color.Black.copy(alpha = 0.75f))
            .padding(horizontal = 12.dp)
            .padding(top = 6.dp, bottom = 14.dp)
            .statusBarsPadding(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (hideControls) {
            // Keeps the bar height while the buttons are hidden
            Spacer(modifier = Modifier.height(48.dp))
        } else {
            // The back button stays outside the scrolling group, so it is always visible. Its 48
            // dp circle gets its own 75% black fill, drawn after clickable inside the rounded
            // clip.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clipRounded(24.dp)
                    .rotate(animatedRotation)
                    .clickable { onBackClick() }
                    .background(Color.Black.copy(alpha = 0.75f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.back),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }

            // weight(1f) gives this group all the width left between the two fixed 48 dp end
            // buttons. horizontalScroll lets the toggles scroll when they do not fit, so they are
            // not clipped.
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The grid toggle passes no value. The caller decides the new drawGrid, and the
                // accent tint shows it is on.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clipRounded(24.dp)
                        .rotate(animatedRotation)
                        .clickable { onGridClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // This icon is 28 dp, while the end buttons use 24 dp icons in the same 48 dp
                    // boxes.
                    Icon(
                        painter = painterResource(R.drawable.grid),
                        contentDescription = "Grid",
                        modifier = Modifier.size(28.dp),
                        tint = if (uiState.drawGrid) AccentColor else Color.White
                    )
                }

                // The timer button is left out of composition when the state says the timer is
                // unavailable. Because the layout uses SpaceBetween, the other toggles then shift
                // to fill its place.
                if (uiState.isTimerAvailable) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clipRounded(24.dp)
                            .rotate(animatedRotation)
                            .clickable { onTimerClick(uiState.timer.next()) },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(uiState.timer.labelRes),
                            contentDescription = "Timer",
                            modifier = Modifier.size(28.dp),
                            tint = if (uiState.timer == TimerMode.None) Color.White else AccentColor
                        )
                    }
                }

                // Like the grid toggle, the compass toggle gives no value and relies on
                // compassEnabled for its tint.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clipRounded(24.dp)
                        .rotate(animatedRotation)
                        .clickable { onCompassClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.compass),
                        contentDescription = "Compass",
                        modifier = Modifier.size(28.dp),
                        tint = if (uiState.compassEnabled) AccentColor else Color.White
                    )
                }

                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clipRounded(24.dp)
                        .rotate(animatedRotation)
                        .clickable { onFlashClick(uiState.flashMode.next()) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(uiState.flashMode.iconRes),
                        contentDescription = "Flash",
                        modifier = Modifier.size(28.dp),
                        tint = if (uiState.flashMode == FlashMode.Off) Color.White else AccentColor
                    )
                }

                // The quality button is shown only when the state allows it. Its tint is always
                // white, so only the icon tells the quality levels apart.
                if (uiState.isQualityAvailable) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clipRounded(24.dp)
                            .rotate(animatedRotation)
                            .clickable { onQualityClick(uiState.quality.next()) },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(uiState.quality.iconRes),
                            contentDescription = "Quality",
                            modifier = Modifier.size(28.dp),
                            tint = Color.White
                        )
                    }
                }

                // The ratio button is shown only when available. It is tinted with the accent
                // colour for every ratio except RatioFull.
                if (uiState.isRatioAvailable) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clipRounded(24.dp)
                            .rotate(animatedRotation)
                            .clickable { onRatioClick(uiState.aspectRatio.next()) },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(uiState.aspectRatio.iconRes),
                            contentDescription = "Ratio",
                            modifier = Modifier.size(28.dp),
                            tint = if (uiState.aspectRatio == AspectRatio.RatioFull) Color.White else AccentColor
                        )
                    }
                }
            }

            // The switch button mirrors the back button at the other end, but uses a lighter 50%
            // black fill.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clipRounded(24.dp)
                    .rotate(animatedRotation)
                    .clickable { onCameraSwitchClick() }
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                // The content description is a fixed English string, like the other labels in this
                // bar.
                Icon(
                    painter = painterResource(R.drawable.switch_camera),
                    contentDescription = "Switch",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
            }
        }
    }
}
