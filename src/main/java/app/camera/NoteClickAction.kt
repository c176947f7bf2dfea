/*
 * Logs a note-click event and then sets the shared noteVisible state to true; repeated clicks
 * leave it true.
 */
package app.camera

import app.media.util.EventLogger
import androidx.compose.runtime.MutableState

class NoteClickAction(
    private val noteVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        logNoteClick()
    }

    private fun logNoteClick() {
        EventLogger.logEvent("camera_scr_note_click")
        noteVisible.value = true
    }
}
