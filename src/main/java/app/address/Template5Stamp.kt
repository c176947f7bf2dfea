/*
 * Draws a location stamp as a right-aligned column: a logo row, a rounded card with the address
 * line, a time block, a distance and date block and optional weather readings, then an optional
 * note box. The style supplies the background and text colors and the font family, and its scale
 * factor multiplies almost every padding, corner and text size. The time shown comes from one
 * state value: a caller-supplied timestamp, or the device clock refreshed every second. The
 * Android Address feeds the address line, the formatted address and the coordinates, and the
 * distance is turned into a labelled string before layout.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.R
import app.format.WeatherFormatter
import app.media.util.GeoUtils
import app.model.TemplateStyle
import ui.modifiers.clipRounded
import app.weather.WeatherState
import kotlinx.coroutines.delay
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import theme.textStyle

@Composable
fun Template5Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    distance: Double,
    time: Long? = null,
    note: String = "",
    style: TemplateStyle,
    weather: WeatherState?
) {
    val backgroundColor = Color(style.background)
    val fontColor = Color(style.fontColor)
    // Multiplies the dp values and the base text sizes below; for example, scale 1.5 turns the 12
    // text size into 18 and scale 1.1 turns it into 13, because toInt truncates 13.2.
    val fontSize = style.fontSize.scale
    val fontFamily: FontFamily = style.fontType.fontFamily

    // Index 0 is the first address line, and the result can be null or empty, so the text below is
    // guarded.
    val addressLine = address.getAddressLine(0)

    // Joins the localized label, the value GeoUtils.roundTo returns for the distance at 2 places
    // and the localized unit, separated by single spaces.
    val disText = stringResource(R.string.distance) + " " + GeoUtils.roundTo(distance, 2) + " " + stringResource(R.string.distance_unit)

    // These formatters are rebuilt on every recomposition and follow the device locale; hh is the
    // 12-hour clock with an AM/PM marker, so a local 13:05:09 prints as 01:05:09 PM.
    val dateFormatter: Format = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.getDefault())
    val timeFormatter: Format = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    // Same pattern as the local formatter but pinned to GMT, so both lines format the same instant
    // in two zones.
    val timeFormatterGMT = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    timeFormatterGMT.setTimeZone(TimeZone.getTimeZone("GMT"))

    // Epoch milliseconds. A given time is shown as is; otherwise this starts from the current
    // clock. Remembered per time, later recompositions with the same time keep the stored value.
    var currentTime by remember(time) { mutableLongStateOf( time ?: Calendar.getInstance().time.time ) }

    // Without a fixed time the clock is refreshed every second
    if(time == null) {
        // Keyed on Unit, the loop starts once while time is null; if a time is later passed in,
        // this branch leaves composition and Compose cancels the coroutine, stopping the ticking.
        LaunchedEffect(Unit) {
            while (true) {
                // Writing the state makes everything that reads currentTime recompose: the local
                // time, the GMT time and the date.
                currentTime = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }

    // End alignment lines up the logo, the card and the note on the trailing edge even when they
    // differ in width.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End)
    {
        // Drawn before the card so it sits on top, and given the same scale, colors and font.
        showAppLogo(fontSize, backgroundColor, fontFamily, fontColor, style.logoUri)

        // Address
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 8.dp * fontSize, bottomStart = 8.dp * fontSize, bottomEnd = 8.dp * fontSize))
                .background(backgroundColor)
                .padding(vertical = 8.dp * fontSize, horizontal = 16.dp * fontSize),
            verticalArrangement = Arrangement.spacedBy(10.dp * fontSize, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            // The enclosing card rounds every corner except the top end one; when the address line
            // is missing, the card starts with the divider instead.
            if(!addressLine.isNullOrEmpty())
                Text( text = addressLine, modifier = Modifier.fillMaxWidth(),
                    style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                )

            // Horizontal divider
            Box(modifier = Modifier.height(0.5.dp).fillMaxWidth().background(fontColor))

            // The intrinsic maximum height gives the fillMaxHeight dividers a bounded height, so
            // they stretch to the tallest column instead of collapsing.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(16.dp * fontSize)
            )
            {
                // Time
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp * fontSize))
                {
                    // Uses the default-locale uppercase of the localized section title.
                    Text(stringResource(R.string.section_time).uppercase(), Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily))
                    // The time section shows the address as formatted by GeoUtils under its title,
                    // with the clock lines below.
                    Text(GeoUtils.formatAddress(address), Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 600, fontColor, fontFamily = fontFamily))
                    Text( "${stringResource(R.string.local_time)} ${timeFormatter.format(currentTime)}", Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily))
                    Text( "${stringResource(R.string.gmt_time)} ${timeFormatterGMT.format(currentTime)}", Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily))
                }

                // Vertical divider
                Box(modifier = Modifier.fillMaxHeight().width(0.5.dp).background(fontColor))

                // Distance
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp * fontSize))
                {
                    Text(stringResource(R.string.section_distance).uppercase(), Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily))
                    // The coordinates come from the same Address, so they match the address shown
                    // in the time column.
                    Text(GeoUtils.formatCoordinates(address), Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 600, fontColor, fontFamily = fontFamily))
                    Text(disText, Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily))
                    // Reads the same ticking state, so the text only changes when the date rolls
                    // over.
                    Text(dateFormatter.format(currentTime), Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily))
                }

                // Weather
                if(weather != null)
                {
                    // The weather column has no weight, so it takes its own width and the two
                    // weighted columns split the remaining width equally.
                    Box(modifier = Modifier.fillMaxHeight().width(0.5.dp).background(fontColor))

                    // This spacing and the 16 dp icon sizes are not multiplied by the scale
                    // factor, unlike the rest of the card.
                    Column(
                        modifier = Modifier.fillMaxHeight(),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
                    )
                    {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            // An unspecified tint keeps the drawable's own colors instead of
                            // tinting it with the font color.
                            Icon(painterResource(R.drawable.ic_weather_main), "vision", Modifier.size(16.dp), tint = Color.Unspecified)
                            Text(WeatherFormatter.formatVisibility(weather.visibility), Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontFamily))
                        }

                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            Icon(painterResource(R.drawable.ic_weather_extra), "vision", Modifier.size(16.dp), tint = Color.Unspecified)
                            // The humidity and visibility values are passed straight from the
                            // weather state to WeatherFormatter for display.
                            Text(WeatherFormatter.formatHumidity(weather.humidity), Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontFamily))
                        }
                    }
                }
            }
        }

        // Note
        if(note.isNotEmpty())
            // Shown only for a non-empty note, as a separate rounded box spaced below the card.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp * fontSize)
                    .clipRounded(8.dp * fontSize)
                    .background(backgroundColor)
                    .padding(8.dp * fontSize),
                contentAlignment = Alignment.Center
            )
            {
                // Uses a smaller base size of 10 than the card text, prefixed by the localized
                // label and a colon.
                Text("${stringResource(R.string.note)}: $note", Modifier.fillMaxWidth(),
                    style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily))
            }
    }
}
