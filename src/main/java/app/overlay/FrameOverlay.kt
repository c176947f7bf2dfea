package app.overlay

import android.graphics.Bitmap
import androidx.compose.ui.unit.IntSize
import dd.Overlay
import dd.PositionInfo
import dd.TimeRange
import t6.c_2
import t6.z_2
import kotlin.math.floor

class FrameOverlay(
  overlay: Overlay,
  positionInfo: PositionInfo,
  size: IntSize,
) : c_2() {
  private val frames: List<Bitmap>
  private val startTime = (overlay.startTime * 1_000).toLong()
  private val endTime = (overlay.endTime * 1_000).toLong()
  private val transform: z_2

  override fun g(timeUs: Long): Bitmap {
    return if (timeUs in startTime..endTime) {
      // One frame per whole second of presentation time
      val frameNo = floor((timeUs / (1000f * 1000f)).toDouble()).toInt()

      if (frameNo >= 0 && frameNo < frames.size) {
        frames[frameNo]
      } else {
        EMPTY_FRAME
      }
    } else {
      EMPTY_FRAME
    }
  }

  override fun b(presentationTimeUs: Long) = transform

  companion object {
    /**
     * A single shared 1x1 bitmap is returned whenever no real frame applies, so the fallback never
     * allocates per call.
     */
    private val EMPTY_FRAME =
      Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
  }

  init {
    frames =
      if (overlay is TimeRange) {
        overlay.frames
      } else {
        listOf(EMPTY_FRAME)
      }

    // maxOf throws on an empty list, so a TimeRange must carry at least one frame.
    val maxHeight = frames.maxOf { it.height }
    // For example, tallest frame 200 px on a 1000 px canvas gives 0.2, so translateY is -0.8 when
    // bottom-anchored and 0.8 otherwise.
    val heightPercent = maxHeight / (size.height.toFloat())
    val translateY = if (positionInfo.anchor.isBottom) {
      -1 + heightPercent
    } else {
      1 - heightPercent
    }
    transform = z_2.b_2()
      .b(0.0f, translateY)
      .c(-positionInfo.rotation)
      .a()
  }
}
