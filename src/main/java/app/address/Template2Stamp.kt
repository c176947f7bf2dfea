/*
 * Draws a location stamp: a logo from the style's logoUri, then a rounded panel with a check-in
 * image, address, coordinates, a time and optional weather readings, then an optional labeled
 * location box. Template2Stamp turns a TemplateStyle into colors, a size factor and a font, works
 * out which time to show, and passes these values to WeatherDetails, which lays out the panel.
 * When no time is given, Template2Stamp holds the shown time as state and refreshes it every
 * second, so the panel works as a live clock. Most sizes in the stamp are multiplied by the same
 * style factor, so one setting scales the whole overlay.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.TemplateStyle
import app.weather.WeatherState
import kotlinx.coroutines.delay
import app.format.WeatherFormatter
import theme.defaultFontFamily
import theme.textStyle
import app.media.util.GeoUtils
import ui.modifiers.clipRounded
import app.navigation.directions.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A non-null timeInMillis fixes the shown time, and null makes it follow the clock. When
 * locationName is non-empty it adds a separate labeled box under the panel. It is not the location
 * line the panel itself shows.
 */
@Composable
fun Template2Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    timeInMillis: Long? = null,
    locationName: String = "",
    style: TemplateStyle,
    weatherInfo: WeatherState?
) {
    // Colors, size factor and font are resolved once here and shared by the panel and the label
    // box, so both match.
    val backgroundColor = Color(style.background)
    val fontColor = Color(style.fontColor)
    // This is a multiplier, not a size. A value of 1.5 turns the base text size of 10 below into
    // 15, and each 8.dp padding into 12.dp.
    val fontSize = style.fontSize.scale
    val fontType = style.fontType.fontFamily
    // Only the first address line is taken. WeatherDetails shows it as its location line, under
    // the formatted address.
    val currentAddress = address.getAddressLine(0)

    // remember is keyed on timeInMillis, so the timeInMillis seen at first composition seeds this state.
    // Later changes to that argument seed it again and replace the shown time.
    var currentTime by remember(timeInMillis) {
        mutableLongStateOf(timeInMillis ?: Calendar.getInstance().time.time)
    }

    // The ticker starts only when no fixed time was passed, so a caller-supplied time stays frozen
    // on screen. Keying the effect on Unit starts the loop once while this branch stays in
    // composition; leaving composition cancels the coroutine at its delay.
    if (timeInMillis == null) {
        LaunchedEffect(key1 = Unit) {
            while (true) {
                // Writing this state makes readers of currentTime recompose, which reformats the
                // time text in WeatherDetails.
                currentTime = Calendar.getInstance().time.time
                delay(1000) // Update every second
            }
        }
    }

    // End alignment pushes the logo and the label box to the right edge when they are narrower
    // than the column.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End
    ) {
        showAppLogo(fontSize, backgroundColor, fontType, fontColor, style.logoUri)

        // currentAddress, not the locationName parameter, fills the panel's location slot. The
        // panel's padding argument is left at its 0.dp default, so its top end corner stays
        // square.
        WeatherDetails(
            address = address,
            scale = fontSize,
            locationName = currentAddress,
            currentTime = currentTime,
            backgroundColor = backgroundColor,
            textColor = fontColor,
            fontType = fontType,
            weatherInfo = weatherInfo
        )
        // An empty locationName hides the whole box, including its label, background and padding.
        if (locationName.isNotEmpty()) {
            // Padding before the clip spaces the box away from the panel above, and padding after
            // the background insets the text inside the colored area. Swapping the two would color
            // the gap and remove the inner margin.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp * fontSize)
                    .clipRounded(8.dp * fontSize)
                    .background(backgroundColor)
                    .padding(8.dp * fontSize),
                contentAlignment = Alignment.Center
            ) {
                // The label resource and the value are joined with a colon. The size is truncated
                // to a whole number, so a factor of 1.25 gives 12, not 12.5.
                Text(
                    text = stringResource(R.string.location_name_label) + ": " + locationName,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(
                        fontSize = (10 * fontSize).toInt(),
                        fontWeight = 400,
                        color = fontColor,
                        fontFamily = fontType
                    )
                )
            }
        }
    }
}

