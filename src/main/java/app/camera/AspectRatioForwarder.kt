/*
 * Adapts a callback into a Function1 whose invoke and JVM-named forward both pass the AspectRatio
 * unchanged to onAspectRatio.
 */
package app.camera

import app.camera.modes.AspectRatio

class AspectRatioForwarder(private val onAspectRatio: (AspectRatio) -> Unit) : Function1<AspectRatio, Unit> {
    override fun invoke(aspectRatio: AspectRatio) {
        forward(aspectRatio)
    }

    @JvmName("forward")
    public fun forward(it: AspectRatio) {
        onAspectRatio(it)
    }
}
