/*
 * Tests how recorded clips and stamp frame animations become a Media3 Composition and an export,
 * checking timing, overlays and output size. recordedClip registers metadata for a cache file URI
 * with Robolectric's metadata retriever shadow, and stampFrames makes blank bitmaps told apart
 * only by their heights. The tests check which frame FrameOverlay picks at each presentation time,
 * what CompositionBuilder puts into each EditedMediaItem and the final Presentation, and how
 * CompositionExporter's private listener turns Transformer callbacks into ExportState values.
 */
package app.composition

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.Presentation
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.effect.TextureOverlay
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.common.util.Size
import app.camera.quality.ExportQuality
import app.overlay.FrameAnimation
import app.overlay.FrameOverlay
import app.overlay.OverlaySpec
import app.weather.callWithMainLooper
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stamp.StampPosition
import java.io.File

/** A recorded clip as the retriever reads it: 1920x1080 stored turned by 90 degrees, durationMs long. */
internal fun recordedClip(context: Context, name: String, durationMs: Long): Uri {
    // The file itself is never written here; only metadata for its URI is registered.
    val uri = Uri.fromFile(File(context.cacheDir, name))
    // The shadow keys metadata by DataSource, so a retriever later set to this same URI finds
    // these values.
    val source = DataSource.toDataSource(context, uri)
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
    // A rotation of 90 makes the upright picture 1080x1920, which the 720p check below relies on.
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90")
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
    return uri
}

