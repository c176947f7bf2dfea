/*
 * Draws a location stamp as a Compose layout: a logo on top, then two equal-width halves, and an
 * optional label box at the bottom. The left half is a rounded panel with local time and date,
 * then altitude and a GMT time. The right half is a coordinates panel, followed by the address
 * line when one exists. Every size, gap and corner radius is multiplied by the style's font scale,
 * so the whole card grows or shrinks together, and all colors and the font family come from the
 * same TemplateStyle. The shown time is either the fixed value passed in or a clock value that a
 * coroutine refreshes while the stamp is composed.
 */
package app.address

import android.location.Address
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.media.util.GeoUtils
import app.model.TemplateStyle
import com.elrino.gpscamera.R
import kotlinx.coroutines.delay
import ui.modifiers.clipRounded
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import androidx.compose.ui.unit.dp
import theme.textStyle

/**
 * Composable showing a card with the current time and date, the altitude,
 * the coordinates and the address line, plus an optional label.
 */
@Composable
fun Template3Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    altitude: Double,
    time: Long? = null,
    label: String = "",
    style: TemplateStyle
) {
    // The panels are filled with androidColor, and reverseColor is used for every text and divider
    // line drawn on top of them.
    val androidColor = Color(style.background)
    val reverseColor = Color(style.fontColor)
    val fontScale = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily
    // This returns null when the Address holds no line at index 0, which is why the address box
    // further down checks it with isNullOrEmpty.
    val addressText = address.getAddressLine(0)
    // The formatters are rebuilt on each recomposition with the device's default locale, so
    // weekday, month names and the AM/PM marker follow the device language.
    val dateFormat = SimpleDateFormat("EEEE. dd MMMM", Locale.getDefault())
    // This is a 12-hour clock with seconds, and "hh" pads the hour to two digits. For example,
    // 13:05:09 is shown as 01:05:09 PM in an English locale.
    val localTimeFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    // Forcing the zone to GMT makes the same timeMillis show UTC wall time without seconds,
    // whatever the device zone. For example, local 03:00 PM in a zone two hours ahead of GMT is
    // shown as 01:00 PM.
    val gmtTimeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    // The start value is read again when time changes, since remember is keyed on it; a recomposition with the same time does not
    // reset it here. A null time starts from the current clock.
    var timeMillis by remember(time) { mutableLongStateOf(time ?: Calendar.getInstance().getTime().getTime()) }

    // Without a fixed time the shown time is refreshed every second
    if (time == null) {
        // Because the key is Unit, the loop starts once when this branch enters composition. It is
        // cancelled when time turns non-null, which removes the branch, or when the stamp leaves
        // the screen.
        LaunchedEffect(Unit) {
            while (true) {
                // Writing the state recomposes only the readers of timeMillis, which are the local
                // time, date and GMT texts. The delay call suspends the loop rather than blocking
                // the thread.
                timeMillis = Calendar.getInstance().getTime().getTime()
                delay(1000)
            }
        }
    }

    // The scaled sizes are truncated toward zero. With scale 1.25, 12 gives 15 but 10 gives 12
    // (from 12.5), so the two sizes do not always keep their exact ratio.
    val fontSize12p = (12 * fontScale).toInt()
    val fontSize10p = (10 * fontScale).toInt()

    // Alignment.End pushes any child narrower than the column, such as the logo, to the end edge.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
    ) {
        // The logo is drawn first so that it sits above the two panels. It gets the same scale,
        // colors and font as the rest, plus the logo URI from the style.
        showAppLogo(fontScale, androidColor, fontFamily, reverseColor, style.logoUri)

        // Both halves carry weight(1f), so each takes half of the width left after the scaled 4dp
        // gap.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(
                4.dp * fontScale
            ),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The clip comes before the background so that the fill is rounded. The padding comes
            // after it so that the inner space is colored too.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clipRounded(8.dp * fontScale)
                    .background(androidColor)
                    .padding(8.dp * fontScale),
                verticalArrangement = Arrangement.spacedBy(8.dp * fontScale, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = localTimeFormat.format(timeMillis),
                        style = textStyle(fontSize12p, 600, reverseColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = dateFormat.format(timeMillis),
                        style = textStyle(fontSize12p, 300, reverseColor, fontFamily = fontFamily)
                    )
                }

                // This acts as a horizontal rule in the text color across the panel. Its 0.5dp
                // height is not scaled, so it stays a hairline at any font size.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(reverseColor),
                )

                // This inner row splits the panel width evenly between the altitude column and the
                // GMT time column.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(
                        4.dp * fontScale
                    ),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp * fontScale, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.altitude),
                            style = textStyle(fontSize10p, 300, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // The "M" suffix is appended as a literal, so no unit conversion happens
                        // here. The altitude is shown in whatever unit the caller supplies.
                        Text(
                            text = GeoUtils.roundTo(altitude, 2) + "M",
                            style = textStyle(fontSize10p, 600, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp * fontScale, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // This caption sits above the GMT-zoned time, not the local time shown at
                        // the top of the panel.
                        Text(
                            text = stringResource(R.string.time_),
                            style = textStyle(fontSize10p, 300, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Text(
                            text = gmtTimeFormat.format(timeMillis),
                            style = textStyle(fontSize10p, 600, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }

            // This column stacks the coordinates panel and the optional address box with a scaled
            // 4dp gap between them.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp * fontScale, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only three corners are rounded, so topEnd stays square.
                // height(IntrinsicSize.Min) sizes the row to its children's minimum intrinsic
                // height, which lets the fillMaxHeight divider below match the taller text column
                // instead of stretching.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(
                        8.dp * fontScale
                    ),
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                topStart = 8.dp * fontScale,
                                bottomEnd = 8.dp * fontScale,
                                bottomStart = 8.dp * fontScale
                            )
                        )
                        .height(IntrinsicSize.Min)
                        .background(androidColor)
                        .padding(8.dp * fontScale)
                ) {
                    // The column aligns its children to Start, but each text fills the width and
                    // centers itself. As a result, the captions and values still appear centered.
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(5.dp * fontScale),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.latitude),
                            style = textStyle(fontSize10p, 300, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // The whole Address is passed in, so the coordinates come from the address
                        // object and not from a separate location value.
                        Text(
                            text = GeoUtils.latitudeString(address),
                            style = textStyle(fontSize10p, 600, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    // The vertical divider only gets a finite height because of the intrinsic
                    // height set on the row above. Without it, fillMaxHeight would have no bound
                    // to fill.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .width(0.5.dp)
                            .background(reverseColor)
                    )

                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(5.dp * fontScale),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.longitude),
                            style = textStyle(fontSize10p, 300, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Text(
                            text = GeoUtils.longitudeString(address),
                            style = textStyle(fontSize10p, 600, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }

                // When the address line is null or empty, the box is skipped and the right column
                // holds only the coordinates panel.
                if (!addressText.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .clipRounded(8.dp * fontScale)
                            .background(androidColor)
                            .padding(8.dp * fontScale),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = addressText,
                            style = textStyle(fontSize10p, 300, reverseColor, fontFamily = fontFamily),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
        // The default empty label hides this box entirely. The top padding is applied before the
        // clip and background, so the gap stays outside the colored area.
        if (label.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp * fontScale)
                    .clipRounded(8.dp * fontScale)
                    .background(androidColor)
                    .padding(8.dp * fontScale),
                contentAlignment = Alignment.Center
            ) {
                // The text is the localized label prefix, a colon, then the label. Unlike the
                // other texts it sets no textAlign, so it uses the default start alignment.
                Text(
                    text = "${stringResource(R.string.label)}: $label",
                    style = textStyle(fontSize10p, 400, reverseColor, fontFamily = fontFamily),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
