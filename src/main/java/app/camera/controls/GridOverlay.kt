/*
 * Draws a rule-of-thirds grid over whatever area the modifier gives the canvas. GridOverlay only
 * hosts a Canvas, and drawGridLines reads the canvas size on each draw, so the lines follow
 * resizing.
 */
package app.camera.controls

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

@Composable
fun GridOverlay(modifier: Modifier = Modifier) {
  Canvas(
    modifier = modifier,
  ) {
    drawGridLines()
  }
}

// Two vertical and two horizontal lines splitting the canvas into thirds
private fun DrawScope.drawGridLines() {
  val width = size.width
  val height = size.height
  // Half-transparent white so the grid shows over both dark and light content without hiding it.
  val gridColor = Color.White
    .copy(alpha = 0.5f)
  drawLine(
    color = gridColor,
    start = Offset(width / 3f, 0f),
    end = Offset(width / 3f, height),
    strokeWidth = 1f
  )
  // On a 900-pixel-wide canvas the two vertical lines fall at x = 300 and x = 600.
  drawLine(
    color = gridColor,
    start = Offset(2 * width / 3f, 0f),
    end = Offset(2 * width / 3f, height),
    strokeWidth = 1f
  )

  drawLine(
    color = gridColor,
    start = Offset(0f, height / 3f),
    end = Offset(width, height / 3f),
    strokeWidth = 1f
  )
  drawLine(
    color = gridColor,
    start = Offset(0f, 2 * height / 3f),
    end = Offset(width, 2 * height / 3f),
    strokeWidth = 1f
  )
}
