/*
 * Draws a location stamp as a Compose card: an app logo, then a rounded panel with the formatted
 * address, the first raw address line, optional humidity, wind and visibility readings, the date
 * and an optional temperature, then an optional note box. Colors, font family and a size
 * multiplier all come from the TemplateStyle. Nearly every padding, corner radius and text size is
 * multiplied by that factor, while the decorative corner images and weather icons keep fixed dp
 * sizes. The date comes from a single long state value, so each tick written to it recomposes the
 * date text.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.WeatherFormatter
import app.media.util.GeoUtils
import app.model.TemplateStyle
import theme.textStyle
import ui.modifiers.clipRounded
import app.weather.WeatherState
import kotlinx.coroutines.delay
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * @param currentTime time to show; if `null`, the current time is shown and refreshed every second
 * @param currentWeather weather details to show; if `null`, they are left out
 * */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Christmas6Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    currentTime: Long? = null,
    note: String = "",
    style: TemplateStyle,
    currentWeather: WeatherState? = null
) {
    // Both style colors are turned into Compose colors on each composition and used for the panel,
    // the note box and all text.
    val backgroundColor = Color(style.background)
    val fontColor = Color(style.fontColor)
    // Multiplier for sizes; with a scale of 1.25 the address title becomes (14 * 1.25).toInt() =
    // 17, since toInt truncates the 17.5, and the 8.dp corners become 10.dp.
    val fontSize = style.fontSize.scale
    val fontType = style.fontType.fontFamily
    // Address.getAddressLine returns null when the address has no line at index 0; the
    // isNullOrEmpty check further down hides the text in that case.
    val addressLine = address.getAddressLine(0)
    // Built again on every recomposition; the month abbreviation follows the device's default
    // locale.
    val dateFormat: Format = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    // Seeded when first composed and whenever currentTime changes, from currentTime or from the clock; when currentTime is
    // null, the ticking effect below keeps overwriting it.
    val record = remember(currentTime) { mutableLongStateOf(currentTime ?: Calendar.getInstance().time.time) }

    // The effect stays alive only while this branch is in composition. If currentTime becomes
    // non-null, the effect is cancelled at its next delay; if it returns to null, a fresh loop
    // starts.
    if (currentTime == null) LaunchedEffect(Unit) {
        while (true) {
            record.longValue = Calendar.getInstance().time.time
            // The date text is reformatted every second, but its visible value changes only when
            // the day does.
            delay(1000)
        }
    }

    // End alignment pins the logo, the panel and the note to the trailing edge when they are
    // narrower than the column.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End
    ) {
        // Receives the same scaled size, colors and font as the card, plus the style's logo uri.
        showAppLogo(fontSize, backgroundColor, fontType, fontColor, style.logoUri)
        // Only the top-end corner stays square, because RoundedCornerShape defaults it to zero.
        // Clipping before background keeps the fill, and the corner images inside, within the
        // rounded outline.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 8.dp * fontSize,
                        bottomEnd = 8.dp * fontSize,
                        bottomStart = 8.dp * fontSize
                    )
                )
                .background(backgroundColor)
        ) {
            // The decorative images are placed before the Row, so the text draws on top of them;
            // their widths do not follow the font scale.
            Image(
                painter = painterResource(R.drawable.card_corner_top_start),
                contentDescription = "bottom start",
                modifier = Modifier.width(57.dp).align(Alignment.TopStart)
            )
            Image(
                painter = painterResource(R.drawable.card_corner_bottom_end),
                contentDescription = "bottom start",
                modifier = Modifier.width(88.dp).align(Alignment.BottomEnd)
            )
            Image(
                painter = painterResource(R.drawable.card_corner_center_end),
                contentDescription = "bottom start",
                modifier = Modifier.padding(end = 20.dp).width(92.dp).align(Alignment.CenterEnd)
            )
            // The left column takes weight 1f and fills the width the date column leaves over, so
            // long addresses wrap instead of pushing the date out.
            Row(
                modifier = Modifier.padding(16.dp * fontSize),
                horizontalArrangement = Arrangement.spacedBy(8.dp * fontSize, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The formatted address is computed once for the check and again for the text,
                    // and is left out when empty.
                    if (GeoUtils.formatAddress(address).isNotEmpty()) Text(
                        text = GeoUtils.formatAddress(address),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((14 * fontSize).toInt(), 600, fontColor, fontFamily = fontType)
                    )
                    if (!addressLine.isNullOrEmpty()) Text(
                        text = addressLine,
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontType)
                    )
                    // FlowRow moves readings to a new line when width runs short. With only three
                    // items, the limit of four per row never forces a break.
                    if (currentWeather != null) FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                        maxItemsInEachRow = 4
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Color.Unspecified leaves the drawable's own colors untouched instead
                            // of tinting it with fontColor.
                            Icon(
                                painter = painterResource(R.drawable.ic_humidity),
                                contentDescription = "humidity",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            // fontSize * 12 gives the same size as the 12 * fontSize used by the
                            // other two readings.
                            Text(
                                text = WeatherFormatter.formatHumidity(currentWeather.humidity),
                                Modifier.padding(start = 2.dp),
                                style = textStyle((fontSize * 12).toInt(), 500, fontColor, fontFamily = fontType)
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_wind),
                                contentDescription = "wind",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatWind(currentWeather.wind),
                                Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontType)
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_vision),
                                contentDescription = "vision",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatVisibility(currentWeather.visibility),
                                Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontType)
                            )
                        }
                    }
                }
                // Has no weight, so it is measured to the width of its widest text.
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds,
                    // so the long state is formatted directly.
                    Text(
                        text = dateFormat.format(record.longValue),
                        style = textStyle((12 * fontSize).toInt(), 400, fontColor, fontFamily = fontType)
                    )
                    // The temperature is the largest text on the stamp, 28 times the scale, and
                    // appears only when weather is supplied.
                    if (currentWeather != null) Text(
                        text = WeatherFormatter.formatTemperature(currentWeather.temperature),
                        style = textStyle((28 * fontSize).toInt(), 600, fontColor, fontFamily = fontType)
                    )
                }
            }
        }
        // The first padding sits outside the clip and acts as a gap below the panel. The padding
        // after the background insets the text inside the rounded fill.
        if (note.isNotEmpty()) Box(
            modifier = Modifier
                .padding(top = 8.dp * fontSize)
                .clipRounded(8.dp * fontSize)
                .background(backgroundColor)
                .padding(8.dp * fontSize),
            contentAlignment = Alignment.Center
        ) {
            // The localized label is prefixed to the note with a colon and a space.
            Text(
                text = "${stringResource(R.string.note_label)}: $note",
                modifier = Modifier.fillMaxWidth(),
                style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontType)
            )
        }
    }
}
