/*
 * Fills a ConstraintLayout scope supplied by the caller with a faded background image, a centered
 * detail column and two snow images on the start edge. The column holds the address line and a
 * divider, then a row of two equal-width columns. One column shows the address with local and GMT
 * times; the other shows coordinates, temperature and a date line. A third column with visibility
 * and humidity appears only when weather data exists. Every time text reads the shared LongState,
 * so a ticking clock in the caller re-renders them. Most sizes scale by fontSize, but some
 * paddings, the icons and the hairlines stay fixed.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.R
import app.format.WeatherFormatter
import app.weather.WeatherState
import java.text.SimpleDateFormat
import app.media.util.GeoUtils
import theme.textStyle

@Composable
fun ForecastDetailsContent(
    constraintLayoutScope: ConstraintLayoutScope,
    fontSize: Float,
    addressLine: String?,
    fontColor: Color,
    fontFamily: androidx.compose.ui.text.font.FontFamily,
    weatherState: WeatherState?,
    address: Address,
    timeFormat: SimpleDateFormat,
    dateFormat: SimpleDateFormat,
    time: LongState,
    temperatureText: String,
    dateTimeFormat: SimpleDateFormat
) {
    // createRefs and the constrainAs modifier are members of ConstraintLayoutScope, so the body
    // runs with the caller's scope as receiver.
    with(constraintLayoutScope) {
        // Four references come from one createRefs call, and each is attached to exactly one child
        // below.
        val (backgroundRef, contentRef, snowStartRef, snowEndRef) = createRefs()
        // Drawn first, so later children paint over it. ConstrainAllEdges stretches it to the
        // layout's bounds, Crop scales it to cover them and cuts off the overflow, and alpha 0.4
        // fades it behind the text.
        Image(
            painter = painterResource(R.drawable.bottom_start),
            contentDescription = "bottom start",
            modifier = Modifier
                .alpha(0.4f)
                .constrainAs(backgroundRef, ConstrainAllEdges),
            contentScale = ContentScale.Crop
        )
        // ConstrainFourEdges centers the column without forcing its size. The horizontal padding
        // scales with fontSize, but the top and bottom padding stay fixed at 16.dp and 48.dp.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp * fontSize)
                .padding(top = 16.dp, bottom = 48.dp)
                .constrainAs(contentRef, ConstrainFourEdges),
            verticalArrangement = Arrangement.spacedBy(10.dp * fontSize, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isNullOrEmpty smart-casts addressLine to String for the Text, so a null or empty
            // line is simply omitted and spacedBy adds no gap for it.
            if (!addressLine.isNullOrEmpty()) {
                Text(
                    text = addressLine,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                )
            }
            // Hairline separator, drawn as a 0.5.dp tall box filled with the text color.
            Box(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(fontColor)
            )
            // IntrinsicSize.Max sizes the row to its tallest column, which lets the fillMaxHeight
            // dividers match the columns; without it they would stretch to the full height
            // available.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(16.dp * fontSize)
            ) {
                // The weighted columns split what is left after the dividers, gaps and any weather
                // column. For example, a 300.dp row at fontSize 1 with no weather loses two 16.dp
                // gaps and a 0.5.dp divider, leaving 133.75.dp per column.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp * fontSize)
                ) {
                    // Kotlin's uppercase() is locale-invariant, so the label is uppercased the
                    // same way on every device.
                    Text(
                        text = stringResource(R.string.address_label).uppercase(),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = GeoUtils.formatAddress(address),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 600, fontColor, fontFamily = fontFamily)
                    )
                    // Reading longValue here subscribes this content to the clock, so each
                    // one-second update reformats the time lines with the formatter's own time
                    // zone.
                    Text(
                        text = "${stringResource(R.string.local_time_label)} ${timeFormat.format(time.longValue)}",
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                    // Shows the same instant as the line above, formatted by whichever formatter
                    // arrives as dateFormat.
                    Text(
                        text = "${stringResource(R.string.gmt_time_label)} ${dateFormat.format(time.longValue)}",
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(0.5.dp)
                        .background(fontColor)
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp * fontSize)
                ) {
                    Text(
                        text = stringResource(R.string.coordinates_label).uppercase(),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = GeoUtils.formatCoordinates(address),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 600, fontColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = temperatureText,
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((12 * fontSize).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = dateTimeFormat.format(time.longValue),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                }
                // A null weatherState drops both the third divider and the weather column;
                // otherwise the smart cast allows direct access to visibility and humidity.
                if (weatherState != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(0.5.dp)
                            .background(fontColor)
                    )
                    // Unweighted, so it is measured at its natural width before the two weighted
                    // columns share the rest.
                    Column(
                        modifier = Modifier.fillMaxHeight(),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Color.Unspecified keeps the drawable's own colors instead of tinting
                            // it with the content color.
                            Icon(
                                painter = painterResource(R.drawable.ic_visibility),
                                contentDescription = "vision",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatVisibility(weatherState.visibility),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle((fontSize * 12).toInt(), 500, fontColor, fontFamily = fontFamily)
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_humidity),
                                contentDescription = "vision",
                                modifier = Modifier.size(16.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = WeatherFormatter.formatHumidity(weatherState.humidity),
                                modifier = Modifier.padding(start = 2.dp),
                                style = textStyle((fontSize * 12).toInt(), 500, fontColor, fontFamily = fontFamily)
                            )
                        }
                    }
                }
            }
        }
        // Placed after the content so it draws on top; pinned to the top-start corner at a fixed
        // 44.dp height regardless of fontSize.
        Image(
            painter = painterResource(R.drawable.snow_start),
            contentDescription = "Snow start",
            modifier = Modifier
                .height(44.dp)
                .constrainAs(snowStartRef, ConstrainStartAndTop)
        )
        // Also pinned to the start side, but at the bottom corner, with the same fixed height.
        Image(
            painter = painterResource(R.drawable.snow_end),
            contentDescription = "Snow end",
            modifier = Modifier
                .height(44.dp)
                .constrainAs(snowEndRef, ConstrainBottomAndStart)
        )
    }
}