/** Stamp frames of distinct heights, one per second of recording. */
internal fun stampFrames(count: Int) = List(count) { Bitmap.createBitmap(100, 20 + it, Bitmap.Config.ARGB_8888) }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompositionTest {
    private val app = App.instance
    /**
     * Bottom placement, which the anchor check in the first test depends on.
     */
    private val spec = OverlaySpec(StampPosition.Bottom, IntSize(540, 960), IntOffset.Zero, IntSize(540, 960))

    /**
     * Reads OverlayEffect's private overlays field by reflection; the item must hold exactly one
     * video effect, an OverlayEffect, or single() or the cast throws.
     */
    private fun overlaysOf(item: EditedMediaItem): List<TextureOverlay> {
        val effect = item.effects.videoEffects.single() as OverlayEffect
        @Suppress("UNCHECKED_CAST")
        return OverlayEffect::class.java.getDeclaredField("overlays").apply { isAccessible = true }.get(effect) as List<TextureOverlay>
    }

    @Test
    fun overlayShowsOneFrameASecondOverItsTimeRange() {
        val frames = stampFrames(3)
        // A 2.5 s recording: frames taken at 0, 1 and 2 s.
        val overlay = FrameOverlay(FrameAnimation(frames).withTimeRange(0L, 2500L), spec, IntSize(1080, 1920))
        assertSame(frames[0], overlay.getBitmap(0L))
        // Times are in microseconds: 999,000 µs is 0.999 s, still within the first second, so
        // frame 0.
        assertSame(frames[0], overlay.getBitmap(999_000L))
        assertSame(frames[1], overlay.getBitmap(1_000_000L))
        // 2,500,000 µs is the range's last moment, 2500 ms: second 2 gives frame 2.
        assertSame(frames[2], overlay.getBitmap(2_500_000L))
        // At 2.6 s the time is past the range, and the overlay gives a bitmap only 1 pixel wide
        // instead of a frame.
        assertEquals(1, overlay.getBitmap(2_600_000L).width)
        // An overlay starting at 2 s counts its frames from its own start.
        val later = FrameOverlay(FrameAnimation(frames).withTimeRange(2000L, 5000L), spec, IntSize(1080, 1920))
        // 1 s lies before this overlay's 2 s start, so again the 1-pixel bitmap.
        assertEquals(1, later.getBitmap(1_000_000L).width)
        // 2.5 s is 0.5 s into this overlay, so its frame 0.
        assertSame(frames[0], later.getBitmap(2_500_000L))
        assertSame(frames[1], later.getBitmap(3_000_000L))
        // Bottom edge: lifted by the tallest frame's share of the video height.
        val settings = overlay.getOverlaySettings(0L) as StaticOverlaySettings
        // The tallest frame is 20 + 2 = 22 px high, so the anchor is -1 + 22/1920 ≈ -0.98854.
        assertEquals(-1f + 22f / 1920f, settings.backgroundFrameAnchor.second, 1e-6f)
    }

    @Test
    fun compositionHoldsTheClipsInMicrosecondsWithTheirOverlay() {
        // Durations are given in milliseconds.
        val segments = listOf(
            MediaSegment(recordedClip(app, "a.mp4", 3000L), 3000L),
            MediaSegment(recordedClip(app, "b.mp4", 2000L), 2000L),
        )
        val frames = stampFrames(5)
        val composition = CompositionBuilder(app)
            .build(segments, listOf(FrameAnimation(frames).withTimeRange(0L, 5000L) to spec), ExportQuality.Quality720P)

        val items = composition.sequences.single().editedMediaItems
        assertEquals(segments.map { it.uri }, items.map { it.mediaItem.localConfiguration!!.uri })
        // Milliseconds become microseconds: 3000 ms is 3,000,000 µs.
        assertEquals(listOf(3_000_000L, 2_000_000L), items.map { it.durationUs })
        // Each clip carries the stamp overlay; on the first one frame n shows from n seconds.
        assertEquals(listOf(1, 1), items.map { overlaysOf(it).size })
        val first = overlaysOf(items[0]).single() as FrameOverlay
        // 2.1 s into the first clip, whole second 2, so frames[2].
        assertSame(frames[2], first.getBitmap(2_100_000L))
        // 720p: the upright 1080x1920 clip fits 1280 on its long side.
        val presentation = composition.effects.videoEffects.single() as Presentation
        // configure receives the upright size; scaling its long side from 1920 to 1280 scales 1080
        // to 1080 × 1280 / 1920 = 720.
        assertEquals(Size(720, 1280), presentation.configure(1080, 1920))
    }

    @Test
    fun exportPassesBackSuccessAndError() {
        val exporter = CompositionExporter(app, CompositionBuilder(app))
        // No overlays and a null quality, the simplest composition the listener can be handed.
        val composition = CompositionBuilder(app)
            .build(listOf(MediaSegment(recordedClip(app, "c.mp4", 1000L), 1000L)), emptyList(), null)
        // The listener is a private nested class, looked up by its binary name with the $
        // separator.
        val listenerClass = Class.forName("app.composition.CompositionExporter\$TransformerListener")
        // toList returns only once the flow's channel closes, so the listener must close it after
        // reporting; otherwise awaitClose keeps the test waiting.
        fun statesAfter(call: (Transformer.Listener) -> Unit) = runBlocking {
            channelFlow<ExportState> {
                // Constructor arguments: the enclosing exporter, the ProducerScope to send states
                // into, and the output path.
                val listener = listenerClass.declaredConstructors.single().apply { isAccessible = true }
                    .newInstance(exporter, this, "/out.mp4") as Transformer.Listener
                call(listener)
                awaitClose()
            }.toList()
        }
        val result = ExportResult.Builder().build()
        assertEquals(listOf(ExportState.Success("/out.mp4")), statesAfter { it.onCompleted(composition, result) })
        val failure = ExportException.createForUnexpected(IllegalStateException("encoder gone"))
        // The Error state carries the exception's message.
        assertEquals(listOf(ExportState.Error(failure.message!!)), statesAfter { it.onError(composition, result, failure) })

        // The whole export up to the Transformer: here the Transformer itself reports the error.
        val out = File(app.cacheDir, "out.mp4")
        // The clip's file was never written, so the export cannot read it; only the last state is
        // checked, and any earlier states may come before it.
        val states = callWithMainLooper {
            exporter.exportComposition(out, null, listOf(MediaSegment(recordedClip(app, "missing.mp4", 1000L), 1000L)), emptyList()) {}.toList()
        }
        assertTrue(states.toString(), states.last() is ExportState.Error)
    }
}
