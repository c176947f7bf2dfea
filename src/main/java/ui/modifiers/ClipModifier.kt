package ui.modifiers

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import r1.g_2

/**
 * CircleShape rounds corners by half the size, so non-square bounds clip to a pill shape.
 */
fun Modifier.clipToDefaultShape(): Modifier {
  return clip(CircleShape)
}

fun Modifier.clipRounded(radius: Float): Modifier {
  return clip(g_2.c(radius))
}
