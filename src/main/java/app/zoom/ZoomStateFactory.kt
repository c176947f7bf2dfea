/*
 * Builds a ZoomState backed by Compose snapshot state, so reads made during composition or drawing
 * see later writes. Zoom stays between 1 and 5, and each scale change recomputes how far the image
 * may pan, then pulls the offsets back inside that range. Offsets are in image pixels, and their
 * setters clamp against the limits last computed, so a scale above 1 must be set before a pan can
 * move away from zero.
 */
package app.zoom

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableFloatStateOf

fun createZoomState(initialImage: ImageBitmap): ZoomState = object : ZoomState {

    private var maxOffsetX: Float = 0f
    private var maxOffsetY: Float = 0f

    // --- Constants ---
    private val maxScale = 5f

    // --- State ---
    private val imageState = mutableStateOf(initialImage)
    private val scaleState = mutableFloatStateOf(1f)
    private val contentScaleState = mutableFloatStateOf(1f)
    private val offsetXState = mutableFloatStateOf(0f)
    private val offsetYState = mutableFloatStateOf(0f)

    private fun readImage() = imageState.value
    private fun readScale() = scaleState.floatValue
    private fun readContentScale() = contentScaleState.floatValue
    private fun readOffsetX() = offsetXState.floatValue
    private fun readOffsetY() = offsetYState.floatValue

    private fun writeScale(value: Float) { scaleState.floatValue = value }
    private fun writeContentScale(value: Float) { contentScaleState.floatValue = value }
    private fun writeOffsetX(value: Float) { offsetXState.floatValue = value }
    private fun writeOffsetY(value: Float) { offsetYState.floatValue = value }

    // --- Shared functionality ---
    // Recomputes the pan limits for the current scale and pulls the offsets back inside them.
    private fun clampOffsets() {
        // Half of the extra width at this zoom: a 400-pixel-wide image at scale 2 gets a limit of
        // 200, while at scale 1 the limit is 0, so the offsets snap back to centre.
        maxOffsetX = ((readImage().width * (readScale() - 1f)) / 2f).coerceAtLeast(0f)
        maxOffsetY = ((readImage().height * (readScale() - 1f)) / 2f).coerceAtLeast(0f)

        setOffsetX(getOffsetX().coerceIn(-maxOffsetX, maxOffsetX))
        setOffsetY(getOffsetY().coerceIn(-maxOffsetY, maxOffsetY))
    }

    // Runs after the state fields above are initialised, which it reads; at scale 1 it leaves both
    // limits at 0.
    init { clampOffsets() }

    // --- ZoomState ---
    override fun getImage() = readImage()
    override fun getScale() = readScale()
    override fun getContentScale() = readContentScale()
    override fun getOffsetX() = readOffsetX()
    override fun getOffsetY() = readOffsetY()

    override fun setScale(value: Float) {
        // The scale is stored before clampOffsets runs, because clampOffsets reads the stored
        // scale.
        writeScale(value.coerceIn(1f, maxScale)); clampOffsets()
    }

    override fun setContentScale(value: Float) {
        writeContentScale(value)
    }

    override fun setOffsetX(value: Float) {
        writeOffsetX(value.coerceIn(-maxOffsetX, maxOffsetX))
    }

    override fun setOffsetY(value: Float) {
        writeOffsetY(value.coerceIn(-maxOffsetY, maxOffsetY))
    }
}

// Keeps one state instance across recompositions; a new image gets a new one
@Composable
fun rememberZoomState(image: ImageBitmap): ZoomState = remember(image.asAndroidBitmap()) { createZoomState(image) }
