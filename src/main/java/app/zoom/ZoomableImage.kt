/*
 * Shows the state's image fitted to its container and lets pinch and drag gestures zoom and pan
 * it. On layout it records the fit scale. Gestures divide screen-pixel pans by that scale to get
 * image pixels, and the graphics layer multiplies them back when drawing, so the pan limits in
 * ZoomState stay in image pixels.
 */
package app.zoom

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize

@Composable
fun ZoomableImage(
    state: ZoomState,
    modifier: Modifier = Modifier
) {
    Image(
        bitmap = state.getImage(),
        contentDescription = null,
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { containerSize ->
                val scale = ContentScale.Fit.computeScaleFactor(
                    Size(state.getImage().width.toFloat(), state.getImage().height.toFloat()),
                    containerSize.toSize()
                )
                // Fit scales both axes equally, so scaleX alone is enough.
                state.setContentScale(scale.scaleX)
            }
            .pointerInput(Unit) {
                detectTransformGestures { _, panOffset, zoom, _ ->
                    state.setScale(state.getScale() * zoom)
                    // The scale is set first so the pan limits match the new zoom; with a fit
                    // scale of 0.5, a 10-pixel drag adds 20 image pixels.
                    state.setOffsetX(state.getOffsetX() + (panOffset.x / state.getContentScale()))
                    state.setOffsetY(state.getOffsetY() + (panOffset.y / state.getContentScale()))
                }
            }
            .graphicsLayer {
                scaleX = state.getScale(); scaleY = state.getScale()
                translationX = state.getOffsetX() * state.getContentScale()
                translationY = state.getOffsetY() * state.getContentScale()
            },
        contentScale = ContentScale.Fit,
    )
}
