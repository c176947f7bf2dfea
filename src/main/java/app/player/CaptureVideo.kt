/*
 * Hosts a platform VideoView in Compose that loads the recording's uri and starts playing it as
 * soon as the view is made.
 */
package app.player

import android.widget.VideoView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.capture.CaptureMedia

/** Plays the recorded video, looping. */
@Composable
fun CaptureVideo(modifier: Modifier = Modifier, media: CaptureMedia.Video) {
    AndroidView(
        factory = { context ->
            VideoView(context).apply {
                // Looping can only be set on the MediaPlayer handed over once the video is
                // prepared.
                setOnPreparedListener { it.isLooping = true }
                setVideoURI(media.uri)
                start()
            }
        },
        modifier = modifier,
    )
}
