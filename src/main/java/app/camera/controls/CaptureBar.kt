/*
 * Draws the camera's bottom capture bar in Compose. In the normal layout it stacks a photo/video
 * picker, a divider with a small handle, and a row of four option tiles around a central capture
 * button. When expanded in video mode it shows only the capture button. The red inner shape of the
 * video button grows or shrinks through the shared `rounded` and `size` animations. The caller's
 * progress value is eased into an alpha that fades the option tiles, and every tap goes out
 * through a caller-supplied callback, so the bar keeps no capture state of its own.
 */
package app.camera.controls

import android.graphics.Bitmap
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media.util.EventLogger
import app.R
import app.camera.modes.MediaType
import app.ixneren.ImageStorage
import theme.ResourceProvider
import theme.TextStyles
import ui.modifiers.clipRounded
import ui.modifiers.clipToDefaultShape

/**
 * Layout is chosen by `isExpanded` together with `initialCaptureMode`. In the normal layout any
 * mode other than `MediaType.Image` gets the red video-style inner shape.
 */
@Composable
fun CaptureBar(
    modifier: Modifier = Modifier,
    initialCaptureMode: MediaType,
    progress: Float,
    isExpanded: Boolean,
    onCaptureModeChange: (MediaType) -> Unit,
    onCollectionClick: () -> Unit,
    onLocationClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onNoteClick: () -> Unit,
    onCaptureClick: () -> Unit,
) {
    // Value passed to `clipRounded` for the red inner shape: 4dp when expanded, 50dp otherwise.
    // With `size` at 50dp the shape looks like a circle; expanded, it becomes a 24dp square with
    // slightly rounded corners.
    val rounded by animateDpAsState(
        targetValue = if (isExpanded) 4.dp else 50.dp,
        label = "rounded",
    )
    // Edge length of the red inner shape, animated alongside `rounded`. For example, expanding
    // moves it from 50dp down to 24dp.
    val size by animateDpAsState(
        targetValue = if (isExpanded) 24.dp else 50.dp,
        label = "size",
    )
    // Seeded once with the first `progress`, because `remember` ignores later arguments. Later
    // values reach it only through the effect below.
    var targetProgress by remember { mutableFloatStateOf(progress) }
    // Eases each change of `targetProgress` over 300 ms. All four option tiles receive this value
    // as their alpha, so a jump from 0f to 1f fades them in instead of popping.
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(durationMillis = 300),
        label = "",
    )
    // Keyed on `progress`, so it restarts for each new value and copies it into `targetProgress`.
    // Without it the animation would stay at the first value.
    LaunchedEffect(progress) {
        targetProgress = progress
    }

    // While expanded in video mode only the capture button is shown.
    if (isExpanded && initialCaptureMode.isVideo()) {
        // Has a transparent background and no picker or options, leaving only the centered button.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            // The white 64dp disc is clipped before `clickable`, so the touch ripple stays inside
            // the default shape.
            Box(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .size(64.dp)
                    .clipToDefaultShape()
                    .clickable { onCaptureClick() }
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                Spacer(
                    modifier = Modifier
                        .size(size)
                        .clipRounded(rounded)
                        .background(Color.Red),
                )
            }
        }
    } else {
        // The bar behind the controls is black at 75% opacity.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.75f))
                .padding(top = 8.dp, bottom = 16.dp),
        ) {
            // Each tap logs an analytics event, then reports the chosen mode upward. The mode is
            // not stored here, so the bar only switches once the caller passes a new
            // `initialCaptureMode`.
            MediaPicker(
                mediaType = initialCaptureMode,
                onVideoClick = {
                    EventLogger.logEvent("camera_scr_video_click")
                    onCaptureModeChange(MediaType.Video)
                },
                onImageClick = {
                    EventLogger.logEvent("camera_scr_picture_click")
                    onCaptureModeChange(MediaType.Image)
                },
            )
            // Stacks the 4dp handle over the middle of the 1dp full-width divider.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ResourceProvider.dividerColor()),
                )
                Spacer(
                    modifier = Modifier
                        .width(12.dp)
                        .height(4.dp)
                        .clipToDefaultShape()
                        .background(ResourceProvider.handleColor),
                )
            }
            // Five children each take weight 1f, so every slot gets a fifth of the width. The
            // capture button sits in the third slot.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // `loadLastImage()` is called during composition, so it runs again each time this
                // row recomposes. Its result becomes the tile's thumbnail, with no icon given.
                drawOptionItem(
                    modifier = Modifier.weight(1f),
                    progress = animatedProgress,
                    lastBitmap = ImageStorage.loadLastImage(),
                    textResId = R.string.collection,
                    onItemClick = onCollectionClick,
                )
                drawOptionItem(
                    modifier = Modifier.weight(1f),
                    progress = animatedProgress,
                    iconResId = R.drawable.ic_location,
                    textResId = R.string.location,
                    onItemClick = onLocationClick,
                )
                // Middle slot with a 64dp ring button: a 3dp white border on a transparent fill.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .size(64.dp)
                            .clipToDefaultShape()
                            .clickable { onCaptureClick() }
                            .background(Color.Transparent)
                            .border(3.dp, Color.White, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Photo mode shows a fixed 50dp disc in `captureColor`. Video uses the
                        // animated red shape, which here is 50dp with rounding of 50 because this
                        // branch is only reached when not expanded or when not in video mode.
                        if (initialCaptureMode == MediaType.Image) {
                            Spacer(
                                modifier = Modifier
                                    .size(50.dp)
                                    .clipToDefaultShape()
                                    .background(ResourceProvider.captureColor),
                            )
                        } else {
                            Spacer(
                                modifier = Modifier
                                    .size(size)
                                    .clipRounded(rounded)
                                    .background(Color.Red),
                            )
                        }
                    }
                }
                drawOptionItem(
                    modifier = Modifier.weight(1f),
                    progress = animatedProgress,
                    iconResId = R.drawable.ic_template,
                    textResId = R.string.template,
                    onItemClick = onTemplateClick,
                )
                drawOptionItem(
                    modifier = Modifier.weight(1f),
                    progress = animatedProgress,
                    iconResId = R.drawable.ic_note,
                    textResId = R.string.note,
                    onItemClick = onNoteClick,
                )
            }
        }
    }
}

/**
 * Draws one square shortcut tile: the weighted width sets the height through `aspectRatio(1f)`.
 * `alpha(progress)` fades the icon and label together, but it does not disable `clickable`, so a
 * tile at alpha 0 still reacts to taps.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun drawOptionItem(
    modifier: Modifier = Modifier,
    progress: Float,
    iconResId: Int? = null,
    lastBitmap: Bitmap? = null,
    textResId: Int,
    onItemClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .aspectRatio(1f)
            .clipRounded(24.dp)
            .alpha(progress)
            .clickable { onItemClick() },
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A given icon takes precedence, and `lastBitmap` is only read when `iconResId` is null.
        if (iconResId != null) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clipToDefaultShape()
                    .background(Color.DarkGray),
            ) {
                // With no bitmap, the 24dp dark grey circle is left empty as a placeholder.
                if (lastBitmap != null) {
                    Image(
                        bitmap = lastBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clipToDefaultShape(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
        // Kept to one line. `basicMarquee` scrolls the label only when it is wider than the tile,
        // and `Int.MAX_VALUE` iterations keep it repeating.
        Text(
            text = stringResource(textResId),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            maxLines = 1,
            style = TextStyles.label.copy(color = Color.White),
        )
    }
}
