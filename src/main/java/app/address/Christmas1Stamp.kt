/*
 * Draws a Christmas-style photo stamp card showing an address, coordinates, local and GMT time,
 * date, a distance and an optional note, all styled by a TemplateStyle. Colours, font family and a
 * size scale are read from the style once per composition, and the scale multiplies nearly every
 * padding, corner and text size. The shown time comes from one state value: it is fixed to the
 * given timestamp, or, when none is given, it is refreshed every second by a coroutine. Decorative
 * frame images are placed by a ConstraintLayout around a bordered column that holds the text rows.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.media.util.GeoUtils
import app.model.TemplateStyle
import com.elrino.gpscamera.R
import theme.textStyle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay

/**
 * Pass a non-null timestamp to freeze the card at that instant; leave it null to show a live
 * clock. An empty note hides the note row.
 */
@Composable
fun Christmas1Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    distance: Double,
    timestamp: Long? = null,
    note: String = "",
    style: TemplateStyle,
) {
    val backgroundColor = Color(style.background)
    val textColor = Color(style.fontColor)
    // Scale factor for the whole card, e.g. a scale of 1.5 turns 8.dp padding into 12.dp and the
    // 12 base text size into 18.
    val fontSize = style.fontSize.scale
    val fontFamily = style.fontType.fontFamily
    // The result is nullable, so the address text is only drawn after the null-or-empty check
    // inside the bordered column.
    val addressStr = address.getAddressLine(0)
    // Builds the text as the rounded value, a space, then the localized unit string.
    val distStr = GeoUtils.roundTo(distance, 2)
        .plus(" ").plus(stringResource(id = R.string.distance_unit))
    // The formatters are rebuilt on every recomposition. Both time formatters use the 12-hour "hh"
    // field with an AM/PM marker.
    val dateMask = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    val timeMask = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    // Same pattern as the local time formatter, but set to the GMT zone, so one instant is printed
    // twice in different zones.
    val timeMaskGmt = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    timeMaskGmt.timeZone = TimeZone.getTimeZone("GMT")
    // Keyed on timestamp, so a new timestamp value replaces the state. With a null timestamp the
    // state starts at the current time, which keeps the first frame from being blank before the
    // coroutine runs.
    var timestampState by remember(timestamp) {
        mutableLongStateOf(timestamp ?: Calendar.getInstance().time.time)
    }
    if (timestamp == null) {
        // Without a fixed timestamp the card shows the current time, refreshed every second.
        LaunchedEffect(Unit) {
            // The loop has no exit condition and stops only when the coroutine is cancelled at the
            // delay call.
            while (true) {
                timestampState = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }
    val noteExists = note.isNotEmpty()
    // End alignment right-aligns the logo row with the card beneath it.
    Column(modifier = modifier, horizontalAlignment = Alignment.End) {
        showAppLogo(fontSize, backgroundColor, fontFamily, textColor, style.logoUri)
        // The top-end corner is left square, while the other three corners are rounded by 8.dp
        // times the scale.
        ConstraintLayout(
            Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 8.dp * fontSize,
                        bottomEnd = 8.dp * fontSize,
                        bottomStart = 8.dp * fontSize
                    )
                )
                .background(backgroundColor)
        ) {
            // Five references tie the decorative images and the content column to positions inside
            // the card.
            val (valueTv, topIcon, bottomFrame, bottomStart, bottomEnd) = createRefs()
            // Top decoration spans the card width after a scaled start padding. It is drawn 1dp
            // below its constrained position, so it overlaps the bordered column's top edge by
            // that amount.
            Image(
                modifier = Modifier
                    .padding(start = 16.dp * fontSize)
                    .fillMaxWidth()
                    .constrainAs(topIcon) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    }
                    .offset(y = 1.dp),
                painter = painterResource(id = R.drawable.frame_top),
                contentDescription = "top icon",
            )

            // The bordered content column sits directly under the top image. Its scaled bottom
            // margin leaves the lower part of the card for the bottom frame images.
            Column(
                Modifier
                    .padding(horizontal = 16.dp * fontSize)
                    .border(1.dp, textColor, RoundedCornerShape(4.dp))
                    .constrainAs(valueTv) {
                        top.linkTo(topIcon.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom, 16.dp * fontSize)
                    },
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (!addressStr.isNullOrEmpty()) {
                    Text(
                        text = addressStr,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp * fontSize),
                        style = textStyle((12 * fontSize).toInt(), 300, textColor, fontFamily = fontFamily)
                    )
                }
                // A 1dp full-width line in the text colour separates the address from the
                // coordinates row.
                Box(
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(textColor)
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(8.dp * fontSize),
                    horizontalArrangement = Arrangement.spacedBy(4.dp * fontSize, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.latitude_label),
                        style = textStyle((fontSize * 12).toInt(), 300, textColor, fontFamily = fontFamily)
                    )
                    // The weight lets the latitude value take all the space left in the row, which
                    // pushes the longitude label and value to the row's end.
                    Text(
                        text = GeoUtils.latitudeString(address),
                        modifier = Modifier.weight(1.0f),
                        style = textStyle((12 * fontSize).toInt(), 600, textColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = stringResource(id = R.string.longitude_label),
                        style = textStyle((12 * fontSize).toInt(), 300, textColor, fontFamily = fontFamily)
                    )
                    Text(
                        text = GeoUtils.longitudeString(address),
                        style = textStyle((12 * fontSize).toInt(), 600, textColor, fontFamily = fontFamily)
                    )
                }
                Box(
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(textColor)
                )
                // Nested layout that splits the time fields (left) and the distance and date
                // fields (right) around a vertical divider.
                ConstraintLayout(
                    Modifier
                        .fillMaxWidth()
                        .padding(8.dp * fontSize)
                ) {
                    val (leftColumn, divider, rightColumn) = createRefs()
                    // With fillToConstraints the column's width is whatever lies between the
                    // parent start and the divider, so both columns share the row width around the
                    // divider.
                    Column(
                        Modifier.constrainAs(leftColumn) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(divider.start)
                            width = Dimension.fillToConstraints
                        },
                        verticalArrangement = Arrangement.spacedBy(4.dp * fontSize),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The label uses the light 300 weight from textStyle, and the span
                        // overrides only the value. The span size is a float, while textStyle gets
                        // a truncated Int. For example, a scale of 1.1 gives a 13 label and a
                        // 13.2sp value.
                        Text(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.time_label))
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = textColor,
                                        fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = fontFamily
                                    )
                                ) {
                                    // Formatted in the device's default time zone, since no zone
                                    // is set on this formatter.
                                    append(timeMask.format(timestampState))
                                }
                            },
                            style = textStyle((fontSize * 12).toInt(), 300, textColor, fontFamily = fontFamily)
                        )
                        Box(
                            Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(textColor)
                        )
                        Text(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.gmt_time_label))
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = textColor,
                                        fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = fontFamily
                                    )
                                ) {
                                    // Same instant as the local time, but printed in GMT by the
                                    // zone set on this formatter.
                                    append(timeMaskGmt.format(timestampState))
                                }
                            },
                            style = textStyle((12 * fontSize).toInt(), 300, textColor, fontFamily = fontFamily)
                        )
                    }
                    // The divider is 1dp wide, and its height fills the space between the parent
                    // top and bottom so it matches the taller column. It keeps an 8.dp times scale
                    // gap on each side.
                    Box(
                        Modifier
                            .width(1.dp)
                            .background(textColor)
                            .constrainAs(divider) {
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                start.linkTo(leftColumn.end, 8.dp * fontSize)
                                end.linkTo(rightColumn.start, 8.dp * fontSize)
                                height = Dimension.fillToConstraints
                            }
                    )
                    // Mirrors the left column between the divider and the parent end.
                    Column(
                        Modifier.constrainAs(rightColumn) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                            start.linkTo(divider.end)
                            width = Dimension.fillToConstraints
                        },
                        verticalArrangement = Arrangement.spacedBy(4.dp * fontSize),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.distance_label))
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = textColor,
                                        fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = fontFamily
                                    )
                                ) {
                                    // Shows the distance string built at the top of the function,
                                    // so the number and unit together take the Medium span style.
                                    append(distStr)
                                }
                            },
                            style = textStyle((12 * fontSize).toInt(), 300, textColor, fontFamily = fontFamily)
                        )
                        Box(
                            Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(textColor)
                        )
                        Text(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.date_label))
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = textColor,
                                        fontSize = TextUnit(fontSize * 12.0f, TextUnitType.Sp),
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = fontFamily
                                    )
                                ) {
                                    // Date in dd-MM-yyyy order using the default time zone. Near
                                    // midnight it can differ from the GMT date.
                                    append(dateMask.format(timestampState))
                                }
                            },
                            style = textStyle((12 * fontSize).toInt(), 300, textColor, fontFamily = fontFamily)
                        )
                    }
                }
                // The note row is added only for a non-empty note. It uses a smaller base size of
                // 10 and a 400 weight, and it has no separator line above it.
                if (noteExists) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp * fontSize)
                            .padding(bottom = 8.dp * fontSize),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.note_label) + ": " + note,
                            modifier = Modifier.fillMaxWidth(),
                            style = textStyle((10 * fontSize).toInt(), 400, textColor, fontFamily = fontFamily)
                        )
                    }
                }
            }
            // The bottom-start ornament has a fixed 54 by 50 dp size that does not follow the
            // scale. Like the top image, it is drawn 1dp lower than its constrained position.
            Image(
                modifier = Modifier
                    .width(54.dp)
                    .height(50.dp)
                    .constrainAs(bottomStart) {
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    }
                    .offset(y = 1.dp),
                painter = painterResource(id = R.drawable.frame_bottom_start),
                contentDescription = "bottomstart"
            )
            // Linked to both parent edges and the bottom, so the bottom frame is centered
            // horizontally at its intrinsic size.
            Image(
                modifier = Modifier.constrainAs(bottomFrame) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                painter = painterResource(id = R.drawable.frame_bottom),
                contentDescription = "bottom"
            )
            // Pinned to the bottom-end corner at its intrinsic size. It is declared after the
            // centered frame, so it is drawn on top where the two overlap.
            Image(
                modifier = Modifier.constrainAs(bottomEnd) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                painter = painterResource(id = R.drawable.frame_bottom_end),
                contentDescription = "bottomend"
            )
        }
    }
}
