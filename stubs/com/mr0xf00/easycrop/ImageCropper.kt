// Small working replacement for easycrop (io.github.mr0xf00:easycrop, not served here): the members the
// app calls. crop() shows the image with a crop rectangle (CropperPreview) and, when the user accepts,
// returns the image cut to that rectangle. Not the real library.
package com.mr0xf00.easycrop

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

sealed interface CropResult {
    data class Success(val bitmap: ImageBitmap) : CropResult
    data object Cancelled : CropResult
}

enum class CropError : CropResult { LoadingError, SavingError }

/** One crop in progress: the image and the chosen rectangle, in image pixels. */
class CropState internal constructor(val bitmap: ImageBitmap, private val onDone: (Boolean) -> Unit) {
    var region by mutableStateOf(Rect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))

    fun done(accept: Boolean) = onDone(accept)
}

class ImageCropper {
    var cropState: CropState? by mutableStateOf(null)
        internal set
}

@Composable
fun rememberImageCropper(): ImageCropper = remember { ImageCropper() }

/** Suspends until the crop state is done; the accepted rectangle is cut out of [bmp]. */
suspend fun ImageCropper.crop(bmp: ImageBitmap): CropResult {
    val state = try {
        suspendCancellableCoroutine { cont ->
            lateinit var state: CropState
            state = CropState(bmp) { accept -> if (cont.isActive) cont.resume(state.takeIf { accept }) }
            cropState = state
        }
    } finally {
        cropState = null
    }
    state ?: return CropResult.Cancelled
    return try {
        val r = state.region
        val x = r.left.toInt().coerceIn(0, bmp.width - 1)
        val y = r.top.toInt().coerceIn(0, bmp.height - 1)
        val w = r.width.toInt().coerceIn(1, bmp.width - x)
        val h = r.height.toInt().coerceIn(1, bmp.height - y)
        CropResult.Success(Bitmap.createBitmap(bmp.asAndroidBitmap(), x, y, w, h).asImageBitmap())
    } catch (e: Exception) {
        CropError.SavingError
    }
}
