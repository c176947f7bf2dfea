/*
 * Runs a Media3 Transformer export of a built Composition and reports it as a flow of ExportState.
 * The flow builds the composition, starts the transformer on the main thread and hands the caller
 * a release callback through onRelease. A child coroutine then polls progress every 100 ms.
 * TransformerListener sends Success or Error and closes the channel, while the release callback
 * cancels the export, sends Cancelled and closes it. Each of these ends the wait in awaitClose,
 * which stops the polling job.
 */
package app.composition

import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import com.elrino.gpscamera.app.App
import app.composition.ExportState
import app.composition.MediaSegment
import app.overlay.OverlaySpec
import app.overlay.TimedOverlay
import app.camera.quality.ExportQuality
import resources.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.channelFlow

@OptIn(ExperimentalCoroutinesApi::class, UnstableApi::class)
class CompositionExporter(
    private val context: App,
    private val compositionBuilder: CompositionBuilder
) {

    companion object

    suspend fun exportComposition(
        file: File,
        quality: ExportQuality?,
        mediaSegments: List<MediaSegment>,
        overlays: List<Pair<TimedOverlay, OverlaySpec>>,
        onRelease: (() -> Unit) -> Unit,
    ) = channelFlow<ExportState> {
        // This is checked before build, which reads the first segment.
        require(mediaSegments.isNotEmpty()) { "Empty media segments" }

        val outputPath = file.path
        val composition = compositionBuilder.build(mediaSegments, overlays, quality)

        val progressHolder = ProgressHolder()
        lateinit var transformer: Transformer
        // The release lambda reads this variable when it runs, so it sees the job only if it is
        // called after the launch below; awaitClose cancels the job in either case.
        var progressJob: Job? = null

        // Listener để handle completion & error sau cùng
        val listener = TransformerListener(this, outputPath)

        transformer = Transformer.Builder(context)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .addListener(listener)
            .build()

        // Starting the export and handing out the release callback both run on the main thread, as
        // do the progress reads below.
        withContext(Dispatchers.Main) {
            transformer.start(composition, outputPath)
            onRelease {
                releaseResources(transformer, progressJob)
            }
        }

        //Progress updater coroutine
        progressJob = launch {
            while (true) {
                // getProgress fills progressHolder, and the value sent is whatever the holder
                // holds after the call; the loop ends only when the job is cancelled.
                withContext(Dispatchers.Main) { transformer.getProgress(progressHolder) }
                trySendBlocking(ExportState.Progress(progressHolder.progress))
                delay(100)
            }
        }

        // Cleanup khi flow bị cancel (collector đóng)
        awaitClose {
            progressJob?.cancel()
        }
    }

    private fun ProducerScope<ExportState>.releaseResources(
        transformer: Transformer,
        progressJob: Job?
    ) {
        // Cancels the export first, then the polling, then sends Cancelled before closing, so
        // Cancelled is the last state the collector receives.
        transformer.cancel()
        progressJob?.cancel()
        trySendBlocking(ExportState.Cancelled)
        close()
    }

    private inner class TransformerListener(
        private val channel: ProducerScope<ExportState>,
        private val outputPath: String
    ) : Transformer.Listener {
        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
            channel.trySendBlocking(ExportState.Success(outputPath))
            channel.close()
        }

        override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
            exportException.printStackTrace()
            // Prints the stack trace, then falls back to a generic error string when the exception
            // has no message.
            channel.trySendBlocking(ExportState.Error(exportException.message ?: context.getString(R.string.error)))
            channel.close()
        }
    }
}
