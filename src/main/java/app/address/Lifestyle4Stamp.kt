/*
 * Draws a stamp-style overlay of time, place and branding for a given Address. Colour, font
 * family, a size multiplier and an optional logo URI are read from the TemplateStyle. The time is
 * either the fixed currentMillis passed in or a live value held in Compose state and rewritten
 * every second. The layout has a clock badge on the left. To its right is a column with the
 * weekday and date, the address's first line, and the logo with the app name, followed by an
 * optional stamp line.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.TemplateStyle
import app.navigation.directions.R
import ui.modifiers.clipToDefaultShape
import ui.modifiers.clipRounded
import ui.modifiers.background
import theme.textStyle
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import androidx.compose.ui.graphics.Color

@Composable
fun Lifestyle4Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    currentMillis: Long? = null,
    style: TemplateStyle,
    stamp: String = ""
) {
    val fontColor = Color(style.fontColor)
    // Base sizes are multiplied by this scale and truncated by toInt, so a 16 base at scale 1.1
    // gives 17.6, which becomes 17.
    val fontScale = style.fontSize.scale
    val fontType = style.fontType.fontFamily
    // The result can be null when the Address holds no lines, so it is checked before it is shown
    // below.
    val firstLine = address.getAddressLine(0)
    // These formatters are built again on every recomposition and use the default locale, so
    // weekday names come out in the device language.
    val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

    val dayFormatter = SimpleDateFormat("EEEE", Locale.getDefault())
    // The hh pattern gives hours 01 to 12 with no AM/PM marker.
    val hourFormatter = SimpleDateFormat("hh:mm", Locale.getDefault())

    // remember is keyed on currentMillis, so a new value is taken when it changes; recomposing with the same currentMillis
    // does not reset this state.
    var currentMillisState by remember(currentMillis) { mutableLongStateOf(currentMillis ?: Calendar.getInstance().time.time) }
    // Without a fixed time the clock follows the current time, refreshed every second
    if (currentMillis == null) {
        // Keyed on Unit, the loop starts once while this branch is composed and is cancelled when
        // the branch leaves composition.
        LaunchedEffect(Unit) {
            while (true) {
                // Writing this state makes every Text that reads currentMillisState recompose with
                // the new time.
                currentMillisState = Calendar.getInstance().time.time
                delay(1000L)
            }
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The clock badge is a white column with 4dp rounded corners, a red label strip on top
            // and the hour below it.
            Column(modifier = Modifier.Companion.clipRounded(4.dp).background(Color.White),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // Only the top corners are clipped so the red strip follows the badge's rounding;
                // widthIn keeps the strip at least 28dp wide.
                Text(text = stringResource(R.string.clock_label), modifier = Modifier.Companion.clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)).widthIn(min = 28.dp).background(0xFFFF6C6C).padding(6.dp), style = textStyle(fontSize = (12 * fontScale).toInt(), fontWeight = 500, color = fontColor, fontFamily = fontType))
                Text(text = hourFormatter.format(currentMillisState), modifier = Modifier.Companion.padding(vertical = 4.dp), style = textStyle(fontSize = (16 * fontScale).toInt(), fontWeight = 500, color = Color.Black, fontFamily = fontType))
            }
            Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // IntrinsicSize.Max sets the row height to its tallest child, which lets the
                // Spacer's fillMaxHeight divider match the text height.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth().height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = dayFormatter.format(currentMillisState), style = textStyle(fontSize = (16 * fontScale).toInt(), fontWeight = 400, color = fontColor, fontFamily = fontType))
                    Spacer(modifier = Modifier.Companion.width(2.dp).fillMaxHeight().padding(vertical = 2.dp).clipToDefaultShape().background(0xFFFF5959))
                    // weight(1f) gives the date whatever width the weekday and divider leave free.
                    Text(text = formatter.format(currentMillisState), modifier = Modifier.Companion.weight(1f), style = textStyle(fontSize = (16 * fontScale).toInt(), fontWeight = 400, color = fontColor, fontFamily = fontType))
                }

                // isNullOrEmpty hides the line both when there is no address line and when it is
                // an empty string.
                if (!firstLine.isNullOrEmpty()) {
                    Text(text = firstLine, modifier = Modifier.Companion.fillMaxWidth(), style = textStyle(fontSize = (16 * fontScale).toInt(), fontWeight = 400, color = fontColor, fontFamily = fontType))
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no logo URI the bundled icon is drawn. Otherwise AsyncImage loads the
                    // URI and shows the same icon on error or fallback. Its size follows the font
                    // scale, so 14 at scale 1.5 gives 21dp.
                    if (style.logoUri.isEmpty()) {
                        Image(painter = painterResource(R.drawable.ic_app_icon), contentDescription = "App Icon", modifier = Modifier.Companion.size((14 * fontScale).dp).clipRounded(2.dp), contentScale = ContentScale.Companion.Crop)
                    } else {
                        AsyncImage(model = style.logoUri, contentDescription = "App Icon", modifier = Modifier.Companion.size((14 * fontScale).dp).clipRounded(2.dp), error = painterResource(R.drawable.ic_app_icon), fallback = painterResource(R.drawable.ic_app_icon), contentScale = ContentScale.Companion.Crop)
                    }
                    Text(text = stringResource(R.string.app_name), style = textStyle(fontSize = (10 * fontScale).toInt(), fontWeight = 400, color = fontColor, fontFamily = fontType))
                }
            }
        }
        // The default empty stamp leaves this line out entirely.
        if (stamp.isNotEmpty()) {
            Text(text = "${stringResource(R.string.stamp_label)}: $stamp", modifier = Modifier.Companion.fillMaxWidth().padding(top = 4.dp), style = textStyle(fontSize = (10 * fontScale).toInt(), fontWeight = 400, color = fontColor, fontFamily = fontType))
        }
    }
}
