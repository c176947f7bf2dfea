/*
 * Supplies a media3 bitmap overlay that shows one bitmap per second inside a timed window and a
 * blank 1×1 bitmap outside it. The constructor converts the window to microseconds, keeps a
 * FrameAnimation's frames or else only the blank bitmap, and fixes one placement from the tallest
 * frame and the anchor.
 */
package app.overlay

import android.graphics.Bitmap
import androidx.compose.ui.unit.IntSize
import stamp.StampPosition
import androidx.media3.effect.BitmapOverlay
import androidx.media3.effect.StaticOverlaySettings
import kotlin.math.floor

class FrameOverlay(
  overlay: TimedOverlay,
  positionInfo: OverlaySpec,
  size: IntSize,
) : BitmapOverlay() {
  private val frames: List<Bitmap>
  /**
   * For example, startMs 2000 gives 2,000,000 µs; a timeUs of 3,500,000 then lands on frame 1.
   */
  private val startTime = (overlay.startMs * 1_000).toLong()
  private val endTime = (overlay.endMs * 1_000).toLong()
  private val transform: StaticOverlaySettings

  override fun getBitmap(timeUs: Long): Bitmap {
    return if (timeUs in startTime..endTime) {
      // One frame per whole second since the overlay's start
      val frameNo = floor(((timeUs - startTime) / (1000f * 1000f)).toDouble()).toInt()

      if (frameNo >= 0 && frameNo < frames.size) {
        frames[frameNo]
      } else {
        EMPTY_FRAME
      }
    } else {
      EMPTY_FRAME
    }
  }

  override fun getOverlaySettings(presentationTimeUs: Long) = transform

  companion object {
    private val EMPTY_FRAME =
      Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
  }

  init {
    frames =
      if (overlay is FrameAnimation) {
        overlay.frames
      } else {
        listOf(EMPTY_FRAME)
      }

    // maxOf throws on an empty list, so a FrameAnimation must carry at least one frame.
    val maxHeight = frames.maxOf { it.height }
    val heightPercent = maxHeight / (size.height.toFloat())
    // A tallest frame of 200 on a height of 1000 gives 0.2, so Bottom anchors at -0.8 and any
    // other anchor at 0.8.
    val translateY = if (positionInfo.anchor == StampPosition.Bottom) {
      -1 + heightPercent
    } else {
      1 - heightPercent
    }
    transform = StaticOverlaySettings.Builder()
      .setBackgroundFrameAnchor(0.0f, translateY)
      .setRotationDegrees(-positionInfo.rotation)
      .build()
  }
}
