/*
 * Draws a tappable pill, its corners rounded at 50 percent so the ends are fully round, with white
 * text centred on the active colour from ResourceProvider.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.ResourceProvider
import theme.textStyle

/** A pill-shaped button: white text on the accent colour. */
@Composable
fun PillBadge(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) = Box(
    modifier = modifier
        .clip(RoundedCornerShape(50))
        .background(ResourceProvider.activeColor())
        .clickable(onClick = onClick)
        .padding(16.dp),
    contentAlignment = Alignment.Center
) {
    // The clip comes before background and clickable, so the fill and the ripple keep the pill
    // shape. Padding follows clickable, so the 16dp margin around this text responds to taps too.
    Text(text = text, style = textStyle(17, 600, Color.White))
}
