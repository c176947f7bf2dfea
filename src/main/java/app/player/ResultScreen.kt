package app.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.capture.CaptureMedia
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import app.nointernet.ConfirmDialog
import app.ui.components.TitledSection
import ui.modifiers.clipRounded
import theme.BorderColor
import theme.PrimaryColor
import theme.textStyle
import screen.Scaffold

/**
 * Shows the result of a capture: a preview of the Image or Video in media, with Delete and Share
 * actions below it. Each user action leaves through a callback, and the only state this composable
 * holds is the delete-dialog flag. isExporting hides the navigation icons and the action row, and
 * a null media shows a loading state.
 */
@Composable
fun ResultScreen(
    isExporting: Boolean = false,
    media: CaptureMedia? = null,
    title: String = "",
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    onDeleteImage: () -> Unit,
    onShareImage: () -> Unit,
    onImageFullScreen: () -> Unit,
) {
    // Decides whether the confirmation dialog is visible; remember keeps it across recompositions,
    // and it starts as false each time the composable enters composition.
    var showDeleteDialog by remember  { mutableStateOf(false) }
    // The dialog is composed on every pass and driven by show, so the Delete button opens it just
    // by setting the flag. The delete event is logged and onDeleteImage is called only on
    // confirmation, and onDismissRequest sets the flag back to false.
    ConfirmDialog(
        show = showDeleteDialog,
        media = media,
        onDismissRequest = {
            showDeleteDialog = false
        },
        onConfirm = {
            EventLogger.logEvent("result_scr_delete_click")
            onDeleteImage()
        }
    )
    // bottomBar is left empty because the action row is laid out inside the content Column, behind
    // the same isExporting check as the top-bar icons.
    Scaffold(
        topBar = {
            TitledSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                title = title,
                first = {
                    if (!isExporting) {
                        // Back and Home are shown only when isExporting is false. In the video loading
                        // state the top bar keeps just the title.
                        IconButton(
                            modifier = Modifier.size(28.dp),
                            onClick = {
                                EventLogger.logEvent("result_scr_back_click")
                                onBackClick()
                            }
                        ) {
                            // contentDescription is null, so the icon has no spoken label of its
                            // own.
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    }
                },
                second = {
                    if (!isExporting) {
                        // The 28dp size matches the back button, so both ends of the title bar are
                        // the same size.
                        IconButton(
                            modifier = Modifier.size(28.dp),
                            onClick = {
                                EventLogger.logEvent("result_scr_home_click")
                                onHomeClick()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Home,
                                contentDescription = null
                            )
                        }
                    }
                }
            )
        },
        bottomBar = { }
    ) {
        // spacedBy(0.dp, CenterVertically) stacks the children with no gap. Because the media
        // child takes weight(1f), it fills all the height the action row does not use, which
        // pushes that row to the bottom, above the navigation bar inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Picks the preview by media type: Video, Image, or anything else. Null falls to the
            // else branch and shows the loading column. With media null and isExporting false, the
            // loading text appears together with the Delete and Share row.
            when (media) {
                is CaptureMedia.Video -> {
                    // With isExporting true, a Video shows only the loading text and spinner. The top
                    // bar also loses its back and home icons, and the Delete/Share row is hidden,
                    // so this screen offers no action of its own in that state.
                    if (isExporting) {
                        // weight(1f) gives the loading column the same share of height that the
                        // video preview takes, so the spinner is centred in that area.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The text spans the full width and is centred, with 16dp of padding
                            // on every side.
                            Text(
                                text = stringResource(R.string.loading),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                textAlign = TextAlign.Center,
                                style = textStyle(14, 500, Color.Black)
                            )
                            // No progress value is passed, so the spinner is indeterminate and
                            // keeps animating for as long as this branch is composed.
                            CircularProgressIndicator(
                                modifier = Modifier.size(40.dp),
                                color = PrimaryColor
                            )
                        }
                    } else CaptureVideo(modifier = Modifier.weight(1f), media = media)
                }
                is CaptureMedia.Image -> {
                    // Without a bitmap nothing else is shown, not even the action buttons.
                    val bitmap = media.bitmap ?: return@Column
                    // The Image branch ignores isExporting: the preview shows in both states, and
                    // only the action row depends on the flag. The Box is the screen width minus
                    // 32dp wide. contentAlignment TopEnd applies only to children without their
                    // own align, which here is the zoom button.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 16.dp)
                            .clipRounded(16.dp)
                            .background(Color.White),
                        contentAlignment = Alignment.TopEnd
                    ) {
                        // Blurred, cropped copy fills the space behind the image itself.
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center)
                                .blur(20.dp),
                            contentScale = ContentScale.Crop
                        )
                        // Fit scales the whole bitmap into the Box without cropping. For example,
                        // a 4000x3000 bitmap in a 328x500dp box becomes 328x246dp, which leaves
                        // bands above and below where the blurred copy shows through.
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center),
                            contentScale = ContentScale.Fit
                        )
                        // Placed last, so it draws on top of both images at the top-end corner,
                        // 10dp in from the edges. clipRounded comes before background, so the
                        // black fill at 0.6 alpha gets 8dp rounded corners.
                        IconButton(
                            modifier = Modifier
                                .padding(10.dp)
                                .size(40.dp)
                                .clipRounded(8.dp)
                                .background(Color.Black.copy(alpha = 0.6f)),
                            onClick = {
                                onImageFullScreen()
                            }
                        ) {
                            // The Search icon serves as the trigger for the full-screen view.
                            Icon(
                                imageVector = Icons.Filled.Search,
                                contentDescription = null
                            )
                        }
                    }
                }
                else -> {
                    // The same loading column as in the exporting Video case, covering null media
                    // and any other media type.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.loading),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            textAlign = TextAlign.Center,
                            style = textStyle(14, 500, Color.Black)
                        )
                        CircularProgressIndicator(
                            modifier = Modifier.size(40.dp),
                            color = PrimaryColor
                        )
                    }
                }
            }
            // The row is hidden whenever isExporting is true, whatever media holds.
            if (!isExporting) {
                // Both boxes use weight(1f), so they split the width equally after the side
                // padding and the 20dp gap. On a 360dp wide screen each one is (360 − 32 − 20) / 2
                // = 154dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The modifier order matters here. Clip, then background, then border draws
                    // the white fill and the 2dp outline with the same 10dp corner radius.
                    // clickable comes before padding, so the whole padded box takes the tap, not
                    // just the text.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clipRounded(10.dp)
                            .background(Color.White)
                            .border(2.dp, BorderColor, RoundedCornerShape(10.dp))
                            .clickable {
                                // Only opens the confirmation dialog; the deletion itself waits
                                // for onConfirm.
                                showDeleteDialog = true
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.delete),
                            style = textStyle(16, 500, Color.Black)
                        )
                    }
                    // Laid out the same way as Delete, but filled with PrimaryColor and drawn
                    // without a border.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clipRounded(10.dp)
                            .background(PrimaryColor)
                            .clickable {
                                // Share logs its event at click time and calls the callback
                                // straight away, with no confirmation step, unlike Delete.
                                EventLogger.logEvent("result_scr_share_click")
                                onShareImage()
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // White text on the PrimaryColor fill, using the same size and weight as
                        // the Delete label.
                        Text(
                            text = stringResource(R.string.share),
                            style = textStyle(16, 500, Color.White)
                        )
                    }
                }
            }
        }
    }
}
