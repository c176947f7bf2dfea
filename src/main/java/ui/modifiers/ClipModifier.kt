/*
 * Provides shorthand clip modifiers for circular and rounded-rectangle shapes.
 */
package ui.modifiers

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp

fun Modifier.clipToDefaultShape(): Modifier {
  return clip(CircleShape)
}

/**
 * Applies the same radius to all four corners.
 */
fun Modifier.clipRounded(radius: Dp): Modifier {
  return clip(RoundedCornerShape(radius))
}
