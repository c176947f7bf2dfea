package app.util

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build

object ConfigurationFormatter {
    /** The part of [configuration] that changes how a resource resolves in image keys: the night mode. */
    fun format(configuration: Configuration): String =
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK).toString()

    /** Bitmap configs a transformation can output. */
    fun allowedConfigs(): Set<Bitmap.Config> =
        if (Build.VERSION.SDK_INT >= 26) setOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
        else setOf(Bitmap.Config.ARGB_8888)
}
