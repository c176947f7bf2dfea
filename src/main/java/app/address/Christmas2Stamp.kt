/*
 * Draws a Christmas-themed stamp that overlays place, coordinates, time and optional weather
 * readings, with sizes and colours taken from a TemplateStyle. Christmas2Stamp turns the style
 * into colours, a font family and a scale factor, keeps the shown time in state, and passes
 * everything to forecastCard. forecastCard lays out a snow background, a check-in icon with a hat,
 * a text column and two corner decorations in a ConstraintLayout. Every text size comes from a
 * base size multiplied by the font scale and truncated to an integer.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.model.TemplateStyle
import app.media.util.GeoUtils
import com.elrino.gpscamera.R
import ui.modifiers.clipRounded
import theme.defaultFontFamily
import theme.textStyle
import app.weather.WeatherState
import app.format.WeatherFormatter
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Stacks the app logo, the forecast card and an optional label box, in that order. When time is
 * null the card shows a live clock; otherwise it shows that fixed instant.
 */
@Composable
fun Christmas2Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    time:Long? = null,
    label: String ="",
    style: TemplateStyle,
    weather: WeatherState?
) {
    // Colours and scale are read again from style on each recomposition, so a changed template
    // shows up at once.
    val background: Color = Color(style.background)
    val fontColor: Color =  Color(style.fontColor)
    // This one factor scales paddings, corner radii and text sizes throughout; at 1.5, for
    // example, an 8.dp radius becomes 12.dp.
    val fontSize: Float = style.fontSize.scale
    val fontFamily: FontFamily = style.fontType.fontFamily
    // Address.getAddressLine returns null when the address has no lines, so title can be null;
    // forecastCard takes a nullable label and skips it with isNullOrEmpty.
    val title = address.getAddressLine(0)
    // The initial value is computed again whenever time changes, as remember is keyed on it; without that key, a change of
    // time from one non-null value to another does not reach the card.
    var displayTime by remember(time) {
        // Calendar.getInstance().time.time is the current moment in epoch milliseconds, used only
        // when no time is given.
        mutableLongStateOf(time ?: Calendar.getInstance().time.time)
    }
    // Without a fixed time the card shows a clock that ticks every second
    if(time == null){
        // The effect is keyed on Unit, so it starts once while time stays null. If time becomes
        // non-null, the branch leaves composition, the coroutine is cancelled and delay ends the
        // loop.
        LaunchedEffect(Unit) {
            while (true){
                displayTime = Calendar.getInstance().time.time
                delay(1_000)
            }
        }
    }
    // SpaceBetween with End alignment pushes the children apart vertically and lines them up on
    // the end edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.End
    ) {
        showAppLogo(
            paddingSp = fontSize,
            backgroundColor = background,
            fontFamily = fontFamily,
            textColor = fontColor,
            logoUri = style.logoUri
        )
        // The first address line goes in as the card's label, while this function's own label
        // parameter is shown separately below the card.
        forecastCard(
            address = address,
            fontScale = fontSize,
            label = title,
            time =displayTime,
            background = background,
            fontColor = fontColor,
            fontFamily = fontFamily,
            weather = weather,
        )
        // The label box is omitted entirely for an empty label, including its top padding.
        if(label.isNotEmpty())
            Box(
                modifier = Modifier
                    .padding(top = 8.dp * fontSize)
                    .clipRounded(8.dp * fontSize)
                    .background(background)
                    .padding(8.dp * fontSize),
                contentAlignment = Alignment.Center
            ) {
                // The text is the localised prefix, a colon and the label. With fontSize 1.25 the
                // size is (10 * 1.25).toInt(), so 12.5 is truncated to 12.
                Text(
                    text = "${stringResource(R.string.label_prefix)}: $label",
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((10 * fontSize).toInt(), 400, fontColor, fontFamily = fontFamily)
                )
            }
    }
}
/**
 * Builds the card body; all sizes scale with fontScale except a few fixed dp values noted below.
 * Elements declared later in the ConstraintLayout are drawn over earlier ones, which is why the
 * snow image comes first and the decorations last.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun forecastCard(
    address: Address,
    fontScale: Float = 1f,
    label: String? = null,
    time: Long,
    background: Color = Color.Black.copy(alpha = 0.6f),
    fontColor: Color = Color.White,
    fontFamily: FontFamily = defaultFontFamily(),
    topEndRadius: Dp = 0.dp,
    weather: WeatherState? = null,
){
    // hh gives a 12-hour hour, so a time of 14:05 shows as 02:05 followed by the am/pm marker of
    // the default locale, then day/month/year.
    val format = SimpleDateFormat("hh:mm a dd/MM/yyyy", Locale.getDefault())
    // padding is used as the constraint margin between the icon, the column and the card edges.
    val padding: Dp = 16.dp * fontScale
    val cornerRadius: Dp = 8.dp * fontScale
    val date =  format.format(time)
    // Only the top-end corner uses topEndRadius, also scaled by fontScale; with its 0.dp default
    // that corner stays square while the other three use cornerRadius.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius, topEndRadius * fontScale, cornerRadius, cornerRadius))
            .background(background)
    ) {
        val (checkIn, column, snow, hat, bottomStartDecoration, endDecoration) = createRefs()
        // Linked to all four parent edges with fillToConstraints, so it covers the whole card;
        // Crop fills that area and 0.4 alpha keeps it faint behind the text.
        Image(
            painter = painterResource(R.drawable.snow_background),
            contentDescription = "Snow background",
            modifier = Modifier.alpha(0.4f).constrainAs(snow) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
                this.width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            contentScale = ContentScale.Crop
        )
        // This icon is the anchor for both the hat and the text column.
        Image(
            painter = painterResource(R.drawable.check_in),
            contentDescription = "Check in image",
            modifier = Modifier.size(53.dp * fontScale).constrainAs(checkIn) {
                start.linkTo(parent.start, padding)
                top.linkTo(parent.top, padding)
            }
        )
        Image(
            painter = painterResource(R.drawable.christmas_hat),
            contentDescription = "Christmas hat",
            // Centred on the top-start corner of the check-in image
            modifier = Modifier.width(24.dp * fontScale).constrainAs(hat) {
                start.linkTo(checkIn.start)
                end.linkTo(checkIn.start)
                top.linkTo(checkIn.top)
                bottom.linkTo(checkIn.top, 4.dp)
            }
        )
        Column(
            modifier = Modifier.constrainAs(column) {
                top.linkTo(checkIn.bottom, padding)
                start.linkTo(checkIn.start)
                bottom.linkTo(parent.bottom, padding)
                end.linkTo(parent.end, padding)
                this.width = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // formatAddress is called here and again for the text, so an empty result hides the
            // line completely.
            if (GeoUtils.formatAddress(address).isNotEmpty())
                Text(
                    text = GeoUtils.formatAddress(address),
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((14 * fontScale).toInt(), 600, fontColor, fontFamily = fontFamily)
                )
            if (!label.isNullOrEmpty())
                Text(
                    text = label,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((12 * fontScale).toInt(), 300, fontColor, fontFamily = fontFamily)
                )
            // At most two items per row, so latitude and longitude sit side by side and wrap only
            // when the width is too small for both.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.Start),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                maxItemsInEachRow = 2
            ) {
                // Each coordinate is shown only when the Address reports that it has one, so an
                // address with neither leaves this row empty.
                if(address.hasLatitude())
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.latitude))
                            append(" ")
                            // Only the value is restyled. Its size is (fontScale * 12f).sp without
                            // truncation, so at 1.1 the value is 13.2sp while the prefix, through
                            // textStyle, gets (12 * 1.1).toInt() = 13.
                            withStyle(
                                SpanStyle(
                                    color = fontColor,
                                    fontSize = (fontScale * 12f).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            ) {
                                append(GeoUtils.latitudeString(address))
                            }
                        },
                        style = textStyle((12 * fontScale).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
                if(address.hasLongitude())
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(R.string.longitude))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = fontColor,
                                    fontSize = (fontScale * 12f).sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            ) {
                                append(GeoUtils.longitudeString(address))
                            }
                        },
                        style = textStyle((12 * fontScale).toInt(), 300, fontColor, fontFamily = fontFamily)
                    )
            }
            // The formatted date string is computed above from time, so a ticking displayTime in
            // the caller updates this line every second.
            Text(
                text = date,
                modifier = Modifier.fillMaxWidth(),
                style = textStyle((fontScale * 12).toInt(), 300, fontColor, fontFamily = fontFamily)
            )
            if (weather != null)
                // Four items per row, so all readings share one line when space allows. The icons
                // keep a fixed 16.dp size and white tint whatever fontScale and fontColor are.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    maxItemsInEachRow = 4
                ) {
                    // Each reading is an icon and a value in a Row with no spacing; the 2.dp start
                    // padding on the text is the only gap between them.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.humidity),
                            contentDescription = "humidity",
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                        // Weather values are turned into text by WeatherFormatter; this code does
                        // no unit conversion itself.
                        Text(
                            text = WeatherFormatter.formatHumidity(weather.humidity),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle((fontScale * 12).toInt(), 500, fontColor, fontFamily = fontFamily)
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.wind),
                            contentDescription = "wind",
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                        Text(
                            text = WeatherFormatter.formatWind(weather.wind),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle((12 * fontScale).toInt(), 500, fontColor, fontFamily = fontFamily)
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.vision),
                            contentDescription = "vision",
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                        Text(
                            text = WeatherFormatter.formatVisibility(weather.visibility),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle((12 * fontScale).toInt(), 500, fontColor, fontFamily = fontFamily)
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.temperature),
                            contentDescription = "temperature",
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                        Text(
                            text = WeatherFormatter.formatTemperature(weather.temperature),
                            modifier = Modifier.padding(start = 2.dp),
                            style = textStyle((12 * fontScale).toInt(), 500, fontColor, fontFamily = fontFamily)
                        )
                    }
                }
        }
        // Despite its name, this image is anchored to the top-end corner. Its 75.dp height does
        // not scale, and the offset applied after constrainAs moves it 2.dp toward the start and
        // 2.dp down when drawn without changing the constraints.
        Image(
            painter = painterResource(R.drawable.bottom_start_decoration),
            contentDescription = "bottomstart",
            modifier = Modifier
                .height(75.dp)
                .constrainAs(bottomStartDecoration) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .offset((-2).dp, 2.dp)
        )
        // Anchored 8.dp in from the bottom-start corner with a fixed 100.dp height. Since it is
        // declared last, it is drawn over the text column where they overlap.
        Image(
            painter = painterResource(R.drawable.end_decoration),
            contentDescription = "end",
            modifier = Modifier.height(100.dp).constrainAs(endDecoration) {
                start.linkTo(parent.start, 8.dp)
                bottom.linkTo(parent.bottom, 8.dp)
            }
        )
    }
}
