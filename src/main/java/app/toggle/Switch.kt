/*
 * Wraps the Material 3 Switch at a fixed 36 by 20 dp with a fixed green and grey palette, passing
 * the checked flag and the change callback straight through, so the caller owns the state.
 */
package app.toggle

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // This call resolves to the Material 3 Switch and not to this wrapper, because it passes
    // colors. Also, 0xFFFFFFFF.toInt() is -1, which is opaque white as packed ARGB.
    Switch(
        modifier = modifier
            .width(36.dp)
            .height(20.dp),
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color(0xFFFFFFFF.toInt()),
            checkedTrackColor = Color(0xFF34C759),
            checkedBorderColor = Color.White,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = Color(0xFFD2D5DA),
            uncheckedBorderColor = Color.White
        )
    )
}
