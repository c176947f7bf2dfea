/*
 * Builds CameraX VideoRecordEvent values for tests. The object is declared in the
 * androidx.camera.video package, which gives it access to the library's package-private factories.
 * Every event shares one file output and carries stats for the given duration.
 */
package androidx.camera.video

import android.net.Uri
import java.io.File

/** CameraX's own recorder events, built through its package-private factories, as a Recorder sends them. */
object RecordEvents {
    private val options = FileOutputOptions.Builder(File("recording.mp4")).build()

    /**
     * Converts milliseconds to the nanoseconds that RecordingStats takes, so 1500 ms becomes
     * 1,500,000,000 ns. The byte count is zero and audio is disabled.
     */
    private fun stats(millis: Long) =
        RecordingStats.of(millis * 1_000_000, 0L, AudioStats.of(AudioStats.AUDIO_STATE_DISABLED, null, 0.0, 0L))

    fun start(millis: Long): VideoRecordEvent = VideoRecordEvent.start(options, stats(millis))
    fun status(millis: Long): VideoRecordEvent = VideoRecordEvent.status(options, stats(millis))
    fun pause(millis: Long): VideoRecordEvent = VideoRecordEvent.pause(options, stats(millis))
    fun resume(millis: Long): VideoRecordEvent = VideoRecordEvent.resume(options, stats(millis))
    fun finalize(millis: Long, uri: Uri): VideoRecordEvent = VideoRecordEvent.finalize(options, stats(millis), OutputResults.of(uri))
}
