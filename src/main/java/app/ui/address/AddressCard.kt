/*
 * Shows one saved place as a rounded, full-width card: four stacked lines of text, from the bold
 * title down to the grey coordinates, spaced 4dp apart.
 */
package app.ui.address

import android.location.Address
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.media.util.GeoUtils
import theme.CardBackground
import theme.TabTextColor
import theme.textStyle
import ui.modifiers.clipRounded
import androidx.compose.foundation.background

/** A saved place in a list: [title], [subtitle], then the address line and coordinates of [address]. */
@Composable
fun AddressCard(address: Address, title: String, subtitle: String, cornerRadius: Dp) {
    // The clip comes before background so the fill follows the rounded corners, and padding comes
    // last so the 12dp inset sits inside the filled area.
    Column(
        modifier = Modifier.fillMaxWidth().clipRounded(cornerRadius).background(CardBackground).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(text = title, style = textStyle(16, 600, Color.Black))
        Text(text = subtitle, style = textStyle(14, 400, Color.Black))
        // getAddressLine returns null when the address has no line at that index; the empty string
        // keeps the row, so it still takes a line of height and spacing.
        Text(text = address.getAddressLine(0) ?: "", style = textStyle(14, 400, Color.Black))
        Text(text = GeoUtils.formatCoordinates(address), style = textStyle(13, 400, TabTextColor))
    }
}
