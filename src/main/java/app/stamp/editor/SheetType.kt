package app.stamp.editor

/** The editor's bottom sheet that is open; None closes them all. */
enum class SheetType {
    None, FontStyle, FontColor, Background, StampSize, StampPosition;

    val isFontStyle get() = this == FontStyle
    val isFontColor get() = this == FontColor
    val isBackground get() = this == Background
    val isStampSize get() = this == StampSize
    val isStampPosition get() = this == StampPosition
}
