/*
 * Blacks out a square area of the canvas by clipping to it and then filling the whole draw area.
 */
package app.camera

import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawCanvasOverlay(
    private val size: Int,
    private val inset: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawOverlay()
    }

    @JvmName("drawOverlay")
    public fun DrawScope.drawOverlay() {
        val clipPath: Path = Path()
        // Square of side inset, offset by half the difference between size and inset
        val top: Float = ((this@DrawCanvasOverlay.size - inset) / 2.0F)
        clipPath.addRect(Rect(0.0F, top, inset.toFloat(), (top + inset.toFloat())))
        val clipOp = ClipOp.Intersect
        val drawContext: DrawContext = this.drawContext
        val previousSize = drawContext.size
        // The save here and the restore in finally keep the clip from leaking into later drawing,
        // even if drawRect throws.
        drawContext.canvas.save()

        try {
            drawContext.transform.clipPath(clipPath, clipOp)
            drawRect(SolidColor(Color.Black))
        } finally {
            drawContext.canvas.restore()
            drawContext.size = previousSize
        }
    }
}
