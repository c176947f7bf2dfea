package app.util

import android.graphics.Bitmap
import android.os.Build
import app.request.ImageRequest
import app.size.Dimension
import app.size.Size2
import coil.request.CachePolicy
import coil.size.Precision

/** Whether hardware bitmaps may be used, and the smallest side (px) worth one. */
class EngineSettings(val allowHardware: Boolean = true, val minHardwareSidePx: Int = 100)

/** Answers hardware-bitmap questions from [EngineSettings]; hardware bitmaps exist from API 26 on. */
class EngineConfig(private val settings: EngineSettings) {
    fun isHardwareEnabled() = settings.allowHardware && Build.VERSION.SDK_INT >= 26

    /** An undefined side is taken as large enough. */
    fun isSizeValid(size: Size2) = isHardwareEnabled() && fits(size.width) && fits(size.height)

    private fun fits(side: Dimension) = side !is Dimension.Px || side.px >= settings.minHardwareSidePx
}

object EngineConfigFactory {
    fun create(settings: EngineSettings) = EngineConfig(settings)
}

/** The app-wide switch for hardware use, checked again when a request is about to run. */
fun interface HardwareDefaults {
    fun isHardwareEnabled(): Boolean
}

fun isHardware(config: Bitmap.Config) = Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE

fun allowInexactSize(request: ImageRequest) = request.precision != Precision.EXACT

fun CachePolicy.isEnabled() = readEnabled
