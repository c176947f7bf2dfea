/*
 * Draws a location stamp: an app logo, then a rounded card that shows a check-in badge, the
 * address, its coordinates, a date and time, optional weather readings and decorative images, then
 * an optional label below the card. Every color, font and most sizes come from the TemplateStyle,
 * with the scale factor multiplying margins, corner radii and text sizes. The time is either the
 * fixed timeMillis or a live clock that a LaunchedEffect writes into the remembered millis state
 * once a second. Only the date Text reads that state, so each tick re-runs the parts that read it
 * and leaves the rest of the layout as it was.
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
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.format.WeatherFormatter
import app.media.util.GeoUtils
import app.model.TemplateStyle
import theme.CheckInBackground
import theme.textStyle
import ui.modifiers.clipRounded
import app.weather.WeatherState
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Christmas4Stamp composable
 *
 * @param modifier
 * @param address the [Address] to display
 * @param timeMillis the time [Long] to display; when null the current time is shown and updated every second
 * @param label the optional [String] label
 * @param style the [TemplateStyle] to use
 * @param weather the [WeatherState] to show, if any
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Christmas4Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    timeMillis: Long? = null,
    label: String = "",
    style: TemplateStyle,
    weather: WeatherState?
) {
    // colors and fonts
    val background = Color(style.background)
    // This one text color is used for every Text and for both coordinate spans, so a style whose
    // font color matches its background makes the whole card unreadable.
    val color = Color(style.fontColor)
    // The scale factor multiplies sizes throughout: at a scale of 1.5, contentMargin becomes 24.dp
    // and a 12-unit text size becomes 18.
    val fontSize = style.fontSize.scale
    val fontType = style.fontType.fontFamily
    // This margin is used twice: it insets the content row from all four card edges, and it lowers
    // the corner decoration so that it lines up with the content.
    val contentMargin = 16.dp * fontSize

    // address
    val addressLine = address.getAddressLine(0)

    // checkin
    val sdf = SimpleDateFormat("hh:mm a dd/MM/yyyy", Locale.getDefault())

    // The state is seeded again only when timeMillis changes, because remember is keyed on it. The same timeMillis
    // value passed on later recompositions does not replace it.
    val millis = remember(timeMillis) {
        // A Long state object lets the ticking loop assign new values without replacing the
        // object, and each assignment invalidates whatever reads longValue.
        mutableLongStateOf(
            timeMillis ?: Calendar.getInstance().time.time
        )
    }
    // When timeMillis changes from null to a value, this branch leaves the composition and its
    // effect coroutine is cancelled, so the clock stops. When timeMillis goes back to null,
    // remember builds a new state and the effect starts again.
    if (timeMillis == null) { // use current time
        // The Unit key starts the loop once each time this branch enters the composition, not on
        // every recomposition. The loop can only stop when its coroutine is cancelled while
        // suspended in delay.
        LaunchedEffect(Unit) {
            while (true) {
                // The first write happens at once and later ones come every 1000 ms. The date
                // pattern shows 12-hour time with an AM/PM marker, then day, month and year in the
                // default locale, so most ticks write a value that looks the same on screen.
                millis.longValue = Calendar.getInstance().time.time
                delay(1000L)
            }
        }
    }
    // End alignment only affects children narrower than the column, such as the logo. The card
    // itself fills the full width.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End
    ) {
        // The logo gets the same scale, background, font, color and the style's logo URI, so it is
        // drawn to match the card below it.
        showAppLogo(fontSize, background, fontType, color, style.logoUri)

        // The clip comes before the background so the fill stays inside the shape. The top-end
        // corner is not named, so it keeps a zero radius and stays square. That square corner is
        // where the top-end decoration is pinned.
        ConstraintLayout(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = 8.dp * fontSize,
                            bottomEnd = 8.dp * fontSize,
                            bottomStart = 8.dp * fontSize
                        )
                    )
                    .background(background)
        ) {
            // Each ref names one constrained child. The order of destructuring must match the
            // order of createRefs, or each name would point at a different child.
            val (backgroundRef, contentRef, contentCornerRef, topEndRef, bottomEndRef, bottomRef) = createRefs()

            // The background picture is linked to all four parent edges with fillToConstraints and
            // cropped. It therefore follows the card's size, which comes from the content row, and
            // it never sets that size itself.
            Image(
                painter = painterResource(R.drawable.card_background),
                contentDescription = "bottom start",
                modifier =
                    Modifier
                        .alpha(0.4f)
                        .constrainAs(backgroundRef) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                        },
                contentScale = ContentScale.Crop
            )

            // SHOW MAIN DETAILS (city, coordinates, date, weather)
            Row(
                modifier =
                    Modifier
                        .padding(horizontal = 14.dp)
                        .constrainAs(contentRef) {
                            // These scaled margins add to the row's fixed 14.dp horizontal
                            // padding. At a scale of 1, the text therefore starts 30.dp from the
                            // card's start edge.
                            start.linkTo(parent.start, contentMargin)
                            end.linkTo(parent.end, contentMargin)
                            top.linkTo(parent.top, contentMargin)
                            bottom.linkTo(parent.bottom, contentMargin)
                        },
                horizontalArrangement = Arrangement.spacedBy(16.dp * fontSize)
            ) {
                // The badge and the icon below it are both 64.dp times the scale wide, so this
                // column keeps one width at any scale.
                Column {
                    Box(
                        modifier =
                            Modifier
                                .width(64.dp * fontSize)
                                .clipRounded(4.dp * fontSize)
                                .background(CheckInBackground)
                                .padding(vertical = 4.dp * fontSize),
                        contentAlignment = Alignment.Center
                    ) {
                        // The size given to textStyle is converted to an Int, so the fraction is
                        // dropped. At a scale of 1.25, 10 becomes 12.5 and is drawn as 12.
                        Text(
                            stringResource(R.string.check_in_badge),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = textStyle((10 * fontSize).toInt(), 500, color, fontFamily = fontType)
                        )
                    }

                    Image(
                        painter = painterResource(R.drawable.ic_location),
                        contentDescription = "Check in image",
                        modifier =
                            Modifier
                                .padding(top = 6.dp)
                                .size(64.dp * fontSize)
                    )
                }

                // Address and coords
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The name row is skipped when the title is empty, so the address line
                    // then becomes the first text.
                    if (GeoUtils.formatAddress(address).isNotEmpty()) {
                        // GeoUtils.formatAddress runs twice on each composition: once for the
                        // emptiness test above and once here for the text.
                        Text(
                            GeoUtils.formatAddress(address),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 4.dp),
                            style = textStyle((fontSize * 14).toInt(), 600, color, fontFamily = fontType)
                        )
                    }

                    // getAddressLine(0) can return null, so both null and an empty string skip
                    // this line. The coordinates then follow the title directly.
                    if (!addressLine.isNullOrEmpty()) {
                        Text(
                            addressLine,
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            style = textStyle((12 * fontSize).toInt(), 300, color, fontFamily = fontType)
                        )
                    }

                    // lat, long
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.Start),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        maxItemsInEachRow = 2
                    ) {
                        // Each coordinate is drawn only if the Address has one. With
                        // maxItemsInEachRow = 2, latitude and longitude share one row when they
                        // fit and wrap onto separate rows when they don't.
                        if (address.hasLatitude()) {
                            Text(
                                buildAnnotatedString {
                                    append(stringResource(R.string.latitude))
                                    append(" ")
                                    // The span's size is computed as a Float and not truncated,
                                    // unlike the outer style. At a scale of 1.1, the caption is
                                    // drawn at 13 while the value is drawn at 13.2 and in medium
                                    // weight, in the same color.
                                    withStyle(
                                        SpanStyle(
                                            color = color,
                                            fontSize = (fontSize * 12f).sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = fontType
                                        )
                                    ) {
                                        append(GeoUtils.latitudeString(address))
                                    }
                                },
                                style = textStyle((12 * fontSize).toInt(), 300, color, fontFamily = fontType)
                            )
                        }
                        if (address.hasLongitude()) {
                            Text(
                                buildAnnotatedString {
                                    append(stringResource(R.string.longitude))
                                    append(" ")
                                    withStyle(
                                        SpanStyle(
                                            color = color,
                                            fontSize = (fontSize * 12f).sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = fontType
                                        )
                                    ) {
                                        append(GeoUtils.longitudeString(address))
                                    }
                                },
                                style = textStyle((12 * fontSize).toInt(), 300, color, fontFamily = fontType)
                            )
                        }
                    }

                    // date
                    Text(
                        text = sdf.format(millis.longValue),
                        modifier =
                            Modifier
                                .fillMaxWidth(),
                        style = textStyle((fontSize * 12).toInt(), 300, color, fontFamily = fontType)
                    )

                    // weather
                    if (weather != null) {
                        // The whole weather block is left out when weather is null. Up to four
                        // readings flow onto one row and wrap when the width is too small. Each
                        // icon is a fixed 16.dp, while the text beside it grows with the scale.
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
                                // An Unspecified tint keeps the drawable's own colors, so the
                                // icons do not take on the style's font color.
                                Icon(
                                    painter = painterResource(R.drawable.ic_humidity),
                                    contentDescription = "humidity",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.Unspecified
                                )
                                // Every reading is formatted by WeatherFormatter, and this
                                // composable adds no unit or rounding of its own.
                                Text(
                                    WeatherFormatter.formatHumidity(weather.humidity),
                                    modifier = Modifier.padding(start = 2.dp),
                                    style = textStyle((fontSize * 12).toInt(), 500, color, fontFamily = fontType)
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
                                // The four readings are laid out in source order (humidity, wind,
                                // visibility, temperature), so reordering these Rows changes the
                                // order shown on screen.
                                Text(
                                    WeatherFormatter.formatWind(weather.wind),
                                    modifier = Modifier.padding(start = 2.dp),
                                    style = textStyle((12 * fontSize).toInt(), 500, color, fontFamily = fontType)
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
                                    WeatherFormatter.formatVisibility(weather.visibility),
                                    modifier = Modifier.padding(start = 2.dp),
                                    style = textStyle((12 * fontSize).toInt(), 500, color, fontFamily = fontType)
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
                                    WeatherFormatter.formatTemperature(weather.temperature),
                                    modifier = Modifier.padding(start = 2.dp),
                                    style = textStyle((12 * fontSize).toInt(), 500, color, fontFamily = fontType)
                                )
                            }
                        }
                    }
                }
            }

            // decorations
            Image(
                painter = painterResource(R.drawable.decor_content),
                contentDescription = "bottom start",
                modifier =
                    Modifier
                        .height(16.dp)
                        .constrainAs(contentCornerRef) {
                            // Linking its end to the content's start puts this ornament just left
                            // of the content, at the same inset from the top. The offset is
                            // applied after the constraint, so it moves only the drawing, 4.dp
                            // right and 2.dp down, and does not change the layout.
                            top.linkTo(contentRef.top, contentMargin)
                            end.linkTo(contentRef.start)
                        }
                        .offset(4.dp, 2.dp)
            )
            // Pinned to the card's top-end corner, which the clip shape leaves square, so the
            // ornament is not cut off by a rounded edge.
            Image(
                painter = painterResource(R.drawable.decor_top_end),
                contentDescription = "bottom start",
                modifier =
                    Modifier
                        .width(55.dp)
                        .constrainAs(topEndRef) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
            )
            // Both this image and the next are anchored to the bottom-end corner. The later one is
            // composed afterwards, so it is drawn on top wherever the two overlap.
            Image(
                painter = painterResource(R.drawable.decor_bottom_end),
                contentDescription = "bottom end",
                modifier =
                    Modifier
                        .height(96.dp)
                        .constrainAs(bottomEndRef) {
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
            )
            // This is a 20.dp strip along the bottom, end-aligned. It is composed last of all the
            // card's children, so it is drawn over the content and the other decorations.
            Image(
                painter = painterResource(R.drawable.decor_bottom),
                contentDescription = "bottom",
                modifier =
                    Modifier
                        .height(20.dp)
                        .constrainAs(bottomRef) {
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
            )
        }

        // label
        if (label.isNotEmpty()) {
            // The top padding comes before the clip and background, so the 8.dp gap above the
            // label stays transparent. The inner padding, added after the background, keeps the
            // text away from the rounded edges.
            Box(
                modifier =
                    Modifier
                        .padding(top = 8.dp * fontSize)
                        .clipRounded(8.dp * fontSize)
                        .background(background)
                        .padding(8.dp * fontSize),
                contentAlignment = Alignment.Center
            ) {
                // The text is the localized label caption, then a colon and the caller's label.
                // Nothing is drawn when the label is empty, which is the default.
                Text(
                    "${stringResource(R.string.address_label)}: $label",
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle((10 * fontSize).toInt(), 400, color, fontFamily = fontType)
                )
            }
        }
    }
}
