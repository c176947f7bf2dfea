/*
 * Wraps content in a Material 3 light theme whose primary, secondary and outline colours come from
 * the app's colour constants, with white for background, surface and text on primary.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = PrimaryColor,
            onPrimary = Color.White,
            secondary = AccentColor,
            background = Color.White,
            surface = Color.White,
            outline = OutlineColor,
        ),
        content = content,
    )
}
