@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.textstyle

import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.lerp as lerpPlatform
import androidx.compose.ui.text.lerpDiscrete
import androidx.compose.ui.text.lerpTextUnitInheritable
import androidx.compose.ui.text.resolveTextDirection
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.lerp as lerpTextIndent
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified

/**
 * Interpolates, copies and indents ParagraphStyle values field by field, keeping the nine constructor
 * arguments in one fixed order.
 */
object TextStyleMerger {
    /**
     * Read once. resolveDefaults puts it in the size slot when the style's value is unspecified.
     */
    private val unsetValue: TextUnit = TextUnit.Unspecified

    @JvmStatic
    fun copyWith(
        style: ParagraphStyle,
        textAlign: TextAlign,
        textDirection: TextDirection,
        lineHeight: TextUnit,
        textIndent: TextIndent?,
        platformStyle: PlatformParagraphStyle?,
        lineHeightStyle: LineHeightStyle?,
        lineBreak: LineBreak,
        hyphens: Hyphens,
        textMotion: TextMotion?,
    ): ParagraphStyle {
        // Every argument is either its sentinel (Unspecified) (or null), or already equal
        // to the style's own value. The existing instance is then returned unchanged and nothing
        // is allocated.
        if ((textAlign == TextAlign.Unspecified || textAlign == style.textAlign) &&
            (lineHeight.isUnspecified || lineHeight == style.lineHeight) &&
            (textIndent == null || textIndent == style.textIndent) &&
            (textDirection == TextDirection.Unspecified || textDirection == style.textDirection) &&
            (platformStyle == null || platformStyle == style.platformStyle) &&
            (lineHeightStyle == null || lineHeightStyle == style.lineHeightStyle) &&
            (lineBreak == LineBreak.Unspecified || lineBreak == style.lineBreak) &&
            (hyphens == Hyphens.Unspecified || hyphens == style.hyphens)&&
            (textMotion == null || textMotion == style.textMotion)
        ) {
            return style
        }

        // Each field falls back to the style's current value when the argument is the sentinel or
        // null.
        val newLineHeight = if (lineHeight.isUnspecified) style.lineHeight else lineHeight
        val newTextIndent = if (textIndent == null) style.textIndent else textIndent
        val newTextAlign = if (textAlign == TextAlign.Unspecified) style.textAlign else textAlign
        val newTextDirection = if (textDirection != TextDirection.Unspecified) textDirection else style.textDirection
        // The platform style is merged, not just substituted; see mergePlatformStyle.
        val newPlatformStyle = mergePlatformStyle(style, platformStyle)
        val newLineHeightStyle = if (lineHeightStyle == null) style.lineHeightStyle else lineHeightStyle
        val newLineBreakStyle = if (lineBreak != LineBreak.Unspecified) lineBreak else style.lineBreak
        val newHyphensStyle = if (hyphens != Hyphens.Unspecified) hyphens else style.hyphens
        val newTextMotion = if(textMotion == null) style.textMotion else textMotion
        return ParagraphStyle(
            newTextAlign,
            newTextDirection,
            newLineHeight,
            newTextIndent,
            newPlatformStyle,
            newLineHeightStyle,
            newLineBreakStyle,
            newHyphensStyle,
            newTextMotion,
        )
    }

    /**
     * Int-backed fields are wrapped before being passed with fraction and unwrapped after. A null
     * text indent is replaced by TextIndent.None at either end, so lerpTextIndent always gets two
     * values.
     */
    @JvmStatic
    fun lerp(start: ParagraphStyle, stop: ParagraphStyle, fraction: Float): ParagraphStyle {
        return ParagraphStyle(
            lerpDiscrete(start.textAlign, stop.textAlign, fraction),
            lerpDiscrete(start.textDirection, stop.textDirection, fraction),
            lerpTextUnitInheritable(start.lineHeight, stop.lineHeight, fraction),
            lerpTextIndent(
                start.textIndent ?: TextIndent.None,
                stop.textIndent ?: TextIndent.None,
                fraction
            ),
            lerpPlatformStyle(start.platformStyle, stop.platformStyle, fraction),
            lerpDiscrete(start.lineHeightStyle, stop.lineHeightStyle, fraction),
            lerpDiscrete(start.lineBreak, stop.lineBreak, fraction),
            lerpDiscrete(start.hyphens, stop.hyphens, fraction),
            lerpDiscrete(start.textMotion, stop.textMotion, fraction),
        )
    }

    /**
     * The result is null only when both ends are null. A missing end becomes Default, so the
     * library's lerp always receives two styles.
     */
    private fun lerpPlatformStyle(
        start: PlatformParagraphStyle?,
        stop: PlatformParagraphStyle?,
        fraction: Float,
    ): PlatformParagraphStyle? {
        if (start == null && stop == null) return null
        return lerpPlatform(
            start ?: PlatformParagraphStyle.Default,
            stop ?: PlatformParagraphStyle.Default,
            fraction
        )
    }

    private fun mergePlatformStyle(
        style: ParagraphStyle,
        platformStyle: PlatformParagraphStyle?,
    ): PlatformParagraphStyle? {
        // With no current style the argument is returned as is, which may be null.
        val currentPlatformStyle = style.platformStyle ?: return platformStyle
        if (platformStyle == null) return currentPlatformStyle
        // merge returns the argument whenever it is non-null, so here the argument replaces the
        // current style.
        return currentPlatformStyle.merge(platformStyle)
    }

    /**
     * Sentinel values are swapped for a companion value: an unspecified text align becomes Start, line
     * break Simple and hyphens None. A null indent and a null textMotion get defaults, and the direction slot is
     * resolved against the layout direction.
     */
    @JvmStatic
    fun resolveDefaults(style: ParagraphStyle, layoutDirection: LayoutDirection): ParagraphStyle {
        val resetTextAlign = TextAlign
        val resetLineBreakStyle = LineBreak
        val resetHyphensStyle = Hyphens
        return ParagraphStyle(
            if (style.textAlign == resetTextAlign.Unspecified)
                resetTextAlign.Start
            else
                style.textAlign,
            resolveTextDirection(
                layoutDirection,
                style.textDirection
            ),
            if (style.lineHeight.isUnspecified)
                unsetValue
            else
                style.lineHeight,
            style.textIndent ?: TextIndent.None,
            style.platformStyle,
            style.lineHeightStyle,
            if (style.lineBreak == resetLineBreakStyle.Unspecified)
                resetLineBreakStyle.Simple
            else
                style.lineBreak,
            if (style.hyphens == resetHyphensStyle.Unspecified)
                resetHyphensStyle.None
            else
                style.hyphens,
            style.textMotion ?: TextMotion.Static,
        )
    }
}
