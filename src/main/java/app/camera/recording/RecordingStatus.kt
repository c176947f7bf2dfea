package app.camera.recording

import android.net.Uri

/** The recorder's state, with the recorded time in milliseconds. */
sealed class RecordingStatus(val elapsedMillis: Long) {
    data object Idle : RecordingStatus(0L)
    data object Preparing : RecordingStatus(0L)
    class Recording(elapsedMillis: Long) : RecordingStatus(elapsedMillis)
    class Paused(elapsedMillis: Long) : RecordingStatus(elapsedMillis)
    class Finalized(elapsedMillis: Long, val uri: Uri) : RecordingStatus(elapsedMillis)

    /** A recording is under way, running or paused. */
    val isActive: Boolean get() = this is Recording || this is Paused
}
