package app.camera.compose

import com.elrino.gpscamera.wakeComposeDispatcher
import app.camera.modes.fromString
import app.model.AppLanguage
import app.model.AppSettings
import app.model.MapType
import androidx.test.core.app.ActivityScenario
import app.naming.FileNameFactory
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.ui.activity.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each settings screen's choice, made through MapTypeViewModel, is stored by SettingsRepository and
 * read back where it takes effect (and by a new view model, as after a restart).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val settings get() = App.instance.settingsRepository

    private fun viewModel() = MapTypeViewModel(settings)

    @Test
    fun vibrateSwitchReachesFeedbackAndMovesOnlyItself() {
        val sound = viewModel().isMapTypeEnabled()
        viewModel().setTrafficEnabled(false)
        // FeedbackPlayer's vibrate reader.
        assertEquals(false, runBlocking { settings.observeTips().first() })
        assertEquals(false, viewModel().isTrafficEnabled())
        assertEquals(sound, viewModel().isMapTypeEnabled())
    }

    @Test
    fun soundSwitchReachesFeedbackAndMovesOnlyItself() {
        val vibrate = viewModel().isTrafficEnabled()
        viewModel().setMapTypeEnabled(false)
        // FeedbackPlayer's sound reader.
        assertEquals(false, runBlocking { settings.observeSettingThree().first() })
        assertEquals(false, viewModel().isMapTypeEnabled())
        assertEquals(vibrate, viewModel().isTrafficEnabled())
    }

    @Test
    fun mapTypeIsReadByTheMaps() {
        viewModel().saveMapType(MapType.Hybrid)
        // What the collection and edit-location maps read.
        assertEquals(MapType.Hybrid, settings.configTwo.fromString())
        assertEquals(MapType.Hybrid, viewModel().getMapType())
    }

    @Test
    fun fileNameIsReadBySavedPhotos() {
        val setting = AppSettings(dateTime = false, address = true, latLong = true)
        viewModel().saveMapStyle(setting)
        // ImageStorage's reader, which names the saved photos.
        assertEquals(setting, FileNameFactory.parseSettings(runBlocking { settings.observeSetting().first() }))
        assertEquals(setting, viewModel().getMapStyle())
    }

    @Test
    fun languageIsAppliedToTheApp() {
        // AppCompat applies an app language through a running activity, as the language screen has.
        wakeComposeDispatcher()
        ActivityScenario.launch(MainActivity::class.java).use {
            viewModel().apply {
                setMapTypeState(AppLanguage.Korean)
                loadSettings()
            }
            // What LocaleContextWrapper and a new activity read.
            assertEquals(AppLanguage.Korean, settings.language)
            assertEquals(AppLanguage.Korean, viewModel().getMapTypeState())
        }
    }
}
