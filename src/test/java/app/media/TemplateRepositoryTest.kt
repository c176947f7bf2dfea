package app.media

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.TemplateStyle
import di.modules.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stamp.BackgroundSetting
import stamp.ColorSetting
import stamp.FontFamily
import stamp.StampTemplate

/** A customised template style saved in the template database is read back whole, once per template. */
@RunWith(RobolectricTestRunner::class)
class TemplateRepositoryTest {
    @Test
    fun templateStyleIsSavedAndReadBack() = runBlocking {
        val db = DatabaseModule.provideTemplateDatabase(ApplicationProvider.getApplicationContext<Application>())
        val repository = TemplateRepository(db)
        val style = TemplateStyle(
            StampTemplate.Christmas3, "content://logo/1", FontFamily.PinyonScript, 0xFFFFD700.toInt(), 0x80000000.toInt(),
            ColorSetting.Large, BackgroundSetting.Top
        )

        repository.insertTemplate(TemplateStyle(StampTemplate.Christmas3))
        repository.insertTemplate(style)

        assertEquals(listOf(style), repository.loadTemplates())
        assertEquals(listOf(style), repository.observeTemplates().first())
        db.close()
    }
}
