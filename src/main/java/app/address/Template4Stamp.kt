/*
 * Renders a location stamp as one composable: a logo row, a rounded panel that shows address,
 * coordinates, time and optional weather, and an optional label box underneath. Every size, color
 * and font comes from the TemplateStyle, and each base size is multiplied by the style's scale so
 * the whole stamp grows or shrinks together. Address data goes through GeoUtils for the headline
 * and coordinates, and WeatherState values go through WeatherFormatter. The time comes either from
 * the caller or from a clock held in composition state that ticks once a second, and each tick
 * writes that state and recomposes the stamp.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.model.TemplateStyle
import app.media.util.GeoUtils
import app.format.WeatherFormatter
import app.weather.WeatherState
import ui.modifiers.clipRounded
import theme.CheckInBackground
import theme.textStyle
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Stacks the logo, the main panel and the label from top to bottom, aligned to the end edge. When
 * timeMillis is null, the clock starts at the current moment and keeps running while this
 * composable stays composed. An empty label hides the label box.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Template4Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    timeMillis: Long? = null,
    label: String = "",
    style: TemplateStyle,
    weatherState: WeatherState?,
) {
    // style.background and style.fontColor go straight into Color(...), so they must already be
    // packed color values in the form that constructor accepts.
    val backgroundColor = Color(style.background)
    val fontColor = Color(style.fontColor)
    // Every base size below is multiplied by this scale. At scale 1.25 the 10-sp badge text
    // becomes (10 * 1.25).toInt() = 12, so text sizes lose their fraction, while dp values such as
    // 8 * 1.25 = 10.0 keep it.
    val fontSize = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily

    val adminArea = address.getAddressLine(0)

    // Uses a twelve-hour pattern with an AM/PM marker and the day before the month. For 14:05 the
    // time part reads "02:05 PM" in an English locale, and the marker text follows the device
    // locale. The formatter is rebuilt on each recomposition and is only used for the time text
    // further down.
    val fmt = SimpleDateFormat("hh:mm a dd/MM/yyyy", Locale.getDefault())
    // This is seeded once per timeMillis, as remember is keyed on it, so the same timeMillis passed on a later
    // recomposition does not replace the stored value.
    var time by remember(timeMillis) { mutableLongStateOf(timeMillis ?: Calendar.getInstance().time.time) }
    // without a fixed time the clock is refreshed every second
    if (timeMillis == null) {
        // Because the key is Unit, the loop starts once when this branch enters composition and is
        // cancelled when the branch leaves, for example when the caller later passes a fixed
        // timeMillis. Changes to other parameters do not restart it.
        LaunchedEffect(Unit) {
            while (true) {
                // Writing the state triggers recomposition. The pattern shows minutes only, so
                // most ticks produce the same string, and the displayed minute lags the wall clock
                // by at most about a second.
                time = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }

    // End alignment pins the logo and the label to the trailing edge, above and below the
    // full-width panel.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // Emitted first, so it sits above the panel at the end edge and uses the same scale,
        // colors and font as the panel.
        showAppLogo(fontSize, backgroundColor, fontFamily, fontColor, style.logoUri)

        // Only the top-end corner stays square, because RoundedCornerShape leaves unspecified
        // corners at zero; at scale 1.5 the other three corners get a 12 dp radius. Clip comes
        // before background so the fill takes the shape, and padding comes last so it insets the
        // content inside the fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = (8 * fontSize).dp,
                        bottomEnd = (8 * fontSize).dp,
                        bottomStart = (8 * fontSize).dp
                    )
                )
                .background(backgroundColor)
                .padding(horizontal = (16 * fontSize).dp, vertical = (8 * fontSize).dp),
            horizontalArrangement = Arrangement.spacedBy((16 * fontSize).dp),
            verticalAlignment = Alignment.Top
        ) {

            // check in symbol
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge and the image below share the same 64 * scale width, so at scale 1
                // both are 64 dp wide and line up in the column.
                Box(
                    modifier = Modifier
                        .width((64 * fontSize).dp)
                        .clipRounded((4 * fontSize).dp)
                        .background(CheckInBackground)
                        .padding(vertical = (4 * fontSize).dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Filling the badge width lets the center alignment center the text within the
                    // 64-dp box, not just within the text's own measured width.
                    Text(
                        text = stringResource(id = R.string.check_in_title),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = textStyle((10 * fontSize).toInt(), 500, fontColor, fontFamily = fontFamily)
                    )
                }

                // The top gap is a fixed 6 dp and does not scale, unlike the image size.
                Image(
                    painter = painterResource(id = R.drawable.ic_check_in),
                    contentDescription = "Check in image",
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size((64 * fontSize).dp),
                )
            }

            // weight(1f) gives this column all the Row width left over after the badge column and
            // the 16 * scale spacing. Long address text therefore wraps here instead of pushing
            // the badge column out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // check in address
                if (GeoUtils.formatAddress(address).isNotEmpty()) {
                    // GeoUtils.formatAddress runs again here after the emptiness check above. An
                    // empty result omits this headline and its bottom padding entirely.
                    Text(
                        text = GeoUtils.formatAddress(address),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 4.dp),
                        style = textStyle((14 * fontSize).toInt(), 600, fontColor, fontFamily = fontFamily)
                    )
                }

                // Drawn at a lighter 300 weight and a smaller size than the headline, and skipped
                // when the address has no first line.
                if (!adminArea.isNullOrEmpty()) {
                    Text(
                        text = adminArea,
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                }

                // lat long
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.Start),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    maxItemsInEachRow = 2,
                ) {
                    // Each coordinate appears only when the Address has that value set, so either
                    // one may show alone. maxItemsInEachRow = 2 puts both on one row when the
                    // width allows and wraps the second one otherwise.
                    if (address.hasLatitude()) {
                        Text(
                            buildAnnotatedString {
                                append(stringResource(id = R.string.latitude))
                                append(" ")
                                // The number is styled as a span with size (fontSize * 12f).sp,
                                // which keeps its fraction. At scale 1.1 the value is 13.2 sp
                                // while the prefix, truncated through toInt, is 13, and the medium
                                // weight sets the value apart from the 300-weight prefix.
                                withStyle(
                                    SpanStyle(
                                        color = fontColor,
                                        fontSize = (fontSize * 12f).sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = fontFamily
                                    )
                                ) {
                                    // The appended value is the text GeoUtils builds from this
                                    // Address's latitude.
                                    append(GeoUtils.latitudeString(address))
                                }
                            },
                            style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                        )
                    }

                    // Mirrors the latitude entry, including the span sizing and weight, so both
                    // coordinates render alike.
                    if (address.hasLongitude()) {
                        Text(
                            buildAnnotatedString {
                                append(stringResource(id = R.string.longitude))
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = fontColor,
                                        fontSize = (fontSize * 12f).sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = fontFamily
                                    )
                                ) {
                                    append(GeoUtils.longitudeString(address))
                                }
                            },
                            style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                        )
                    }
                }

                // display time
                Text(
                    text = fmt.format(time),
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                )

                // weather info
                if (weatherState != null) {

                    // Shown only when a WeatherState is supplied, with every value turned into
                    // text by WeatherFormatter. Up to four items fit in a row, and narrower widths
                    // wrap them onto extra rows spaced 4 dp apart.
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        maxItemsInEachRow = 4,
                    ) {
                        // humidity
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Color.Unspecified turns off tinting, so the drawable keeps its own
                            // colors instead of taking the current content color.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_humidity),
                                contentDescription = "humidity",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            // The fixed 2 dp start padding is the only gap between icon and value,
                            // because the Row's own spacing is zero. fontSize * 12 here gives the
                            // same size as 12 * fontSize in the sibling items.
                            Text(
                                text = WeatherFormatter.formatHumidity(weatherState.humidity),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle((fontSize * 12).toInt(), 500, fontColor, fontFamily = fontFamily)
                            )
                        }

                        // wind speed
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_wind),
                                contentDescription = "wind",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatWind(weatherState.wind),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontFamily)
                            )
                        }

                        // visibility
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_vision),
                                contentDescription = "vision",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatVisibility(weatherState.visibility),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontFamily)
                            )
                        }

                        // temperature
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_temperature),
                                contentDescription = "temperature",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatTemperature(weatherState.temperature),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle((12 * fontSize).toInt(), 500, fontColor, fontFamily = fontFamily)
                            )
                        }
                    }
                }
            }
        }

        // label
        if (label.isNotEmpty()) {
            // The order of modifiers matters here. The first padding leaves a gap above, outside
            // the fill; clip and background shape the fill; the last padding insets the text
            // within it. At scale 1 each of these is 8 dp.
            Box(
                modifier = Modifier
                    .padding(top = (8 * fontSize).dp)
                    .clipRounded((8 * fontSize).dp)
                    .background(backgroundColor)
                    .padding((8 * fontSize).dp),
                contentAlignment = Alignment.Center
            ) {
                // Prefixes the caller's label with the localized title and a colon, so the label
                // "Site A" becomes "<title>: Site A".
                Text(
                    text = stringResource(id = R.string.label_title) + ": " + label,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
                )
            }
        }
    }
}
