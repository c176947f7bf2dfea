/*
 * Draws a stamp card with a title, a time and a date, the first address line, and a logo with the
 * app name. An optional description line sits under the card. Text colour, font family and every
 * text size come from the TemplateStyle, and each size is scaled by the style's font scale. When
 * updatedTime is null, a coroutine writes the current time into a remembered state value every
 * second, so the time and date labels recompose. A non-null updatedTime is shown as a fixed
 * moment.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.model.TemplateStyle
import ui.modifiers.clipRounded
import ui.modifiers.clipToDefaultShape
import theme.textStyle
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The address may have no lines at all. getAddressLine(0) then returns null, and the street row is
 * left out instead of failing.
 */
@Composable
fun Lifestyle5Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    updatedTime: Long? = null,
    style: TemplateStyle,
    description: String = "",
) {
    // The card background is this fixed colour and never comes from the style. Only the text and
    // separator colour follow style.fontColor.
    var faintColor = Color(0xFF3395FF)
    var fontColor = Color(style.fontColor)
    // Each font size is (base * fontScale) truncated to Int, so with fontScale = 1.1 a base of 12
    // gives 13 and 30 gives 33. The logo size uses 14.dp * fontScale without truncation.
    var fontScale = style.fontSize.scale
    var fontFamily = style.fontType.fontFamily

    // This may be null or empty. Both cases are checked before the street row is built.
    val streetText = address.getAddressLine(0)
    // The pattern puts the localized weekday name on one line and the numeric day-month-year on
    // the next. This is why the date text is two lines tall beside the time.
    val dayFormat = SimpleDateFormat("EEEE\ndd-MM-yyyy", Locale.getDefault())
    // The pattern uses a 12-hour clock with no AM/PM marker, so 13:05 and 01:05 both show as
    // 01:05.
    val updateFormat = SimpleDateFormat("hh:mm", Locale.getDefault())
    // state variable stores the current time
    var time by remember(updatedTime) { mutableLongStateOf(updatedTime ?: Calendar.getInstance().time.time) }
    // the current time is changed after every second
    if(updatedTime == null) {
        // The key is Unit, so the loop starts once when this branch enters composition and is
        // cancelled when it leaves, such as when updatedTime becomes non-null. The remembered time
        // is keyed on updatedTime, so its start value is read again when updatedTime changes.
        LaunchedEffect(Unit) {
            // Run an infinite loop as long as the composable is in composition
            while (true){
                // Writing this state value makes the time and date texts recompose with the new
                // reading.
                time = Calendar.getInstance().time.time // Get current time.
                delay(1000) // Delay for 1 second( 1000 millisecond).
            }
        }
    }

    // The outer column stacks the card and the optional description. The description can use the
    // full width of the given modifier, while the card takes only part of it.
    Column(modifier = modifier) {
        // The clip comes before the background, so the fill gets rounded corners. The padding
        // comes after it, so the padding sits inside the coloured area. The card takes 60% of the
        // width it is offered.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier
                .clipRounded(4.dp)
                .fillMaxWidth(0.60f)
                .background(faintColor)
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.address_card_title),
                    style = textStyle((16 * fontScale).toInt(), 700, fontColor, fontFamily = fontFamily)
                )
                Icon(
                    painter = painterResource(R.drawable.ic_corner),
                    contentDescription = "Corner",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFFFF3B30)
                )
            }
            // Intrinsic max height sizes the row to its tallest child, normally the two-line date.
            // The separator's fillMaxHeight then matches that content rather than the whole height
            // the parent allows.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = updateFormat.format(time),
                    style = textStyle((30 * fontScale).toInt(), 600, fontColor, fontFamily = fontFamily)
                )
                // vertical separator between the time and the date
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = 4.dp)
                        .clipToDefaultShape()
                        .background(fontColor)
                )
                // This uses the same truncated scale as the other 12-based texts, so at fontScale
                // 1.1 it is 13.
                val smallFontSize = (12 * fontScale).toInt()
                Text(
                    text = dayFormat.format(time),
                    style = textStyle(smallFontSize, 400, fontColor, fontFamily = fontFamily)
                )
            }
            // isNullOrEmpty covers both a null first line and an empty one.
            if (!streetText.isNullOrEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The offset moves the icon 2dp left only when drawn. The row still measures
                    // the 4dp gap from the icon's unshifted position.
                    Image(
                        painter = painterResource(R.drawable.ic_location),
                        contentDescription = "Location",
                        modifier = Modifier.size(20.dp).offset(x = (-2).dp),
                        contentScale = ContentScale.Crop
                    )
                    Text(
                        text = streetText,
                        style = textStyle((12 * fontScale).toInt(), 400, fontColor, fontFamily = fontFamily)
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty logoUri selects the bundled app icon. Any other value is loaded through
                // Coil.
                if(style.logoUri.isEmpty()){
                    Image(
                        painter = painterResource(R.drawable.ic_app_icon),
                        contentDescription = "App Icon",
                        modifier = Modifier.size(14.dp * fontScale).clipRounded(2.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                else {
                    // The error painter shows the bundled icon when loading fails, and the
                    // fallback painter shows it when the model is null. The size is not truncated,
                    // so fontScale 1.1 gives 15.4dp.
                    AsyncImage(
                        model = style.logoUri,
                        contentDescription = "App Icon",
                        modifier = Modifier.size(14.dp * fontScale).clipRounded(2.dp),
                        error = painterResource(R.drawable.ic_app_icon),
                        fallback = painterResource(R.drawable.ic_app_icon),
                        contentScale = ContentScale.Crop,
                    )
                }
                Text(
                    text = stringResource(R.string.app_name),
                    style = textStyle((10 * fontScale).toInt(), 400, fontColor, fontFamily = fontFamily)
                )
            }
        }
        // The description line appears only for a non-empty description. It is prefixed with the
        // localized label and a colon.
        if(description.length > 0)
            Text(
                text = stringResource(R.string.description_label) + ": " + description,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                style = textStyle((10 * fontScale).toInt(), 400, fontColor, fontFamily = fontFamily)
            )
    }
}
