/*
 * Colour constants in ARGB hex. ResourceProvider hands them out by role, and several roles point
 * at one constant, so changing it here moves all of them.
 */
package theme

import androidx.compose.ui.graphics.Color

val PrimaryColor = Color(0xFF3395FF)
val AccentColor = Color(0xFF007AFF)
val DividerColor = Color(0xFFE5E5EA)
val OutlineColor = Color(0xFFD1D1D6)
val BorderColor = Color(0xFFC7C7CC)
val IconColor = Color(0xFF1C1C1E)
val CheckInBackground = Color(0xFFFF5959)
/**
 * Alpha 0x26 is 38 of 255, so this is PrimaryColor at about 15% opacity.
 */
val SelectedBackground = Color(0x263395FF)
val UnselectedBackground = Color(0xFFF2F2F7)
val CardBackground = Color(0xFFF2F2F7)
val ButtonBackgroundColor = Color(0xFF3395FF)
val TabTextColor = Color(0xFF8E8E93)
/**
 * These are aliases: progressColor is PrimaryColor itself.
 */
val progressColor = PrimaryColor
val screenBackground = Color.Black

/** Colours by role, for callers that ask for them by name. */
object ResourceProvider {
    val accentColor = AccentColor
    val captureColor = Color.White
    val handleColor = Color(0xFFC7C7CC)
    val outline = OutlineColor
    val swatchBorder = OutlineColor
    val textPrimary = Color.Black

    // Read from Java (settings icon), hence a static getter with a plain name.
    @get:JvmStatic
    @get:JvmName("getTint")
    val tint = Color.Black

    /**
     * primaryColor, activeColor, highlightColor and selectedColor all return PrimaryColor.
     */
    fun primaryColor() = PrimaryColor
    fun activeColor() = PrimaryColor
    fun highlightColor() = PrimaryColor
    fun selectedColor() = PrimaryColor
    fun unselectedColor() = TabTextColor
    fun borderColor() = BorderColor
    fun dividerColor() = DividerColor
    fun iconTint() = IconColor
    fun sendIconTint() = PrimaryColor
    fun labelColor() = Color.Black
    fun secondaryTextColor() = TabTextColor
    fun buttonText() = PrimaryColor
}
