/*
 * Draws a holiday-themed stamp overlay: a header row with a palm tree, localized holiday text and
 * a sun, then the first address line, a logo beside the app name, and an optional name line,
 * stacked in a padded column inside a Box with four rotated corner glyphs. TemplateStyle drives
 * the look: its font color tints the text and the corners, its size scale multiplies the text
 * sizes and the logo size, and its font family applies to every text except the header. A time
 * state starts from the given time or the current clock, and when no time is passed a coroutine
 * refreshes it each second through updateTime.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import coil.compose.AsyncImage
import java.util.Calendar
import kotlinx.coroutines.delay
import app.model.TemplateStyle
import theme.defaultFontFamily
import theme.textStyle
import ui.modifiers.clipRounded

@Composable
fun Lifestyle8Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    time: Long? = null,
    style: TemplateStyle,
    name: String = "",
) {
    // Extract style properties
    val fontColor = Color(style.fontColor)
    val fontScale = style.fontSize.scale
    // Used for the address, app name and name lines only; the header text always uses
    // defaultFontFamily.
    val fontType = style.fontType.fontFamily

    // Get address line
    val addressLine1 = address.getAddressLine(0)

    // State for time updates
    val timeState = remember {
        // remember has no key, so the initial value survives recomposition and a later change of
        // the time argument does not reset it; Calendar time.time is the current epoch
        // milliseconds.
        mutableLongStateOf(time ?: Calendar.getInstance().time.time)
    }

    // Real-time updates if no fixed time
    if (time == null) {
        // Started once on entering composition while time is null, and cancelled when this branch
        // leaves composition; the loop has no exit of its own, and delay is the suspension point
        // where cancellation takes effect.
        LaunchedEffect(Unit) {
            while (true) {
                // Each write goes through the state object, so any composable reading timeState
                // recomposes about once a second.
                updateTime(timeState, Calendar.getInstance().time.time)
                delay(1000)
            }
        }
    }

    // The column and the four corner icons are stacked in the same Box, so the icons' align
    // modifiers place them against the Box edges.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            // Header with palm tree and sun
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fixed at 24dp and untinted, so it ignores both fontScale and fontColor.
                Image(
                    painter = painterResource(id = R.drawable.palm_tree),
                    contentDescription = "Palm tree",
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = stringResource(R.string.holidays),
                    textAlign = TextAlign.Center,
                    style = textStyle(
                        fontSize = (24 * fontScale).toInt(),
                        fontWeight = 400,
                        color = fontColor,
                        fontFamily = defaultFontFamily()
                    )
                )
                // The sun keeps its own fixed tint rather than fontColor.
                Icon(
                    painter = painterResource(id = R.drawable.sun),
                    contentDescription = "Sun",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFFFFCE31)
                )
            }

            // Address line
            if (!addressLine1.isNullOrEmpty()) {
                Text(
                    text = addressLine1,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = textStyle(
                        fontSize = (12 * fontScale).toInt(),
                        fontWeight = 300,
                        color = fontColor,
                        fontFamily = fontType
                    )
                )
            }

            // App logo and name
            Row(
                modifier = Modifier.padding(start = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty logoUri selects the bundled launcher drawable; otherwise Coil loads the
                // URI, showing the same drawable on a failed load (error) or a null model
                // (fallback).
                if (style.logoUri.isEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_launcher_background),
                        contentDescription = "App Icon",
                        modifier = Modifier
                            .size((14.dp.times(fontScale)))
                            .clipRounded(2.dp),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    AsyncImage(
                        model = style.logoUri,
                        contentDescription = "App Icon",
                        modifier = Modifier
                            .size(14.dp * fontScale)
                            .clipRounded(2.dp),
                        error = painterResource(id = R.drawable.ic_launcher_background),
                        fallback = painterResource(id = R.drawable.ic_launcher_background),
                        contentScale = ContentScale.Fit
                    )
                }

                Text(
                    text = stringResource(R.string.app_name),
                    style = textStyle(
                        fontSize = (10 * fontScale).toInt(),
                        fontWeight = 400,
                        color = fontColor,
                        fontFamily = fontType
                    )
                )
            }

            // Name if available
            if (name.isNotEmpty()) {
                // The name is prefixed with the localized label and a colon, and the line is
                // hidden entirely when name is empty, which is the default.
                Text(
                    text = "${stringResource(R.string.name)}: $name",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = textStyle(
                        fontSize = (10 * fontScale).toInt(),
                        fontWeight = 400,
                        color = fontColor,
                        fontFamily = fontType
                    )
                )
            }
        }

        // Corner decorations
        Icon(
            painter = painterResource(id = R.drawable.border),
            contentDescription = "Corner",
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.TopStart),
            tint = fontColor
        )
        // All four corners reuse one drawable, rotated 0, 90, 180 and -90 degrees so each copy
        // faces its own corner.
        Icon(
            painter = painterResource(id = R.drawable.border),
            contentDescription = "Corner",
            modifier = Modifier
                .size(16.dp)
                .rotate(90f)
                .align(Alignment.TopEnd),
            tint = fontColor
        )
        Icon(
            painter = painterResource(id = R.drawable.border),
            contentDescription = "Corner",
            modifier = Modifier
                .size(16.dp)
                .rotate(180f)
                .align(Alignment.BottomEnd),
            tint = fontColor
        )
        Icon(
            painter = painterResource(id = R.drawable.border),
            contentDescription = "Corner",
            modifier = Modifier
                .size(16.dp)
                .rotate(-90f)
                .align(Alignment.BottomStart),
            tint = fontColor
        )
    }
}

/**
 * Writes longValue on the MutableLongState, which stores a primitive long without boxing.
 */
private fun updateTime(timeState: MutableLongState, newTime: Long) {
    timeState.longValue = newTime
}
