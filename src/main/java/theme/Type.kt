/*
 * Builds the app's text styles from plain numbers through textStyle, which turns sizes and line
 * heights into sp and weights into FontWeight; the shared styles below are created once at load
 * time with the default font family.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

fun defaultFontFamily(): FontFamily = FontFamily.Default

/** Size and line height in sp, weight as 100..900. */
fun textStyle(
    fontSize: Int,
    fontWeight: Int,
    color: Color,
    lineHeight: Int? = null,
    fontFamily: FontFamily = defaultFontFamily(),
) = TextStyle(
    color = color,
    fontSize = fontSize.sp,
    fontWeight = FontWeight(fontWeight),
    fontFamily = fontFamily,
    lineHeight = lineHeight?.sp ?: TextUnit.Unspecified,
)

/**
 * The only style here built with Color.White; the others use black or a colour constant.
 */
val baseTextStyle = textStyle(16, 500, Color.White)
val titleTextStyle = textStyle(18, 600, Color.Black)
val HeaderTitle = textStyle(20, 600, Color.Black)
val TitleMedium = textStyle(16, 500, Color.Black)
val CaptionMedium = textStyle(12, 500, Color.Black)
/**
 * Tab text and its selected form share the 16 sp size but differ in weight, 400 against 600, and
 * in colour.
 */
val TabTextStyle = textStyle(16, 400, TabTextColor)
val SelectedTabTextStyle = textStyle(16, 600, PrimaryColor)

object TextStyles {
    val label = textStyle(14, 500, Color.Black)
    val fieldText = textStyle(16, 400, Color.Black)
}
