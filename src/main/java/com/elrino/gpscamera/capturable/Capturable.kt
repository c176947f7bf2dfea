package com.elrino.gpscamera.capturable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Takes what a composable marked with [capturable] last drew as a bitmap.
 */
class CaptureController(private val scope: CoroutineScope) {
    internal var picture: Picture? = null

    fun captureAsync(): Deferred<ImageBitmap> = scope.async { draw(Bitmap.Config.ARGB_8888).asImageBitmap() }

    fun capture(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Deferred<Bitmap> = scope.async { draw(config) }

    private fun draw(config: Bitmap.Config): Bitmap {
        val picture = checkNotNull(picture) { "Nothing drawn yet" }
        // Content that drew nothing (no stamp without an address) gives an empty, transparent pixel.
        return Bitmap.createBitmap(picture.width.coerceAtLeast(1), picture.height.coerceAtLeast(1), config).also { Canvas(it).drawPicture(picture) }
    }
}

/** The camera screen's name for the controller. */
typealias ViewBitmapCapturer = CaptureController

@Composable
fun rememberCaptureController(): CaptureController {
    val scope = rememberCoroutineScope()
    return remember(scope) { CaptureController(scope) }
}

@Composable
fun rememberViewBitmapCapturer(): ViewBitmapCapturer = rememberCaptureController()

/** Records each drawing of the content into a picture the controller keeps, then draws that picture. */
fun Modifier.capturable(controller: CaptureController): Modifier = drawWithCache {
    val width = size.width.toInt()
    val height = size.height.toInt()
    onDrawWithContent {
        val picture = Picture()
        val pictureCanvas = androidx.compose.ui.graphics.Canvas(picture.beginRecording(width, height))
        draw(this, layoutDirection, pictureCanvas, size) { this@onDrawWithContent.drawContent() }
        picture.endRecording()
        controller.picture = picture
        drawIntoCanvas { it.nativeCanvas.drawPicture(picture) }
    }
}
