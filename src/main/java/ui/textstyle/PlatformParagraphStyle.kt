package ui.textstyle

import androidx.compose.ui.text.EmojiSupportMatch

/**
 * The primary constructor is private. The public one always fixes emojiSupportMatch to EmojiSupportMatch.Default.
 */
class PlatformParagraphStyle private constructor(
    val includeFontPadding: Boolean,
    val emojiSupportMatch: EmojiSupportMatch,
) {
    /**
     * [PlatformParagraphStyle] holds the parameters of text layout specific to the platform.
     *
     * @param includeFontPadding Whether font padding is included. The default value is false.
     */
    @JvmOverloads
    constructor(
        includeFontPadding: Boolean = false,
    ) : this(
        includeFontPadding = includeFontPadding,
        emojiSupportMatch = EmojiSupportMatch.Default,
    )

    /**
     * The argument wins whenever it is non-null; this style is kept only when it is null.
     */
    fun merge(other: PlatformParagraphStyle?): PlatformParagraphStyle {
        if (other == null) return this
        return other
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformParagraphStyle) return false

        if (includeFontPadding != other.includeFontPadding) return false
        if (
            emojiSupportMatch != other.emojiSupportMatch
        ) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal styles hash alike.
     */
    override fun hashCode(): Int {
        var result = includeFontPadding.hashCode()
        result = 31 * result + emojiSupportMatch.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformParagraphStyle(" +
                "includeFontPadding=$includeFontPadding, " +
                "emojiSupportMatch=$emojiSupportMatch)"
    }

    companion object {
        /**
         * Default [PlatformParagraphStyle] that contains default values.
         *
         */
        val Default = PlatformParagraphStyle()
    }
}
