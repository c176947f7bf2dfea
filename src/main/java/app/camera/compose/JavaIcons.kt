@file:JvmName("JavaIcons")

package app.camera.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/**
 * For the Java composable lambdas of this package (IconComposable, SettingsComposable,
 * ToolbarIconComposable), which can't name Compose's Icon and size (their JVM names hold a hyphen):
 * draws painter at 24dp, tinted, with no content description.
 */
@Composable
@JvmName("icon24")
fun Icon24(painter: Painter, tint: Color) = Icon(painter, null, Modifier.size(24.dp), tint)
