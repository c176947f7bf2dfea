package app.camera

import app.camera.quality.ExportQuality

class EventForwarder(private val onEvent: (ExportQuality) -> Unit) : Function1<ExportQuality, Unit> {
    override fun invoke(p1: ExportQuality) {
        forward(p1)
    }

    @JvmName("forward")
    public fun forward(it: ExportQuality) {
        // Passes the value through unchanged, with no event logging.
        onEvent(it)
    }
}
