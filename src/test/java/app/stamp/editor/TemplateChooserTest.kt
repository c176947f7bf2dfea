package app.stamp.editor

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import app.checkin.RegisterComponentActivity
import app.media.TemplateRepository
import app.model.TemplateStyle
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.data.database.template.TemplateDatabase
import kotlinx.coroutines.runBlocking
import mapping.TemplateMapper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stamp.StampTemplate

/** The stamp picked in the chooser is saved as the template the camera reads, with its customised style. */
@RunWith(RobolectricTestRunner::class)
class TemplateChooserTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    @Test
    fun chosenStampIsSaved() {
        val settings = App.instance.settingsRepository
        val db = Room.inMemoryDatabaseBuilder(App.instance, TemplateDatabase::class.java).allowMainThreadQueries().build()
        val viewModel = TemplateViewModel(TemplateRepository(db), settings)
        viewModel.saveTemplateStyle(TemplateStyle(StampTemplate.Lifestyle2, fontColor = Color.RED)) // the editor's save
        rule.setContent {
            TemplateScreen(null, null, 0.0, viewModel.templates, viewModel.templatesFlow.collectAsState().value, viewModel::saveTemplates)
        }
        rule.onNodeWithText("Lifestyle").performClick()
        rule.onAllNodesWithContentDescription("Background template")[1].performClick()
        rule.onNodeWithText("Save").performClick()
        rule.waitUntil(5_000) { settings.template == "Lifestyle2" }
        // What the camera reads: the chosen template's saved style
        val style = runBlocking { TemplateRepository(db).loadTemplates() }.single { it.template == TemplateMapper.map(settings.template) }
        assertEquals(Color.RED, style.fontColor)
        db.close()
    }
}
