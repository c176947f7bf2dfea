// Small working replacement for easycrop's CropperPreview (io.github.mr0xf00:easycrop, not served
// here): the image fitted to the view with the crop rectangle over it; dragging a corner resizes the
// rectangle, dragging inside it moves it. Not the real library.
package com.mr0xf00.easycrop.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.mr0xf00.easycrop.CropState
import kotlin.math.min

@Composable
fun CropperPreview(state: CropState, modifier: Modifier = Modifier) {
    val image = state.bitmap
    var viewSize by remember { mutableStateOf(IntSize.Zero) }
    // The image is fitted to the view and centred: view = origin + image * scale.
    val scale = min(viewSize.width / image.width.toFloat(), viewSize.height / image.height.toFloat())
    val origin = Offset((viewSize.width - image.width * scale) / 2, (viewSize.height - image.height * scale) / 2)
    Canvas(
        modifier
            .onSizeChanged { viewSize = it }
            .pointerInput(state, scale, origin) {
                val reach = 24.dp.toPx()
                // -1: none; 0..3: the corner dragged (left/top, right/top, left/bottom, right/bottom); 4: the whole rectangle.
                var handle = -1
                detectDragGestures(
                    onDragStart = { at ->
                        val r = state.region
                        val corners = listOf(r.topLeft, r.topRight, r.bottomLeft, r.bottomRight).map { origin + it * scale }
                        handle = corners.indexOfFirst { (it - at).getDistance() <= reach }
                        if (handle < 0 && Rect(origin + r.topLeft * scale, r.size * scale).contains(at)) handle = 4
                    },
                    onDrag = { change, drag ->
                        if (handle < 0) return@detectDragGestures
                        change.consume()
                        state.region = moved(state.region, handle, drag / scale, image.width.toFloat(), image.height.toFloat())
                    },
                )
            },
    ) {
        drawImage(
            image,
            dstOffset = IntOffset(origin.x.toInt(), origin.y.toInt()),
            dstSize = IntSize((image.width * scale).toInt(), (image.height * scale).toInt()),
        )
        val r = state.region
        val topLeft = origin + r.topLeft * scale
        val box = r.size * scale
        // Dims the image outside the rectangle.
        val dim = Color.Black.copy(alpha = 0.5f)
        drawRect(dim, Offset(0f, 0f), Size(size.width, topLeft.y))
        drawRect(dim, Offset(0f, topLeft.y + box.height), Size(size.width, size.height - topLeft.y - box.height))
        drawRect(dim, Offset(0f, topLeft.y), Size(topLeft.x, box.height))
        drawRect(dim, Offset(topLeft.x + box.width, topLeft.y), Size(size.width - topLeft.x - box.width, box.height))
        drawRect(Color.White, topLeft, box, style = Stroke(2.dp.toPx()))
        listOf(topLeft, topLeft + Offset(box.width, 0f), topLeft + Offset(0f, box.height), topLeft + Offset(box.width, box.height))
            .forEach { drawCircle(Color.White, 6.dp.toPx(), it) }
    }
}

/** The region after dragging [handle] by [d] image pixels, kept inside the image and at least 16 pixels a side. */
private fun moved(r: Rect, handle: Int, d: Offset, w: Float, h: Float): Rect {
    if (handle == 4) {
        val dx = d.x.coerceIn(-r.left, w - r.right)
        val dy = d.y.coerceIn(-r.top, h - r.bottom)
        return r.translate(dx, dy)
    }
    val min = 16f
    val left = if (handle % 2 == 0) (r.left + d.x).coerceIn(0f, r.right - min) else r.left
    val right = if (handle % 2 == 1) (r.right + d.x).coerceIn(r.left + min, w) else r.right
    val top = if (handle < 2) (r.top + d.y).coerceIn(0f, r.bottom - min) else r.top
    val bottom = if (handle >= 2) (r.bottom + d.y).coerceIn(r.top + min, h) else r.bottom
    return Rect(left, top, right, bottom)
}
