package app.overlay

import android.graphics.Bitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import stamp.StampPosition

/** An overlay shown over a span of the recording's timeline, start and end in milliseconds. */
sealed class TimedOverlay(val startMs: Long, val endMs: Long) {
    /** The same overlay over startMs..endMs. */
    abstract fun withTimeRange(startMs: Long, endMs: Long): TimedOverlay
}

/** The stamp frames taken while recording, one a second. */
class FrameAnimation(val frames: List<Bitmap>, startMs: Long = 0L, endMs: Long = 0L) : TimedOverlay(startMs, endMs) {
    override fun withTimeRange(startMs: Long, endMs: Long) = FrameAnimation(frames, startMs, endMs)
}

/** Where an overlay sits: the stamp's edge and turn, its size and position on a video of videoSize. */
data class OverlaySpec(
    val anchor: StampPosition,
    val size: IntSize,
    val position: IntOffset,
    val videoSize: IntSize,
    val rotation: Float = 0f,
)

/** One overlay of the export: its timed source, drawn at size and position. */
interface OverlayLayer {
    val source: TimedOverlay
    val size: IntSize
    val position: IntOffset
}

data class AnimatedOverlay(
    override val source: TimedOverlay,
    override val size: IntSize,
    override val position: IntOffset = IntOffset.Zero,
) : OverlayLayer
