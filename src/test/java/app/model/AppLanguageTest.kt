package app.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The language list puts the device's language first; an unknown code falls back to English. */
@RunWith(RobolectricTestRunner::class)
class AppLanguageTest {
    @Test
    @Config(qualifiers = "pt-rBR")
    fun deviceLanguageComesFirst() {
        assertEquals(listOf(AppLanguage.Portuguese, AppLanguage.English, AppLanguage.Hindi), AppLanguage.orderedByDeviceLocale().take(3))
        assertEquals(AppLanguage.English, AppLanguage.fromCode("xx"))
    }
}
