/*
 * Draws a small badge: a logo image followed by a label string, in a row with a colored background
 * and rounded top corners. The paddingSp factor scales the corner radius, icon size and text size,
 * while the inner padding and spacing stay fixed. An empty logoUri shows the bundled app icon.
 * Otherwise the URI is loaded asynchronously, with the bundled icon used as the error and fallback
 * image.
 */
package app.address

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ui.modifiers.clipRounded
import com.elrino.gpscamera.R
import theme.textStyle

@Composable
fun showAppLogo(
    paddingSp: Float,
    backgroundColor: Color,
    fontFamily: FontFamily,
    textColor: Color,
    logoUri: String,
) {
    // Only the top corners are rounded, so the bottom edge stays square. The radius scales with
    // paddingSp, so 1.5 gives 12.dp.
    val shape =
        RoundedCornerShape(
            topStart = 8.dp * paddingSp,
            topEnd = 8.dp * paddingSp,
        )
    Row(
        modifier =
            Modifier
                .clip(shape)
                .background(backgroundColor)
                .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (logoUri.isEmpty()) {
            // The icon side is 14.dp times paddingSp (28.dp at 2.0). The 2.dp corner passed to
            // clipRounded does not scale.
            Image(
                painter = painterResource(R.drawable.app_icon),
                contentDescription = "App Icon",
                modifier = Modifier.size(14.dp * paddingSp).clipRounded(2.dp),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The same size and content scale as the local image keep the badge layout stable
            // whether or not the remote logo loads.
            AsyncImage(
                model = logoUri,
                contentDescription = "App Icon",
                modifier = Modifier.size(14.dp * paddingSp).clipRounded(2.dp),
                error = painterResource(R.drawable.app_icon),
                fallback = painterResource(R.drawable.app_icon),
                contentScale = ContentScale.Crop,
            )
        }
        // The first textStyle argument truncates toward zero, so paddingSp 1.25 passes 12 rather
        // than 12.5 or 13.
        Text(
            stringResource(R.string.logo_label),
            style =
                textStyle(
                    (10 * paddingSp).toInt(),
                    400,
                    textColor,
                    fontFamily = fontFamily,
                ),
        )
    }
}
