/*
 * Draws a location stamp as a Compose card: an app logo, then a bordered panel with the first
 * address line, a formatted address with a longitude value, local and GMT clock times, a distance,
 * a date and an optional message. Colours, font family, logo and a size multiplier come from
 * `TemplateStyle`, and every padding, corner and text size is scaled by that multiplier. The shown
 * time is either fixed by `currentTime` or kept live by a coroutine that writes a remembered state
 * once a second, which recomposes the time and date texts. Address text, rounding and longitude
 * formatting go through `GeoUtils`, and labels come from string resources.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.media.util.GeoUtils
import app.model.TemplateStyle
import com.elrino.gpscamera.R
import theme.textStyle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay

/**
 * Stateless apart from the remembered clock, so callers can pass a fixed `currentTime` for a saved
 * image or leave it null for a live preview.
 */
@Composable
fun Template1Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    distance: Double,
    currentTime: Long? = null,
    customMessage: String = "",
    style: TemplateStyle

) {
    val backgroundColor = Color(style.background)
    val fontColor = Color(style.fontColor)
    // `fontSize` is a multiplier, not a text size: at 1.5, a padding of `8.dp * fontSize` becomes
    // 12.dp and `(12 * fontSize).toInt()` becomes 18.
    val fontSize = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily

    // `Address.getAddressLine(0)` returns null when the address has no line at index 0, so the
    // null-or-empty check further down is needed before it is shown.
    val locationPresent = address.getAddressLine(0)
    // The distance goes through `GeoUtils.roundTo` with 2 as its second argument, then the unit
    // resource string is appended after a space.
    val distanceString = GeoUtils.roundTo(distance, 2) + " " + stringResource(R.string.distance_unit)


    // The three formatters are rebuilt on each recomposition, so a change of default locale shows
    // up on the next tick.
    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    // `gmt0TimeFormat` keeps the default time zone, so it prints device-local time and is the one
    // used for the local-time line; "hh" with "a" gives a 12-hour clock with an AM/PM marker.
    val gmt0TimeFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    // Only `timeFormat` is moved to GMT, so an instant at 13:05:09 UTC prints as "01:05:09 PM"
    // here whatever the device zone is.
    val timeFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    timeFormat.timeZone = TimeZone.getTimeZone("GMT")

    // remember is keyed on currentTime, so a later change to currentTime is picked
    // up here.
    var time by remember(currentTime) { mutableLongStateOf(currentTime?:Calendar.getInstance().time.time) }

    // Without a fixed time the clock is refreshed every second.
    if(currentTime == null) {
        // Keyed on Unit, the effect starts once while this branch is in composition; if
        // `currentTime` becomes non-null, the branch leaves composition and the loop is cancelled
        // at its next `delay`.
        LaunchedEffect(Unit) {
            while (true) {
                // Setting the state before waiting makes the first update happen immediately, then
                // every 1000 ms after that.
                time = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }

    // End alignment puts the logo at the right edge above the panel.
    Column(modifier = modifier, horizontalAlignment = Alignment.End) {

        showAppLogo(fontSize, backgroundColor, fontFamily, fontColor, style.logoUri)

        // The modifier order matters: clip and background cover the whole panel, then the padding
        // is applied, so the 1.dp border with its unscaled 4.dp corners is drawn inset from the
        // rounded edge by `8.dp * fontSize`.
        Column(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 8.dp * fontSize,
                        bottomEnd = 8.dp * fontSize,
                        bottomStart = 8.dp * fontSize
                    )
                )
                .background(backgroundColor)
                .padding(8.dp * fontSize)
                .border(1.dp, fontColor, RoundedCornerShape(4.dp)),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The row is skipped for both null and empty lines, so no blank padded gap appears.
            if (!locationPresent.isNullOrEmpty()) {
                Text(
                    text = locationPresent,
                    modifier = Modifier.fillMaxWidth().padding(8.dp * fontSize),
                    style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                )
            }

            // A 1.dp full-width rule in the font colour separates each section; its thickness is
            // not scaled.
            Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(fontColor))

            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp * fontSize),
                horizontalArrangement = Arrangement.spacedBy(4.dp * fontSize, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `toInt` truncates, so a multiplier of 1.3 gives 15.6 and then 15 for every text
                // in this row.
                val rowTextSize = (12 * fontSize).toInt()
                Text(
                    text = stringResource(R.string.address_label),
                    style = textStyle(rowTextSize, 300, fontColor, fontFamily = fontFamily)
                )

                // `weight(1f)` gives the formatted address whatever width the three other texts
                // leave, so a long address wraps instead of pushing the longitude value out of the
                // row.
                Text(
                    text = GeoUtils.formatAddress(address),
                    modifier = Modifier.weight(1.0f),
                    style = textStyle(rowTextSize, 600, fontColor, fontFamily = fontFamily)
                )

                Text(
                    text = stringResource(R.string.longitude_label),
                    style = textStyle(rowTextSize, 300, fontColor, fontFamily = fontFamily)
                )

                Text(
                    text = GeoUtils.longitudeString(address),
                    style = textStyle(rowTextSize, 600, fontColor, fontFamily = fontFamily)
                )
            }

            Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(fontColor))

            ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(8.dp * fontSize)) {
                // Three references lay out two text columns on either side of a vertical divider
                // line.
                val (timeColumn, divider, detailsColumn) = createRefs()

                Column(
                    modifier = Modifier.constrainAs(timeColumn) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        // Linking this column's end to the divider, and the divider back to both
                        // columns, chains the three horizontally; with `fillToConstraints`, the
                        // two columns share the width left after the divider and its margins.
                        end.linkTo(divider.start)
                        width = Dimension.fillToConstraints
                    },
                    verticalArrangement = Arrangement.spacedBy(4.dp * fontSize)
                ) {
                    // Each line is a light label, a space, then a Medium span; the span size
                    // `fontSize * 12.0f` is not truncated, so at 1.3 the value is 15.6sp next to a
                    // 15sp label.
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.local_time_label))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = fontColor,
                                    fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            ) {
                                // This prints the default-zone formatter's output under the
                                // local-time label.
                                append(gmt0TimeFormat.format(time))
                            }
                        },
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )

                    Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(fontColor))

                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.gmt_time_label))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = fontColor,
                                    fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            ) {
                                // This prints the formatter set to GMT under the GMT label, using
                                // the same `time` instant, so the two lines differ only by the
                                // zone offset.
                                append(timeFormat.format(time))
                            }
                        },
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                }

                // The divider has no content and a fixed 1.dp width; `height = fillToConstraints`
                // between the parent's top and bottom stretches it to the height of the taller
                // column.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .background(fontColor)
                        .constrainAs(divider) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            // The 8.dp scaled margins on each side of the divider are the only
                            // horizontal gap between the two columns.
                            start.linkTo(timeColumn.end, margin = 8.dp * fontSize)
                            end.linkTo(detailsColumn.start, margin = 8.dp * fontSize)
                            height = Dimension.fillToConstraints
                        }
                )

                Column(
                    modifier = Modifier.constrainAs(detailsColumn) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        start.linkTo(divider.end)
                        width = Dimension.fillToConstraints
                    },
                    verticalArrangement = Arrangement.spacedBy(4.dp * fontSize)
                ) {
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.distance_label))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = fontColor,
                                    fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            ) {
                                // The already rounded distance string with its unit goes into the
                                // emphasised span.
                                append(distanceString)
                            }
                        },
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )

                    Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(fontColor))

                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.date_label))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = fontColor,
                                    fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            ) {
                                // The date comes from the same `time` state in the default zone,
                                // so in live mode it changes at local midnight on the next tick.
                                append(dateFormat.format(time))
                            }
                        },
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                }
            }

            // The message block is added only for non-empty text, and it has bottom padding but no
            // top padding because the ConstraintLayout above already pads it.
            if(customMessage.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp * fontSize)
                        .padding(bottom = 8.dp * fontSize),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.message_label) + ": " + customMessage,
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
                    )
                }
            }
        }
    }
}
