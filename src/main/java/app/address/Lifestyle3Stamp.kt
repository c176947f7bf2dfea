/*
 * Draws a translucent stamp card for a location photo that shows the time as four digit badges,
 * the date and weekday, the first address line, a logo with a map label and an optional project
 * name. Either a fixed timestamp is shown, or a live clock in composition state is refreshed every
 * second by a coroutine. All text sizes, the badge sizes and the logo size are multiplied by the
 * style's font scale, and text other than the badges and colon uses the style's font colour.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.model.TemplateStyle
import coil3.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import ui.modifiers.background
import ui.modifiers.clipRounded
import ui.modifiers.clipToDefaultShape
import theme.textStyle

@Composable
fun Lifestyle3Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    time: Long? = null,
    style: TemplateStyle,
    label: String = ""
) {
    // Keyed on time, so passing a different timestamp rebuilds the state with that value; with no
    // timestamp it starts at the current epoch milliseconds.
    var currentTime by remember(time) { mutableLongStateOf(time ?: Calendar.getInstance().time.time) }
    // Without a fixed time the card shows a live clock, refreshed every second
    if (time == null)
        // The Unit key starts this loop once and it runs until the composable leaves composition.
        // If time later becomes non-null, this branch is no longer composed and the loop is
        // cancelled.
        LaunchedEffect(Unit) {
            while (true) {
                currentTime = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    // Gives two lines, day-month-year and then the full weekday name, in the device locale.
    val dateFormat = SimpleDateFormat("dd-MM-yyyy\nEEEE", Locale.getDefault())
    // The 12-hour pattern pads hours to two digits, so 14:07 is formatted as "02:07" and no AM or
    // PM marker is shown.
    val sdfTime = SimpleDateFormat("hh:mm", Locale.getDefault())
    val addressLine = address.getAddressLine(0)
    // fontColor is passed to Color(), which takes it as a packed ARGB value.
    val color = Color(style.fontColor)
    val fontScale = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily
    Column {
        // The card gradient runs from 50% white at the top to 10% white at the bottom behind 14dp
        // of inner padding.
        Column(
            modifier = modifier.clipRounded(6.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.White.copy(alpha = 0.5f), Color.White.copy(alpha = 0.1f))
                    )
                )
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Time badges, divider and date
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For "02:07", index 0 gives '0', index 1 '2', index 3 '0' and the last character
                // '7'; index 2 is the colon, which is drawn separately below.
                val timeString = sdfTime.format(currentTime)
                Badge(timeString.first().toString(), fontFamily, fontScale)
                Spacer(Modifier.padding(4.dp))
                // getOrNull keeps the badge from throwing if the formatted string is shorter than
                // expected and shows '0' instead, whereas first() and last() assume the string is
                // not empty.
                Badge((timeString.getOrNull(1) ?: '0').toString(), fontFamily, fontScale)

                // Colon between hours and minutes
                Box(Modifier.fillMaxHeight().padding(horizontal = 4.dp), contentAlignment = Alignment.Center) {
                    // The colon is always black, whatever the style colour, to match the dark
                    // badges.
                    Text(
                        text = ":",
                        textAlign = TextAlign.Center,
                        style = textStyle((24 * fontScale).toInt(), 600, Color.Black, fontFamily = fontFamily)
                    )
                }

                Badge((timeString.getOrNull(3) ?: '0').toString(), fontFamily, fontScale)
                Spacer(Modifier.padding(4.dp))
                Badge(timeString.last().toString(), fontFamily, fontScale)

                // Vertical red divider
                Spacer(
                    Modifier.padding(horizontal = 10.dp).width(4.dp).fillMaxHeight()
                        .padding(vertical = 2.dp).clipToDefaultShape().background(0xFFFF5959)
                )

                // The weight lets the date take whatever width is left after the badges and
                // divider.
                Text(
                    text = dateFormat.format(currentTime),
                    modifier = Modifier.weight(1f),
                    style = textStyle((16 * fontScale).toInt(), 400, color, fontFamily = fontFamily)
                )
            }

            // Address line with location icon
            if (!addressLine.isNullOrEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The small negative x offset shifts the icon left so it lines up with the
                    // text above it.
                    Image(
                        painter = painterResource(R.drawable.loc),
                        contentDescription = "Location",
                        modifier = Modifier.size(20.dp).offset(x = (-2).dp),
                        contentScale = ContentScale.Fit
                    )

                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = addressLine,
                        style = textStyle((16 * fontScale).toInt(), 400, color, fontFamily = fontFamily)
                    )
                }
            }

            // App icon or custom logo with Google Maps label
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty logoUri selects the bundled launcher icon. Otherwise the URI is loaded
                // asynchronously, and the same icon is drawn if loading fails or the model is
                // null.
                if (style.logoUri.isEmpty()) Image(
                    painter = painterResource(R.drawable.ic_launcher_foreground),
                    contentDescription = "App Icon",
                    contentScale = ContentScale.Fit, modifier = Modifier.size(14.dp * fontScale).clipRounded(2.dp)
                )
                else AsyncImage(
                    model = style.logoUri,
                    contentDescription = "App Icon",
                    error = painterResource(R.drawable.ic_launcher_foreground),
                    fallback = painterResource(R.drawable.ic_launcher_foreground),
                    contentScale = ContentScale.Fit, modifier = Modifier.size(14.dp * fontScale).clipRounded(2.dp)
                )

                Text(
                    text = stringResource(R.string.google_map),
                    style = textStyle((10 * fontScale).toInt(), 400, color, fontFamily = fontFamily)
                )
            }

            // Optional project name
            if (label.isNotEmpty()) {
                // Shown only for a non-empty label, as the localized project-name prefix followed
                // by ": " and the label.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.projectname) + ": $label",
                    style = textStyle((10 * fontScale).toInt(), 400, color, fontFamily = fontFamily)
                )
            }
        }
    }
}

/**
 * Draws one time digit in a dark rounded tile. The tile is 38 by 31dp times the scale, and the
 * text size is 24 times the scale, truncated, so a scale of 1.1 gives 26 and not 26.4.
 */
@Composable
private fun Badge(text: String, fontFamily: FontFamily, scale: Float) {
    val background =
        Modifier.height(38.dp * scale).width(31.dp * scale).clipRounded(2.dp)
            .background(color = Color.Black.copy(alpha = .8f))
    Box(modifier = background, contentAlignment = Alignment.Center) {
        Text(
            text = text,
            style = textStyle((24 * scale).toInt(), 600, Color.White, fontFamily = fontFamily),
            textAlign = TextAlign.Center,
        )
    }
}
