package app.media.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import com.elrino.gpscamera.app.App
import java.util.Locale

/** A context whose resources speak the app language chosen in the settings. */
class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    fun withAppLanguage(): Context {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale(App.instance.settingsRepository.language.code))
        return createConfigurationContext(configuration)
    }
}