/**
 * Lays out the panel as a row: a check-in image on the left and a text column filling the rest.
 * Each text part appears only when its data is present, except the time, which is always shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WeatherDetails(
    address: Address,
    scale: Float = 1f,
    locationName: String? = null,
    currentTime: Long,
    backgroundColor: Color = Color.Black.copy(alpha = 0.6f),
    textColor: Color = Color.Unspecified,
    fontType: FontFamily = defaultFontFamily(),
    padding: Dp = 0.dp,
    weatherInfo: WeatherState? = null,
) {
    // Uses a twelve-hour clock with an AM/PM marker, then day/month/year, in the device locale. A
    // time of 14:05 prints as 02:05 PM, followed by the date.
    val simpleDateFormat = SimpleDateFormat("hh:mm a dd/MM/yyyy", Locale.getDefault())
    // Clip comes before background, so the color fills only the rounded shape, and the inner
    // padding keeps content off the edges. With scale 2 the three fixed corners are 16.dp and the
    // side padding is 32.dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                // only the top end corner follows the given radius
                RoundedCornerShape(
                    topStart = 8.dp * scale,
                    topEnd = padding * scale,
                    bottomEnd = 8.dp * scale,
                    bottomStart = 8.dp * scale
                )
            )
            .background(backgroundColor)
            .padding(horizontal = 16.dp * scale, vertical = 8.dp * scale),
        horizontalArrangement = Arrangement.spacedBy(16.dp * scale),
        verticalAlignment = Alignment.Top
    ) {
        // The image side is 53.dp times scale, so it grows along with the text.
        Image(
            painter = painterResource(R.drawable.ic_check_in),
            contentDescription = "Check in image",
            modifier = Modifier.size(53.dp * scale)
        )
        // weight(1f) gives this column all the width left after the image and the 16.dp times
        // scale gap. The 6.dp spacing between its items is not scaled.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A blank formatted address hides the line entirely instead of leaving an empty slot
            // in the spacing. The same call then supplies the text.
            if (GeoUtils.formatAddress(address).isNotEmpty()) {
                Text(
                    text = GeoUtils.formatAddress(address),
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(
                        fontSize = (14 * scale).toInt(),
                        fontWeight = 600,
                        color = textColor,
                        fontFamily = fontType
                    )
                )
            }
            // Both null and empty strings hide this line.
            if (!locationName.isNullOrEmpty()) {
                Text(
                    text = locationName,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(
                        fontSize = (12 * scale).toInt(),
                        fontWeight = 300,
                        color = textColor,
                        fontFamily = fontType
                    )
                )
            }
            // At most two items share a row. Latitude and longitude sit side by side, 20.dp apart,
            // and wrap onto a second row only when width runs out.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.Start),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                maxItemsInEachRow = 2
            ) {
                // Only coordinates the Address has set are shown. If one is missing, the other
                // stands alone in the row.
                if (address.hasLatitude()) {
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.latitude_label))
                            append(" ")
                            // The value span overrides the base style with Medium weight, while
                            // the label keeps weight 300. The span size uses the unrounded
                            // product, so at scale 1.1 the value is 13.2sp while the label is 13.
                            withStyle(
                                SpanStyle(
                                    color = textColor,
                                    fontSize = (scale * 12f).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontType
                                )
                            ) {
                                append(GeoUtils.latitudeString(address))
                            }
                        },
                        modifier = Modifier,
                        style = textStyle(
                            fontSize = (12 * scale).toInt(),
                            fontWeight = 300,
                            color = textColor,
                            fontFamily = fontType
                        )
                    )
                }
                // Uses the same layout as latitude, with the longitude label and value.
                if (address.hasLongitude()) {
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.longitude_label))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = textColor,
                                    fontSize = (scale * 12f).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontType
                                )
                            ) {
                                append(GeoUtils.longitudeString(address))
                            }
                        },
                        modifier = Modifier,
                        style = textStyle(
                            fontSize = (12 * scale).toInt(),
                            fontWeight = 300,
                            color = textColor,
                            fontFamily = fontType
                        )
                    )
                }
            }
            // The time line is always present. While the ticker runs, currentTime changes every
            // second, but the pattern has no seconds field, so the visible text changes only once
            // a minute.
            Text(
                text = simpleDateFormat.format(currentTime),
                modifier = Modifier.fillMaxWidth(),
                style = textStyle(
                    fontSize = (12 * scale).toInt(),
                    fontWeight = 300,
                    color = textColor,
                    fontFamily = fontType
                )
            )
            // A null weatherInfo drops the whole weather row. When it is present, all four
            // readings are shown, each formatted by WeatherFormatter.
            if (weatherInfo != null) {
                // Up to four icon and value pairs fit in one row, 12.dp apart. They wrap when the
                // column is narrower than that.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    maxItemsInEachRow = 4
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icons stay 16.dp at every scale. A Color.Unspecified tint keeps the
                        // drawable's own colors instead of tinting them to textColor.
                        Icon(
                            painter = painterResource(R.drawable.ic_humidity),
                            contentDescription = "humidity",
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        // The size is truncated to a whole number, as in the other labels. The
                        // 2.dp start padding separates the value from the icon, since the row
                        // spacing is 0.
                        Text(
                            text = WeatherFormatter.formatHumidity(weatherInfo.humidity),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle(
                                fontSize = (scale * 12).toInt(),
                                fontWeight = 500,
                                color = textColor,
                                fontFamily = fontType
                            )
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
                            text = WeatherFormatter.formatWind(weatherInfo.wind),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle(
                                fontSize = (12 * scale).toInt(),
                                fontWeight = 500,
                                color = textColor,
                                fontFamily = fontType
                            )
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_visibility),
                            contentDescription = "vision",
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = WeatherFormatter.formatVisibility(weatherInfo.visibility),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle(
                                fontSize = (12 * scale).toInt(),
                                fontWeight = 500,
                                color = textColor,
                                fontFamily = fontType
                            )
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_temperature),
                            contentDescription = "temperature",
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = WeatherFormatter.formatTemperature(weatherInfo.temperature),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle(
                                fontSize = (12 * scale).toInt(),
                                fontWeight = 500,
                                color = textColor,
                                fontFamily = fontType
                            )
                        )
                    }
                }
            }
        }
    }
}
