/*
 * Adapts a callback into a Function1 whose invoke and JVM-named forward both pass the
 * ExportQuality unchanged to onQuality.
 */
package app.camera

import app.camera.quality.ExportQuality

class QualityForwarder(private val onQuality: (ExportQuality) -> Unit) : Function1<ExportQuality, Unit> {
    override fun invoke(quality: ExportQuality) {
        forward(quality)
    }

    @JvmName("forward")
    public fun forward(it: ExportQuality) {
        onQuality(it)
    }
}
