/*
 * Draws a location stamp card from an Android Address, an optional fixed timestamp, an optional
 * note, a TemplateStyle and optional weather data. Style values give one scale factor, the colours
 * and the font, and they size every part of the layout. When no time is given, a coroutine writes
 * the current time into Compose state each second, and that state drives the date text. The layout
 * stacks three parts: the logo, a rounded card with address and weather on the left and date and
 * temperature on the right, and an optional note box.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.model.TemplateStyle
import app.media.util.GeoUtils
import ui.modifiers.clipRounded
import theme.textStyle
import app.weather.WeatherState
import app.format.WeatherFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Template6Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    time: Long? = null,
    note: String = "",
    style: TemplateStyle,
    weather: WeatherState?
) {
    // Most paddings, corner radii and font sizes are multiplied by this factor. Font sizes are
    // truncated to Int: with a scale of 1.25, 14 becomes 17.5 and then 17.
    val textScale = style.fontSize.scale
    val backgroundColor = Color(style.background)
    val primaryFontColor = Color(style.fontColor)
    val fontFamilyType = style.fontType.fontFamily


    // Android returns null when the Address has no line at index 0, and the text for it below is
    // skipped on null or empty.
    val addressLine = address.getAddressLine(0)

    // Gives a two-digit day, the abbreviated month name in the device's default locale, a comma
    // and a four-digit year.
    val datePattern = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    // The initial value is read on first composition and whenever time changes, as remember is keyed on it; a recomposition without a change
    // of time does not reset it.
    var dateTime by remember(time) { mutableLongStateOf(time ?: Calendar.getInstance().time.time) }

    // Without a fixed time the card shows a clock refreshed every second
    if (time == null)
        // Keyed on Unit, so it starts once while this branch is in composition. If time later
        // turns non-null, the branch leaves composition, the coroutine is cancelled at its delay,
        // and the loop ends. The first write happens before the first delay.
        LaunchedEffect(Unit) {
            while (true) {
                dateTime = Calendar.getInstance().time.time
                delay(1000)
            }
        }


    // With End alignment, the logo, card and note line up on the right edge when they are narrower
    // than the column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // Drawn first, so it sits above the card, with the same scale, colours and font plus the
        // style's logo URI.
        showAppLogo(
            textScale, backgroundColor, fontFamilyType, primaryFontColor,
            style.logoUri
        )

        // Only the top-end corner stays square, while the other three are rounded by the scaled
        // radius.
        Row(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 8.dp * textScale,
                        bottomEnd = 8.dp * textScale,
                        bottomStart = 8.dp * textScale
                    )
                )
                .background(backgroundColor)
                .padding(horizontal = 16.dp * textScale, vertical = 8.dp * textScale),
            horizontalArrangement = Arrangement.spacedBy(8.dp * textScale, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The weight makes this column take all width left after the date column on the right
            // is measured, so long address text wraps here instead of pushing the date out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The Text is added only when the formatted string is non-empty, so an empty
                // result leaves no blank line taking up the 6dp spacing.
                if (GeoUtils.formatAddress(address).isNotEmpty())
                    Text(
                        text = GeoUtils.formatAddress(address),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle(
                            (14 * textScale).toInt(),
                            600,
                            primaryFontColor,
                            fontFamily = fontFamilyType
                        )
                    )
                // This holds the first raw address line in a smaller, lighter style under the
                // formatted address.
                if(!addressLine.isNullOrEmpty()) {
                    Text(
                        text = addressLine,
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle(
                            (12 * textScale).toInt(),
                            300,
                            primaryFontColor,
                            fontFamily = fontFamilyType
                        )
                    )
                }

                // A null weather hides this whole row of metrics, and also hides the temperature
                // in the right column.
                weather?.let {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                        maxItemsInEachRow = 4
                    ) {
                        // Icons stay at a fixed 16dp while their text scales. Color.Unspecified
                        // keeps each drawable's own colours instead of tinting it. The three items
                        // fit in one row under the limit of four and wrap only when the width is
                        // too small.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.humidity),
                                modifier = Modifier.size(16.dp),
                                contentDescription = "humidity",
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatHumidity(it.humidity),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle(
                                    (12 * textScale).toInt(),
                                    500,
                                    primaryFontColor,
                                    fontFamily = fontFamilyType
                                )
                            )
                        }

                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.wind_speed),
                                modifier = Modifier.size(16.dp),
                                contentDescription = "wind",
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatWind(it.wind),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle(
                                    (12 * textScale).toInt(),
                                    500,
                                    primaryFontColor,
                                    fontFamily = fontFamilyType
                                )
                            )
                        }

                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.visibility),
                                modifier = Modifier.size(16.dp),
                                contentDescription = "vision",
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatVisibility(it.visibility),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle(
                                    (12 * textScale).toInt(),
                                    500,
                                    primaryFontColor,
                                    fontFamily = fontFamilyType
                                )
                            )
                        }
                    }

                }

            }

            // This column has no weight, so it takes only the width of its widest text.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Reading dateTime here makes the card recompose on each tick, though the shown
                // text changes only when the day does.
                Text(
                    text = datePattern.format(dateTime),
                    style = textStyle((12 * textScale).toInt(), 400, primaryFontColor, fontFamily = fontFamilyType)
                )

                // The temperature is the largest text on the card at a base size of 28.
                weather?.let {
                    Text(
                        text = WeatherFormatter.formatTemperature(it.temperature),
                        style = textStyle((28 * textScale).toInt(), 600, primaryFontColor, fontFamily = fontFamilyType)
                    )
                }
            }
        }

        // Without a note, no box is added, so no extra top padding appears under the card.
        if (note.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp * textScale)
                    .clipRounded(8.dp * textScale)
                    .background(backgroundColor)
                    .padding(8.dp * textScale),
                contentAlignment = Alignment.Center
            ) {
                // The label comes from a string resource, so it follows the app's localisation,
                // while the note text is shown as given.
                Text(
                    text = "${stringResource(R.string.note_label)}: $note",
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(
                        (10 * textScale).toInt(), 400, primaryFontColor, fontFamily = fontFamilyType
                    )
                )
            }
        }
    }

}
