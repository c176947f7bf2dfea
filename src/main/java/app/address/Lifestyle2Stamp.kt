/*
 * Draws a stamp with a clock, the first address line, a logo with the app name, and an optional
 * label. All text takes its color from the style's font color, and its size is a base size times
 * the style's font scale. If timeMillis is given, the clock stays at that instant. If timeMillis
 * is null, an effect rewrites the remembered time every second, which recomposes the clock text.
 * The top block draws the text over a 52dp horizontal gradient that sits at the bottom of a Box,
 * because the Column is placed after the Spacer.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.model.TemplateStyle
import theme.textStyle
import ui.modifiers.clipRounded
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun Lifestyle2Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    timeMillis: Long? = null,
    style: TemplateStyle,
    label: String = "",
) {
    // The gradient color is fixed and does not come from the style, so only the text color follows
    // the template.
    val gradientColor = Color(0xFF41A9FF)
    val textColor = Color(style.fontColor)
    // Each font size is a base size times this scale, cut to an Int. With a scale of 1.5, the
    // clock gets 60, the address 18 and the footer and label 15. With 1.25, the footer gets 12,
    // because 12.5 is truncated.
    val scaleFont = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily
    val strAddress = address.getAddressLine(0)
    // "hh" is a 12-hour field from 01 to 12 with no AM/PM marker, so 13:05 and 01:05 both show as
    // 01:05.
    val timeFormat: Format = SimpleDateFormat("hh:mm", Locale.getDefault())
    // The state is remembered per timeMillis, so it takes timeMillis again whenever that changes. A recomposition without a
    // change to timeMillis does not reset it.
    var currentTime by remember(timeMillis) { mutableLongStateOf(timeMillis ?: Calendar.getInstance().time.time) }
    // The effect is keyed on Unit inside this branch. It starts once while timeMillis is null, and
    // it is cancelled when timeMillis becomes non-null and the branch leaves composition. The loop
    // below only ends through that cancellation.
    if (timeMillis == null) {
        // Without a fixed time the clock shows the current time, refreshed every second
        LaunchedEffect(Unit) {
            while (true) {
                currentTime = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }

    Column(
        modifier = modifier
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(Brush.horizontalGradient(listOf(gradientColor, Color.Transparent)))
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
            ) {
                // DateFormat.format takes the Long as epoch milliseconds. The state changes every
                // second, but the shown text only changes when the minute changes, since seconds
                // are not formatted.
                Text(
                    text = timeFormat.format(currentTime),
                    style = textStyle((40 * scaleFont).toInt(), 600, textColor, fontFamily = fontFamily)
                )
                // getAddressLine(0) can be null. In that case, or when it is empty, the
                // icon-and-address row is left out and only the clock shows above the gradient.
                if (!strAddress.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        val imageIcon = painterResource(R.drawable.baseline_location_on_24)
                        // The pin is always tinted white, whatever the style's font color is.
                        Icon(
                            painter = imageIcon,
                            contentDescription = "Location",
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                        Text(
                            text = strAddress,
                            modifier = Modifier.fillMaxWidth(),
                            style = textStyle((12 * scaleFont).toInt(), 400, textColor, fontFamily = fontFamily)
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty logoUri uses the bundled drawable. Any other value is loaded by Coil, and
            // the same drawable is shown while it loads and if loading fails.
            if (style.logoUri.isEmpty()) {
                val imageIcon = painterResource(R.drawable.outline_app_icon)
                Image(
                    painter = imageIcon,
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(14.dp * scaleFont)
                        .clipRounded(2.dp),
                    contentScale = ContentScale.Crop
                )
            }
            else {
                AsyncImage(
                    model = style.logoUri,
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(14.dp * scaleFont)
                        .clipRounded(2.dp),
                    placeholder = painterResource(R.drawable.outline_app_icon),
                    error = painterResource(R.drawable.outline_app_icon),
                    contentScale = ContentScale.Crop
                )
            }
            Text(
                text = stringResource(R.string.app_name),
                style = textStyle((10 * scaleFont).toInt(), 400, textColor, fontFamily = fontFamily)
            )
        }
        // Only an empty string hides the label, so a label of spaces still shows as the label
        // resource, a colon and the spaces.
        if(label.isNotEmpty()) {
            Text(
                text = stringResource(R.string.label) + ": " + label,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp),
                style = textStyle((10 * scaleFont).toInt(), 400, textColor, fontFamily = fontFamily)
            )
        }
    }
}
