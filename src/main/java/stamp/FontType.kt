package stamp

import androidx.compose.ui.text.font.Font
import com.elrino.gpscamera.R

/** The stamp fonts; the names are what the database stores. */
enum class FontType(val fontName: String, fontRes: Int) {
    Outfit("Outfit", R.font.outfit),
    Overlock("Overlock", R.font.overlock),
    PTSerif("PT Serif", R.font.pt_serif),
    PinyonScript("Pinyon Script", R.font.pinyon_script),
    Philosopher("Philosopher", R.font.philosopher),
    Jaffna("Jaffna", R.font.jaffna);

    /** The Compose font family the stamps draw their text with. */
    val fontFamily = androidx.compose.ui.text.font.FontFamily(Font(fontRes))

    companion object {
        fun list(): List<FontType> = entries
    }
}
