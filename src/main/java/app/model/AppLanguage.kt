/*
 * Defines the languages the app offers, each pairing a language code with a display name and a
 * drawable label. fromCode falls back to English for null or unknown codes. orderedByDeviceLocale
 * lists every entry with the device's primary language first.
 */
package app.model

import android.os.LocaleList
import androidx.annotation.DrawableRes
import com.elrino.gpscamera.R
import java.util.Locale

enum class AppLanguage(val code: String, val displayName: String, @DrawableRes val labelRes: Int) {

  English("en", "English", R.drawable.app_language_english),
  Hindi("hi", "Hindi", R.drawable.app_language_hindi),
  Japanese("ja", "Japanese", R.drawable.app_language_japanese),
  Korean("ko", "Korean", R.drawable.app_language_korean),
  French("fr", "French", R.drawable.app_language_french),
  Malaysia("ms", "Malaysian", R.drawable.app_language_malaysian),
  Portuguese("pt", "Portuguese", R.drawable.app_language_portuguese);

  companion object {
    val default: AppLanguage
      get() = English

    fun fromCode(code: String?): AppLanguage {
      if (code == null) return default
      return entries.firstOrNull { it.code == code } ?: default
    }

    fun orderedByDeviceLocale(): List<AppLanguage> {
      val currentLocale =
          LocaleList.getDefault().let { localeList ->
            localeList[0]
          } ?: Locale.getDefault()
      val targetCode = currentLocale.language
      val mutable = entries.toMutableList()
      val index = mutable.indexOfFirst { it.code == targetCode }
      // Index 0 means the match is already first and -1 means no match, so only a positive index
      // moves an entry; on a Korean device Korean moves from position 3 to the front and the rest
      // keep declaration order.
      if (index > 0) {
        mutable.add(0, mutable.removeAt(index))
      }
      return mutable
    }
  }
}
