package app.camera

import app.media.util.EventLogger
import h2.s1_2

class NoteClickAction(
    private val noteVisible: s1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        logNoteClick()
    }

    /**
     * Only ever sets noteVisible to true; it never toggles it.
     */
    private fun logNoteClick() {
        EventLogger.logEvent("camera_scr_note_click")
        setNoteVisible(noteVisible, true)
    }
}
