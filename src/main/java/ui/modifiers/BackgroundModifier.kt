/*
 * Adds a background overload that takes a packed ARGB Long colour.
 */
package ui.modifiers

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

fun Modifier.background(color: Long): Modifier {
  return background(Color(color))
}
