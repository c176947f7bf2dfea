/*
 * Turns recorded segments and timed overlays into a Media3 Composition for export. build stores
 * the segments and reads the first segment's resolution. It then makes one EditedMediaItem per
 * segment inside a single sequence, so the segments play back to back. Each item gets its own
 * OverlayEffect from buildOverlayEffect, which moves overlay times from the whole-video timeline
 * onto that segment's local timeline. A composition-level Presentation gives every frame one
 * output size, scaled to fit a square of the quality's target size when a quality is given.
 */
package app.composition

import androidx.compose.ui.unit.IntSize
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Size
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.Presentation
import androidx.media3.effect.TextureOverlay
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import com.elrino.gpscamera.app.App
import com.google.common.collect.ImmutableList
import app.overlay.FrameOverlay
import app.composition.MediaSegment
import app.overlay.OverlaySpec
import app.overlay.TimedOverlay
import app.camera.quality.ExportQuality
import kotlin.math.roundToInt

@UnstableApi
class CompositionBuilder(
    private val app: App
) {
    private var mediaSegments: List<MediaSegment> = emptyList()
    private var totalDurationMs: Long = 0

    companion object

    @OptIn(UnstableApi::class)
    private fun buildOverlayEffect(
        index: Int,
        mediaList: List<Long>,
        overlays: List<Pair<TimedOverlay, OverlaySpec>>,
        videoSize: IntSize,  // kích thước video
    ): Effect {
        // Start of this segment on the global timeline is the sum of the durations before it:
        // durations [3000, 5000, 2000] at index 2 give 8000 ms.
        val segmentStartGlobal = mediaList.subList(0, index).sum()  // start global của segment này
        val effects = overlays.mapNotNull { (time, overlay) ->
            // Adjust time sang local (global - start_segment)
            val startMs = (time.startMs - segmentStartGlobal).coerceAtLeast(0L)
            // Shifted into local time, the start is clamped at 0 but the end is not: a global
            // 6000–9000 overlay becomes 3000–6000 in a segment starting at 3000, and 0–1000 in one
            // starting at 8000.
            val endMs = time.endMs - segmentStartGlobal

            val adjustedTime = time.withTimeRange(startMs, endMs)
            // An end at or before 0 means the overlay finished before this segment began, so this
            // segment gets no effect for it.
            if (endMs <= 0) return@mapNotNull null

            val overlayEffect = FrameOverlay(
                overlay = adjustedTime,
                positionInfo = overlay,
                size = videoSize,
            )
            overlayEffect
        }
        // When no overlay remains, the OverlayEffect is still built, from an empty list.
        val videoEffects = ImmutableList.copyOf<TextureOverlay>(effects)
        val overlayEffect = OverlayEffect(videoEffects)
        return overlayEffect
    }

    @OptIn(UnstableApi::class)
    private fun Size.heightScale(other: Size): Float {
        return (other.height.toFloat() / this.height)
    }

    @OptIn(UnstableApi::class)
    private fun Size.widthScale(other: Size): Float {
        return (other.width.toFloat() / this.width)
    }

    @OptIn(UnstableApi::class)
    private fun Size.minScale(other: Size): Float {
        // Takes the smaller ratio so both sides fit inside other: 1920x1080 against 720x720 gives
        // 0.375 and 0.667, so 0.375, and build then outputs 720x405.
        return minOf(this.widthScale(other), this.heightScale(other))
    }

    @OptIn(UnstableApi::class)
    fun build(
        mediaSegments: List<MediaSegment>,
        overlays: List<Pair<TimedOverlay, OverlaySpec>>,
        quality: ExportQuality?
    ): Composition {
        this.mediaSegments = mediaSegments
        totalDurationMs = this.mediaSegments.sumOf { it.durationMs }

        // The first segment's resolution sizes the output and every overlay; first() throws on an
        // empty list, which the exporter checks before calling build.
        val videoSize = this.mediaSegments.first().resolution(this.app)
        val presentation = if (quality != null) {
            val scale = Size(videoSize.width, videoSize.height).minScale(
                Size(quality.targetSize, quality.targetSize)
            )
            Presentation.createForWidthAndHeight(
                (videoSize.width.toFloat() * scale).roundToInt(),
                (videoSize.height.toFloat() * scale).roundToInt(),
                0
            )
        } else {
            // Without a quality the output keeps the first segment's size.
            Presentation.createForWidthAndHeight(videoSize.width, videoSize.height, 0)
        }


        val sequences = mediaSegments.mapIndexed { index, segment ->
            val mediaItem = MediaItem.Builder()
                .setUri(segment.uri)
                .build()

            // This list is the same on every iteration, ordered like mediaSegments so index lines
            // up with the segment.
            val mediaList = mediaSegments.map { it.durationMs }

            val effects = Effects(emptyList(), emptyList())
            val videoEffects = effects.videoEffects.toMutableList()
            videoEffects.add(buildOverlayEffect(index, mediaList, overlays, videoSize))
            // Audio processors stay empty, and the overlay effect is the only video effect on each
            // segment.
            val segmentEffects = Effects(effects.audioProcessors, ImmutableList.copyOf(videoEffects))

            EditedMediaItem.Builder(mediaItem)
                .setEffects(segmentEffects)
                .setDurationUs(1000 * segment.durationMs)
                .build()
        }


        // Presentation sits on the composition rather than on each item, so all segments come out
        // at the same size.
        val composition = Composition.Builder(EditedMediaItemSequence.Builder(sequences).build())
            .setEffects(
                Effects(emptyList(), listOf(presentation))
            )
            .build()

        return composition
    }
}
