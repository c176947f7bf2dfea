/*
 * Builds a stamp-style card: an app logo, a rounded panel whose contents ForecastDetailsContent
 * lays out from the address, temperature, clock and optional weather, and an optional template
 * text box. Colors, font family and a size scale come from templateStyle, and the scale multiplies
 * the corners, paddings and text sizes. The shown time lives in a LongState that is either fixed
 * by the time argument or advanced every second by a coroutine. The state object itself is handed
 * down, so its value is read inside the detail content.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import app.model.TemplateStyle
import app.weather.WeatherState
import app.media.util.GeoUtils
import ui.modifiers.clipRounded
import theme.textStyle
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Composable
fun Christmas5Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    temperatureCelsius: Double,
    time: Long? = null,
    templateText: String = "",
    templateStyle: TemplateStyle,
    weatherState: WeatherState?
) {
    val bgColor = Color(templateStyle.background)
    val fontColor = Color(templateStyle.fontColor)
    // Scale factor for the sizes below. For example, 1.5 turns the 8.dp corners into 12.dp and the
    // template text size into (10 * 1.5).toInt() = 15, while 1.25 gives 12.5, truncated to 12.
    val fontSize = templateStyle.fontSize.scale
    val fontFamily = templateStyle.fontType.fontFamily
    // Android's Address returns null when it has no line at index 0, so line1 may be null;
    // ForecastDetailsContent omits the address line in that case and for an empty string.
    val line1 = address.getAddressLine(0)
    // Label, rounded value and unit are joined by single spaces; label and unit come from string
    // resources, so they follow the device language.
    val line2 =
        "${stringResource(R.string.temperature_label)} ${
            GeoUtils.roundTo(
                temperatureCelsius,
                2
            )
        } ${stringResource(R.string.temperature_unit)}"
    // Weekday name followed by day, month and year, in the default locale and default time zone.
    val dateTimeFormat = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.getDefault())
    val time12Hour = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    // Uses the same 12-hour pattern as time12Hour but is fixed to GMT, so the same instant is
    // rendered in GMT; it is passed below as dateFormat.
    val time24Hour = SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
    // Seeded on first composition and again when time changes, because remember is keyed on it; a recomposition with the same time does
    // not reseed it.
    val timeState = remember(time) {
        mutableLongStateOf(
            time ?: Calendar.getInstance().time.time
        )
    }

    // Without a fixed time the card shows a clock that ticks every second
    if (time == null) {
        // Keyed on Unit, so the loop runs as long as this branch stays composed. When time becomes
        // non-null, the branch leaves composition and the coroutine is cancelled at its delay.
        LaunchedEffect(Unit) {
            while (true) {
                val now = Calendar.getInstance().time.time
                timeState.longValue = now
                delay(1000)
            }
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        showAppLogo(fontSize, bgColor, fontFamily, fontColor, templateStyle.logoUri)
        // Only topEnd is left out of the shape, so that corner stays square. clip comes before
        // background so the fill follows the rounded outline.
        ConstraintLayout(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 8.dp * fontSize,
                        bottomEnd = 8.dp * fontSize,
                        bottomStart = 8.dp * fontSize
                    )
                )
                .background(bgColor)
        ) {
            // Passes the scope so the content can call createRefs and constrainAs. The GMT
            // formatter goes in as dateFormat for the GMT line. The LongState itself is passed so
            // every tick is read inside the content.
            ForecastDetailsContent(
                constraintLayoutScope = this,
                fontSize = fontSize,
                addressLine = line1,
                fontColor = fontColor,
                fontFamily = fontFamily,
                weatherState = weatherState,
                address = address,
                timeFormat = time12Hour,
                dateFormat = time24Hour,
                time = timeState,
                temperatureText = line2,
                dateTimeFormat = dateTimeFormat
            )
        }

        if (templateText.isNotEmpty()) {
            // The first padding sits outside the clipped background and spaces the box from the
            // card above; the last padding insets the text within the fill.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp * fontSize)
                    .clipRounded(8.dp * fontSize)
                    .background(bgColor)
                    .padding(8.dp * fontSize),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "${stringResource(R.string.template_label)}: $templateText",
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily),
                )
            }
        }
    }
}
