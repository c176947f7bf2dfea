/*
 * Draws a stamp-style card from an Address, an optional label, a TemplateStyle and optional
 * weather. A single ConstraintLayout places its children by constraint references: a weather row
 * at the top start, thin decorative bars, a centered title, the first address line, an optional
 * label at the bottom, and a logo-and-footer row. The style supplies one color, one size scale and
 * one font family that most texts and all the bars reuse. A remembered timestamp is kept in state
 * and, when no fixed time is passed, refreshed by a coroutine loop.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.format.WeatherFormatter
import app.model.TemplateStyle
import ui.modifiers.clipRounded
import ui.modifiers.clipToDefaultShape
import theme.defaultFontFamily
import theme.textStyle
import app.weather.WeatherState
import coil.compose.AsyncImage
import java.util.Calendar
import kotlinx.coroutines.delay

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Lifestyle6Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    time: Long? = null,
    label: String = "",
    style: TemplateStyle,
    weather: WeatherState?
) {
    val fontColor = Color(style.fontColor)
    // Every base size below is multiplied by this and then truncated by toInt, so at a scale of
    // 1.25 the 12-sized texts become 15 and the 10-sized footer becomes 12.
    val fontSize = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily
    // Only the first address line is shown, and any further lines are ignored. The value can be
    // null, which the address text handles further down.
    val thoroughfare = address.getAddressLine(0)
    // remember has no key, so the initial value comes from time or the clock only on first
    // composition. A later change of the time argument does not reset this state.
    var currentTime by remember { mutableLongStateOf(time ?: Calendar.getInstance().time.time) }
    // Without a fixed time, the clock is refreshed once per second
    if (time == null) {
        // Keyed on Unit, the effect starts once and is not restarted by recomposition. Its
        // coroutine is cancelled when the card leaves composition or when time becomes non-null
        // and this branch drops out, and that is the only way the endless loop stops.
        LaunchedEffect(Unit) {
            while (true) {
                currentTime = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }

    ConstraintLayout(modifier = modifier) {
        // Nine references serve the nine children, but the names do not follow their roles: tTime
        // is the weather row and tLabelCoordinate is the bottom label box.
        val (tTime, tDay, tLabel, tLabelTitle, tLabelBody, tLabelCoordinate, tAddress, tAddressCoordinate, tMapIcon) = createRefs()

        // With weather present, the three icon-and-value rows flow from the start and wrap when
        // the card is narrow. Without weather the row is empty, so the vertical bar linked to its
        // bottom starts at the top edge.
        FlowRow(
            modifier = Modifier.constrainAs(tTime) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            maxItemsInEachRow = 4
        ) {
            if (weather != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_humidity),
                        contentDescription = "humidity",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Unspecified
                    )
                    // The humidity, wind and temperature values all share size 12 times the scale
                    // at weight 400.
                    Text(
                        text = WeatherFormatter.formatHumidity(weather.humidity),
                        modifier = Modifier.padding(start = 2.dp),
                        style = textStyle((fontSize * 12).toInt(), 400, fontColor, fontFamily = fontFamily)
                    )
                }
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
                        text = WeatherFormatter.formatWind(weather.wind),
                        modifier = Modifier.padding(start = 2.dp),
                        style = textStyle((12 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
                    )
                }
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
                        text = WeatherFormatter.formatTemperature(weather.temperature),
                        modifier = Modifier.padding(start = 2.dp),
                        style = textStyle((12 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
                    )
                }
            }
        }

        // A 108dp horizontal bar is pinned to the top-end corner. The background comes after the
        // clip, so its color takes the clipped shape.
        Spacer(
            modifier = Modifier
                .height(2.dp)
                .width(108.dp)
                .clipToDefaultShape()
                .background(fontColor)
                .constrainAs(tDay) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
        )

        // This matching bar sits on the start edge, resting on the label box. When the label is
        // empty that box has no content, so the bar drops to the card's bottom edge.
        Spacer(
            modifier = Modifier
                .height(2.dp)
                .width(108.dp)
                .clipToDefaultShape()
                .background(fontColor)
                .constrainAs(tLabel) {
                    bottom.linkTo(tLabelCoordinate.top)
                    start.linkTo(parent.start)
                }
        )

        // A vertical bar runs between the weather row and the label box. The padding precedes the
        // background in the chain, so the colored part begins 16dp below the weather row.
        Spacer(
            modifier = Modifier
                .padding(top = 16.dp)
                .width(2.dp)
                .clipToDefaultShape()
                .constrainAs(tLabelTitle) {
                    start.linkTo(parent.start)
                    top.linkTo(tTime.bottom)
                    bottom.linkTo(tLabelCoordinate.top)
                    height = Dimension.fillToConstraints
                }
                .background(fontColor)
        )

        // A vertical bar on the end edge runs from the top down to the address line. Its bottom
        // padding leaves an 8dp uncolored gap above that line.
        Spacer(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .width(2.dp)
                .clipToDefaultShape()
                .constrainAs(tLabelBody) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(tAddressCoordinate.top)
                    height = Dimension.fillToConstraints
                }
                .background(fontColor)
        )

        // The title is placed 32dp below the top and centered. It uses defaultFontFamily, so the
        // style's font type does not change it.
        Text(
            text = stringResource(id = R.string.card_title),
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(tAddress) {
                    top.linkTo(parent.top, 32.dp)
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(parent.end, 8.dp)
                },
            textAlign = TextAlign.Center,
            style = textStyle((24 * fontSize).toInt(), 500, fontColor, fontFamily = defaultFontFamily())
        )

        // A null line at index 0 shows as an empty text, so it neither throws here nor
        // stops the whole card from composing.
        Text(
            text = thoroughfare.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp)
                .constrainAs(tAddressCoordinate) {
                    // The address line sits 16dp under the title and is aligned to the end, so
                    // wrapped lines stay flush to the end edge.
                    top.linkTo(tAddress.bottom, 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            textAlign = TextAlign.End,
            style = textStyle((fontSize * 14).toInt(), 300, fontColor, fontFamily = fontFamily)
        )

        // This full-width box is anchored to the bottom. Two bars and the logo row constrain to
        // its top, so it stays in the layout even when it shows no text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(tLabelCoordinate) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            if (label.isNotEmpty()) {
                // The label is prefixed with the app name resource: a label of Home shows the app
                // name, a colon and Home.
                Text(
                    text = "${stringResource(id = R.string.app_name)}: $label",
                    modifier = Modifier.padding(top = 6.dp),
                    style = textStyle((12 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
                )
            }
        }

        Row(
            modifier = Modifier
                .padding(start = 4.dp)
                .constrainAs(tMapIcon) {
                    // With both top and bottom linked, the row is centered vertically in the gap
                    // between the address line and the label box, at the end edge.
                    top.linkTo(tAddressCoordinate.bottom, 4.dp)
                    end.linkTo(parent.end)
                    bottom.linkTo(tLabelCoordinate.top)
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Bundled icon when the style has no icon of its own
            if (style.logoUri.isEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.app_icon),
                    contentDescription = "App Icon",
                    modifier = Modifier.size(14.dp * fontSize).clipRounded(2.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The style's logo is loaded from its uri, and the error painter shows the bundled
                // icon if that load fails.
                AsyncImage(
                    model = style.logoUri,
                    contentDescription = "App Icon",
                    modifier = Modifier.size(14.dp * fontSize).clipRounded(2.dp),
                    error = painterResource(id = R.drawable.app_icon),
                    fallback = painterResource(id = R.drawable.app_icon),
                    contentScale = ContentScale.Crop
                )
            }
            // The footer text comes from a resource, at size 10 times the scale.
            Text(
                text = stringResource(id = R.string.footer_text),
                style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
            )
        }
    }
}
