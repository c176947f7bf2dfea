/*
 * Bundles how a stamp looks: its template, logo, font, colours, size and position, each with a
 * default.
 */
package app.model

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import stamp.StampPosition
import stamp.StampSize
import stamp.FontType
import stamp.StampTemplate

data class TemplateStyle(
    val template: StampTemplate = StampTemplate.Template1,
    val logoUri: String = "",
    val fontType: FontType = FontType.Outfit,
    @ColorInt val fontColor: Int = Color.WHITE,
    @ColorInt
    val background: Int = ColorUtils.setAlphaComponent(Color.BLACK, (255 * 0.60).toInt()),
    val fontSize: StampSize = StampSize.Medium,
    val stampPosition: StampPosition = StampPosition.Bottom,
)
