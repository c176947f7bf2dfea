/*
 * Draws a blurred glow outside a shape's outline. outerShadow hooks in through drawWithContent.
 * drawBlurredStroke paints the content first, then strokes the outline with a blur-masked
 * framework Paint while clipping out the interior, so the shadow surrounds the content rather than
 * covering it.
 */
package ui.modifiers

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

fun Modifier.outerShadow(
  blurRadius: Dp,
  strokeWidth: Dp,
  color: Color,
  shape: Shape,
) = drawWithContent {
  drawBlurredStroke(
    blurRadius = blurRadius,
    color = color,
    strokeWidth = strokeWidth,
    shape = shape,
  )
}

// Draws a blurred stroke along the shape's outline, clipped so only the part outside the shape shows
private fun ContentDrawScope.drawBlurredStroke(
  blurRadius: Dp,
  color: Color,
  strokeWidth: Dp,
  shape: Shape,
) {
  drawContent()

  drawIntoCanvas { canvas ->
    val paint = androidx.compose.ui.graphics.Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    // Dp values are converted to pixels using the draw scope's density.
    frameworkPaint.maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
    frameworkPaint.color = color.toArgb()
    frameworkPaint.style = Paint.Style.STROKE
    frameworkPaint.strokeWidth = strokeWidth.toPx()

    val path = Path()
    // The outline is built for the current draw size with a fixed left-to-right direction.
    val outline = shape.createOutline(
      size, LayoutDirection.Ltr,
      Density(density)
    )
    path.addOutline(outline)
    // The Difference clip keeps the stroke's inner half and its inward blur off the content, so
    // only the outer part stays visible.
    canvas.clipPath(path, ClipOp.Difference)
    canvas.drawPath(path, paint)
  }
}
