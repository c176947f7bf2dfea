package app.position

import android.graphics.Color as AndroidColor
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AccentColor

/** The ARGB colour with its alpha byte replaced by alpha (0..255). */
fun withAlpha(color: Int, alpha: Int): Int = (color and 0xFFFFFF) or (alpha shl 24)

/** Brightness as the HSV value (0..1) of an ARGB colour. */
object BrightnessUtils {
    fun getBrightness(color: Int): Float {
        val hsv = FloatArray(3)
        AndroidColor.colorToHSV(color, hsv)
        return hsv[2]
    }

    /** The same hue and saturation at the given brightness; the alpha byte is kept. */
    fun withBrightness(color: Int, brightness: Float): Int {
        val hsv = FloatArray(3)
        AndroidColor.colorToHSV(color, hsv)
        hsv[2] = brightness
        return AndroidColor.HSVToColor(AndroidColor.alpha(color), hsv)
    }
}

/** The colour sheet's slider, in the accent colour. */
@Composable
fun ColorSlider(
    modifier: Modifier = Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>
) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        colors = SliderDefaults.colors(thumbColor = AccentColor, activeTrackColor = AccentColor)
    )
}
