package app.media

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import app.camera.modes.fromString
import app.model.MapType
import app.model.fromAppSettings
import app.model.toAppSettings
import app.routing.Tip
import app.settings.AppSettings
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.model.AppSettings as FileNameSetting

/** Each setting written through SettingsRepository is read back from the same DataStore key. */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    /** An App on Robolectric's application context, so its DataStore lives in the test's temporary files. */
    private fun app() = App().also {
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(it, ApplicationProvider.getApplicationContext<Context>())
    }

    @Test
    fun settingIsReadBackUnderTheSameKey() {
        val settings = SettingsRepository(AppSettings(app()))

        settings.setConfig(FileNameSetting(dateTime = false, address = true, latLong = true).fromAppSettings())
        settings.setConfigTwo(MapType.Satellite.toString())
        settings.setTemplate("Christmas2")
        settings.setTip(Tip.TemplateHome)
        settings.setTip(Tip.EditLifestyle)
        settings.setNote("Site visit")
        settings.setSettingOne(false)

        assertEquals(FileNameSetting(dateTime = false, address = true, latLong = true), settings.config.toAppSettings())
        assertEquals(MapType.Satellite, settings.configTwo.fromString())
        assertEquals("Christmas2", settings.template)
        assertEquals("TemplateHome_EditLifestyle", settings.tip)
        assertEquals("Site visit", runBlocking { settings.observeSettingTwo().first() })
        assertEquals(false, settings.setting)
        // A second AppSettings in the process shares the one DataStore of "settings".
        assertEquals("Christmas2", SettingsRepository(AppSettings(app())).template)
    }
}
