/*
 * Shows a confirmation dialog with a title and two full-width text buttons, confirm and dismiss.
 * ConfirmDialog hands visibility to BaseDialog and wraps the callbacks so that confirming also
 * closes the dialog. ConfirmDialogContent lays out the card and picks the title from the type of
 * media.
 */
package app.nointernet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.capture.CaptureMedia
import com.elrino.gpscamera.R
import theme.AccentColor
import theme.textStyle

@Composable
fun ConfirmDialog(
  show: Boolean,
  media: CaptureMedia? = null,
  onDismissRequest: () -> Unit,
  onConfirm: () -> Unit,
) {
  BaseDialog(
    show,
    onDismissRequest,
  ) {
    ConfirmDialogContent(
      media = media,
      // Confirming also closes the dialog.
      onConfirm = {
        onConfirm()
        onDismissRequest()
      },
      onDismissRequest = {
        onDismissRequest()
      },
    )
  }
}

/**
 * The defaults are no-ops, so the content can be drawn without wiring up any action.
 */
@Composable
private fun ConfirmDialogContent(
  media: CaptureMedia? = null,
  onConfirm: () -> Unit = {},
  onDismissRequest: () -> Unit = {},
) = Column(
  modifier = Modifier
    .clip(RoundedCornerShape(20.dp))
    .background(Color.White)
    .padding(16.dp),
  verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
  horizontalAlignment = Alignment.CenterHorizontally,
) {
  // Only a Video gets the video title; null and every other media type use the generic one.
  Text(
    text =
      stringResource(
        id =
          if (media is CaptureMedia.Video) {
            R.string.dialog_title_video
          } else {
            R.string.dialog_title
          },
      ),
    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
    textAlign = TextAlign.Center,
    style = textStyle(20, 600, Color.Black),
  )
  // clip comes before clickable so the press ripple keeps the rounded corners, and padding comes
  // after it so the whole padded area responds to taps.
  Text(
    text = stringResource(id = R.string.confirm_action),
    modifier =
      Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .clickable { onConfirm() }
        .padding(16.dp),
    textAlign = TextAlign.Center,
    style = textStyle(17, 600, Color(0xFF8E8E93)),
  )
  // Unlike the confirm text, this one gets the accent background, which makes dismiss the
  // highlighted choice.
  Text(
    text = stringResource(R.string.dismiss_action),
    modifier =
      Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(AccentColor)
        .clickable { onDismissRequest() }
        .padding(16.dp),
    textAlign = TextAlign.Center,
    style = textStyle(16, 600, Color.White),
  )
}
