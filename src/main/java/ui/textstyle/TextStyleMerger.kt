package ui.textstyle

import j4.e_2
import j4.f_2
import j4.h_2
import j4.j_2
import j4.l_2
import j4.r_2
import j4.s
import k4.t_2
import k4.w_2
import ui.textstyle.c_2
import ui.textstyle.d0_2
import ui.textstyle.t0_2
import ui.textstyle.v_2

/**
 * Interpolates, copies and indents v_2 values field by field, keeping the nine constructor
 * arguments in one fixed order.
 */
object TextStyleMerger {
    /**
     * Read once. applyTextIndent puts it in the size slot when w_2.g reports the style's value.
     */
    private val unsetValue: Long = k4.v_2.b.a()

    @JvmStatic
    fun copyWith(
        style: v_2,
        fontStyle: Int,
        textDirection: Int,
        lineHeight: Long,
        fontWeight: j4.q_2?,
        platformStyle: PlatformParagraphStyle?,
        lineHeightStyle: h_2?,
        lineBreak: Int,
        hyphens: Int,
        textMotion: s?,
    ): v_2 {
        // Every argument is either its sentinel from the companion `b` (or null), or already equal
        // to the style's own value. The existing instance is then returned unchanged and nothing
        // is allocated.
        if ((j_2.k(fontStyle, j_2.b.g()) || j_2.k(fontStyle, style.h())) &&
            (w_2.g(lineHeight) || k4.v_2.e(lineHeight, style.e())) &&
            (fontWeight == null || fontWeight == style.j()) &&
            (l_2.j(textDirection, l_2.b.f()) || l_2.j(textDirection, style.i())) &&
            (platformStyle == null || platformStyle == style.g()) &&
            (lineHeightStyle == null || lineHeightStyle == style.f()) &&
            (f_2.f(lineBreak, f_2.b.b()) || f_2.f(lineBreak, style.d())) &&
            (e_2.g(hyphens, e_2.b.c()) || e_2.g(hyphens, style.c()))&&
            (textMotion == null || textMotion == style.k())
        ) {
            return style
        }

        // Each field falls back to the style's current value when the argument is the sentinel or
        // null.
        val newFontSize = if (w_2.g(lineHeight)) style.e() else lineHeight
        val newFontWeight = if (fontWeight == null) style.j() else fontWeight
        val newFontStyle = if (j_2.k(fontStyle, j_2.b.g())) style.h() else fontStyle
        val newTextDirection = if (!l_2.j(textDirection, l_2.b.f())) textDirection else style.i()
        // The platform style is merged, not just substituted; see mergePlatformStyle.
        val newPlatformStyle = mergePlatformStyle(style, platformStyle)
        val newLineHeightStyle = if (lineHeightStyle == null) style.f() else lineHeightStyle
        val newLineBreakStyle = if (!f_2.f(lineBreak, f_2.b.b())) lineBreak else style.d()
        val newHyphensStyle = if (!e_2.g(hyphens, e_2.b.c())) hyphens else style.c()
        val newTextMotion = if(textMotion == null) style.k() else textMotion
        return v_2(
            newFontStyle,
            newTextDirection,
            newFontSize,
            newFontWeight,
            newPlatformStyle,
            newLineHeightStyle,
            newLineBreakStyle,
            newHyphensStyle,
            newTextMotion,
        )
    }

    /**
     * Int-backed fields are wrapped before being passed with fraction and unwrapped after. A null
     * font weight is replaced by j4.q_2.c.a() at either end, so r_2.a always gets two values.
     */
    @JvmStatic
    fun lerp(start: v_2, stop: v_2, fraction: Float): v_2 {
        return v_2(
            d0_2.d(j_2.h(start.h()), j_2.h(stop.h()), fraction).n(),
            d0_2.d(l_2.g(start.i()), l_2.g(stop.i()), fraction).m(),
            d0_2.f(start.e(), stop.e(), fraction),
            r_2.a(
                start.j() ?: j4.q_2.c.a(),
                stop.j() ?: j4.q_2.c.a(),
                fraction
            ),
            lerpPlatformStyle(start.g(), stop.g(), fraction),
            d0_2.d(start.f(), stop.f(), fraction),
            d0_2.d(f_2.c(start.d()), f_2.c(stop.d()), fraction).l(),
            d0_2.d(e_2.d(start.c()), e_2.d(stop.c()), fraction).j(),
            d0_2.d(start.k(), stop.k(), fraction),
        )
    }

    /**
     * The result is null only when both ends are null. A missing end becomes Default, so c_2.b
     * always receives two styles.
     */
    private fun lerpPlatformStyle(
        start: PlatformParagraphStyle?,
        stop: PlatformParagraphStyle?,
        fraction: Float,
    ): PlatformParagraphStyle? {
        if (start == null && stop == null) return null
        return c_2.b(
            start ?: PlatformParagraphStyle.Default,
            stop ?: PlatformParagraphStyle.Default,
            fraction
        )
    }

    private fun mergePlatformStyle(
        style: v_2,
        platformStyle: PlatformParagraphStyle?,
    ): PlatformParagraphStyle? {
        // With no current style the argument is returned as is, which may be null.
        val currentPlatformStyle = style.g() ?: return platformStyle
        if (platformStyle == null) return currentPlatformStyle
        // merge returns the argument whenever it is non-null, so here the argument replaces the
        // current style.
        return currentPlatformStyle.merge(platformStyle)
    }

    /**
     * Sentinel values are swapped for a companion value: g() becomes f(), b() becomes a(), and c()
     * becomes b(). A null weight and a null textMotion get defaults, and the direction slot is
     * combined with textIndent.
     */
    @JvmStatic
    fun applyTextIndent(style: v_2, textIndent: t_2): v_2 {
        val resetFontStyle = j_2.b
        val resetLineBreakStyle = f_2.b
        val resetHyphensStyle = e_2.b
        return v_2(
            if (j_2.k(style.h(), resetFontStyle.g()))
                resetFontStyle.f()
            else
                style.h(),
            t0_2.e(
                textIndent,
                style.i()
            ),
            if (w_2.g(style.e()))
                unsetValue
            else
                style.e(),
            style.j() ?: j4.q_2.c.a(),
            style.g(),
            style.f(),
            if (f_2.f(style.d(), resetLineBreakStyle.b()))
                resetLineBreakStyle.a()
            else
                style.d(),
            if (e_2.g(style.c(), resetHyphensStyle.c()))
                resetHyphensStyle.b()
            else
                style.c(),
            style.k() ?: s.c.a(),
        )
    }
}
