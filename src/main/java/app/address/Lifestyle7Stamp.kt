/*
 * Renders a bordered card showing a title with a marker icon, a time and date row, the first
 * address line, a logo with the app name, and an optional note. Every text size and the logo size
 * are multiplied by style.fontSize.scale, and most text uses style.fontColor and style.fontType.
 * When timestamp is null, a coroutine refreshes the shown time every second; otherwise the given
 * time stays fixed. The remembered time value is the only state, and every part of the card reads
 * it.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.model.TemplateStyle
import coil.compose.AsyncImage
import ui.modifiers.clipRounded
import ui.modifiers.clipToDefaultShape
import theme.defaultFontFamily
import theme.textStyle
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// This composable draws an address card from a template style.
@Composable
fun Lifestyle7Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    timestamp: Long? = null,
    customNote: String = "",
    style: TemplateStyle
) {

    // A multiplier applied to each base size, with the product truncated to Int. For example,
    // scale 1.25 gives a title of 16*1.25=20, time and date of 12*1.25=15, and app name and note
    // of 10*1.25=12.5, which becomes 12.
    val fontSize = style.fontSize.scale
    val textColor = Color(style.fontColor)
    val fontFamily = style.fontType.fontFamily

    // Android returns null when the address has no line at index 0. That case is handled by the
    // isNullOrEmpty check that guards the location row.
    val addressLine = address.getAddressLine(0)
    // Both formatters are rebuilt on every recomposition and use the device's default locale, so
    // the weekday name and the AM/PM marker follow the device language. The hh pattern is 12-hour,
    // so 14:05 shows as 02:05 PM.
    val dateFormat = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.getDefault())
    val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
    // This is held across recompositions. Because remember is keyed on timestamp, a recomposition with the same timestamp
    // does not replace the first value.
    var time by remember(timestamp) { mutableLongStateOf(timestamp ?: Calendar.getInstance().time.getTime()) }

    // Without a fixed timestamp the clock is refreshed every second.
    if (timestamp == null) {
        // Keyed on Unit, this starts once when the null-timestamp branch enters composition. It is
        // cancelled when that branch leaves, for example when a timestamp is later supplied.
        // Because delay is cancellable, the infinite loop ends there.
        LaunchedEffect(Unit) {
            while (true) {
                // Writing the state triggers a recomposition of the texts that format time.
                time = Calendar.getInstance().time.getTime()
                delay(1000)
            }
        }
    }

    // The border is applied before the padding, so the 16 dp horizontal and 14 dp vertical inset
    // sits inside the outline.
    Column(
        modifier = modifier
            .border(1.dp, textColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // Title with the corner marker icon.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title uses defaultFontFamily instead of style.fontType, so changing the template
            // font does not affect it.
            Text(
                text = stringResource(R.string.card_title),
                style = textStyle(
                    fontSize = (16 * fontSize).toInt(),
                    color = textColor,
                    fontFamily = defaultFontFamily(),
                    fontWeight = 700
                )
            )
            // The tint is a fixed red and does not follow style.fontColor.
            Icon(
                painter = painterResource(R.drawable.ic_corner),
                contentDescription = "Corner",
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFFF3B30)
            )
        }

        // This is a 2 dp full-width rule in the text colour, separating the title from the time
        // row.
        Spacer(
            modifier = Modifier
                .height(2.dp)
                .fillMaxWidth()
                .clipToDefaultShape()
                .background(textColor)
        )

        // Time, date and day label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The time row has IntrinsicSize.Max height, which lets the divider below fill the
            // height of the tallest text. The date's weight(1f) takes the remaining width, which
            // pushes the DAY01 label to the row's end.
            Text(
                text = timeFormat.format(time),
                style = textStyle(
                    fontSize = (12 * fontSize).toInt(),
                    color = textColor,
                    fontFamily = fontFamily,
                    fontWeight = 700
                )
            )

            // fillMaxHeight resolves to the row's intrinsic height. The padding that follows
            // shortens the drawn line by 2 dp at each end.
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .padding(vertical = 2.dp)
                    .clipToDefaultShape()
                    .background(textColor)
            )

            // Date line.
            Text(
                text = dateFormat.format(time),
                modifier = Modifier.weight(1f),
                style = textStyle(
                    fontSize = (12 * fontSize).toInt(),
                    color = textColor,
                    fontFamily = fontFamily,
                    fontWeight = 400
                ),
            )

            // This label is a fixed literal in a fixed yellow and uses the default font. It does
            // not depend on time or style.
            Text(
                text = "DAY01",
                style = textStyle(
                    fontSize = (12 * fontSize).toInt(),
                    color = Color(0xFFFFF70F),
                    fontFamily = defaultFontFamily(),
                    fontWeight = 400
                )
            )
        }

        // A null or empty first line drops the whole location row, icon included.
        if (!addressLine.isNullOrEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The negative offset shifts the icon 2 dp left when drawn without changing its
                // layout slot, so the text position is unaffected.
                Image(
                    painter = painterResource(R.drawable.ic_location),
                    contentDescription = "Location",
                    modifier = Modifier
                        .size(16.dp)
                        .offset(x = (-2).dp),
                    contentScale = ContentScale.Crop
                )

                // fillMaxWidth lets long address lines wrap within the card instead of widening
                // the row.
                Text(
                    text = addressLine,
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(
                        fontSize = (14 * fontSize).toInt(),
                        color = textColor,
                        fontFamily = fontFamily,
                        fontWeight = 300
                    ),
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty logoUri selects the bundled icon. Otherwise the URI is loaded
            // asynchronously.
            if (style.logoUri.length == 0) {
                Image(
                    painter = painterResource(R.drawable.ic_app_icon),
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(14.dp * fontSize)
                        .clipRounded(2.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder and the error painter are both the bundled icon, so a slow or
                // failed load looks the same as having no logo. The size scales too: a scale of
                // 1.5 gives 14*1.5=21 dp.
                AsyncImage(
                    model = style.logoUri,
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(14.dp * fontSize)
                        .clipRounded(2.dp),
                    placeholder = painterResource(R.drawable.ic_app_icon),
                    error = painterResource(R.drawable.ic_app_icon),
                    contentScale = ContentScale.Crop
                )
            }

            val appName = stringResource(R.string.app_name)
            Text(
                text = appName,
                style = textStyle(
                    fontSize = (10 * fontSize).toInt(),
                    color = textColor,
                    fontFamily = fontFamily,
                    fontWeight = 400
                )
            )
        }

        // The note appears only when non-empty. It is prefixed with the localized label and a
        // colon, for example "Note: text" if the label resource reads Note.
        if (customNote.length > 0) {
            Text(
                text = stringResource(R.string.note_label) + ": " + customNote,
                modifier = Modifier.fillMaxWidth(),
                style = textStyle(
                    fontSize = (10 * fontSize).toInt(),
                    color = textColor,
                    fontFamily = fontFamily,
                    fontWeight = 400
                )
            )
        }

    }
}
