package app.model

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import stamp.BackgroundSetting
import stamp.ColorSetting
import stamp.FontFamily
import stamp.StampTemplate

data class TemplateStyle(
    val template: StampTemplate = StampTemplate.Template1,
    val logoUri: String = "",
    val fontType: FontFamily = FontFamily.Outfit,
    @ColorInt val fontColor: Int = Color.WHITE,
    @ColorInt
    val background: Int = ColorUtils.setAlphaComponent(Color.BLACK, (255 * 0.60).toInt()),
    val fontSize: ColorSetting = ColorSetting.Medium,
    val stampPosition: BackgroundSetting = BackgroundSetting.Bottom,
)
