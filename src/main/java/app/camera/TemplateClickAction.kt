package app.camera

import app.media.util.EventLogger

class TemplateClickAction(
    private val next: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        logTemplateClick()
    }

    /**
     * Logs the template click first, then hands control to next().
     */
    private fun logTemplateClick() {
        EventLogger.logEvent("camera_scr_template_click")
        next()
    }
}
