package app.camera

import app.camera.modes.AspectRatio

class ModeForwarder(private val onMode: (AspectRatio) -> Unit) : Function1<AspectRatio, Unit> {
    override fun invoke(p1: AspectRatio) {
        forward(p1)
    }

    @JvmName("forward")
    public fun forward(it: AspectRatio) {
        // Passes the value through unchanged, with no event logging.
        onMode(it)
    }
}
