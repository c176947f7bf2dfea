/*
 * Draws a stamp card as a Compose column: a large time beside a two-line date, an optional address
 * row with a location icon, a row with a logo and the app name, and an optional detail line.
 * Colors, font family and a size multiplier come from the TemplateStyle and are applied to every
 * text. The shown moment is the fixed timeMillis, or, when that is null, a remembered state that a
 * LaunchedEffect refreshes each second, so the column recomposes on every tick.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import ui.modifiers.background
import ui.modifiers.clipRounded
import ui.modifiers.clipToDefaultShape
import theme.textStyle

@Composable
fun Lifestyle1Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    timeMillis: Long? = null,
    style: TemplateStyle,
    detail: String = ""
) {
    val backgroundColor = Color(style.background)
    val fontColor = Color(style.fontColor)
    // Multiplies each base font size and the logo size, and each text size is truncated to an Int;
    // with scale 1.5 the time text is (46 * 1.5).toInt() = 69 and the logo is 21.dp.
    val scale = style.fontSize.scale
    val fontType = style.fontType.fontFamily

    // Takes only the first address line, which may be null when the Address holds no lines; the
    // isNullOrEmpty check below covers that case.
    val addressText = address.getAddressLine(0)
    // The pattern contains a newline, so the date renders as day-month-year on one line and the
    // full weekday name in the default locale on the next.
    val dateFormatter = SimpleDateFormat("dd-MM-yyyy\nEEEE", Locale.getDefault())
    // "hh" is the 12-hour clock and the pattern has no AM/PM marker, so 13:05 and 01:05 both show
    // as "01:05".
    val timeFormatter = SimpleDateFormat("hh:mm", Locale.getDefault())

    // Seeded from timeMillis whenever it changes, or from the current clock when it is null; the live loop below
    // is the only thing that updates it.
    var currentTimeMillis by remember(timeMillis) {
        mutableLongStateOf(timeMillis ?: Calendar.getInstance().time.time)
    }

    // Without a fixed time, show a live clock updated every second
    if (timeMillis == null) {
        // Keyed on Unit, the loop starts once when this branch enters composition and is cancelled
        // when it leaves, for example when timeMillis becomes non-null; if timeMillis later
        // returns to null, the branch re-enters and a new loop starts.
        LaunchedEffect(Unit) {
            while (true){
                currentTimeMillis = Calendar.getInstance().time.time
                delay(1000)
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The IntrinsicSize.Max height makes the row as tall as its tallest child, so the
        // fillMaxHeight bar spans that height less 8dp at each end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = timeFormatter.format(currentTimeMillis),
                style = textStyle(
                    fontSize = (46 * scale).toInt(),
                    fontWeight = 600,
                    color = fontColor,
                    fontFamily = fontType
                )
            )

            // Vertical bar between time and date
            Spacer(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .padding(vertical = 8.dp)
                    .clipToDefaultShape()
                    .background(0xFFFF5959)
            )

            // The weight gives the date all width left after the time, the bar and the 10dp gaps,
            // so the centering arrangement has no free space to distribute in this row.
            Text(
                text = dateFormatter.format(currentTimeMillis),
                style = textStyle(
                    fontSize = (16 * scale).toInt(),
                    fontWeight = 400,
                    color = fontColor,
                    fontFamily = fontType
                ),
                modifier = Modifier.weight(1f)
            )

        }

        // A null or empty first address line removes the whole row, icon included, and the
        // column's 8dp spacing closes up around it.
        if (!addressText.isNullOrEmpty()) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Location Icon
                Image(
                    painter = painterResource(R.drawable.ic_location),
                    contentDescription = "Location",
                    modifier = Modifier
                        .size(20.dp)
                        .offset(x = (-2).dp),
                    contentScale = ContentScale.Crop
                )

                Text(
                    text = addressText,
                    style = textStyle(
                        fontSize = (16 * scale).toInt(),
                        fontWeight = 400,
                        color = fontColor,
                        fontFamily = fontType
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // App Icon
            if (style.logoUri.isEmpty()) {
                // An empty logoUri uses the bundled app icon directly, with no image loading.
                Image(
                    painter = painterResource(R.drawable.app_icon),
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(14.dp * scale)
                        .clipRounded(2.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Coil loads the logoUri and shows the bundled app icon while loading and if the
                // load fails, so the logo slot is filled in every state, at the same scaled size
                // and rounded corners as the bundled icon.
                AsyncImage(
                    model = style.logoUri,
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(14.dp * scale)
                        .clipRounded(2.dp),
                    placeholder = painterResource(R.drawable.app_icon),
                    error = painterResource(R.drawable.app_icon),
                    contentScale = ContentScale.Crop,
                )
            }
            // Text
            Text(
                text = stringResource(R.string.app_name),
                style = textStyle(
                    fontSize = (10 * scale).toInt(),
                    fontWeight = 400,
                    color = fontColor,
                    fontFamily = fontType
                )
            )
        }

        if (detail.isNotEmpty()) {

            // The localized label is joined to the detail with ": "; with the default empty detail
            // this line is not composed.
            Text(
                text = stringResource(R.string.detail_label) + ": $detail",
                style = textStyle(
                    fontSize = (10 * scale).toInt(),
                    fontWeight = 400,
                    color = fontColor,
                    fontFamily = fontType
                ),
                modifier = Modifier.fillMaxWidth()
            )

        }

    }
}
