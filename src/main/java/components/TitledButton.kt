/*
 * Draws a rounded, clickable box with a centered title, at least 54dp tall with 16dp inner
 * padding.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.ResourceProvider
import ui.modifiers.clipRounded
import theme.textStyle

@Composable
fun TitledButton(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    color: Color = Color.White,
    enabled: Boolean = true,
    contentColor: Color = Color.Gray,
) = Box(
    modifier = modifier
        .clipRounded(10.dp)
        .clickable(enabled = enabled) { onClick() }
        .heightIn(min = 54.dp)
        .background(if (enabled) ResourceProvider.activeColor() else contentColor)
        .padding(16.dp),
    contentAlignment = Alignment.Center
) {
    Text(
        text = title,
        style = textStyle(
            fontSize = 17,
            fontWeight = 600,
            color = color
        )
    )
}
