/*
 * Runs each StampTemplate through renderCheckInTemplate in a Compose rule and checks the text the
 * stamp leaves in the semantics tree. The Parameters method gives one argument array per template
 * and the runner passes each to the constructor, so every test here runs once for each template.
 * RegisterComponentActivity is chained outside the Compose rule, so the activity is registered
 * before the rule launches it. The tests check three things: the note and address line appear, a
 * new time shows without a fresh composition, and an address with no lines still renders.
 */
package app.checkin

import android.location.Address
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.model.TemplateStyle
import app.weather.WeatherState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import stamp.StampTemplate
import java.util.Locale

/** Each of the 20 stamps renders through renderCheckInTemplate with an address, weather and a note. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class CheckInTemplateTest(private val template: StampTemplate) {
    /**
     * Built here but applied only through the chain below, so it carries no rule annotation of its
     * own.
     */
    private val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * RuleChain runs RegisterComponentActivity.before first and only then lets the Compose rule
     * launch ComponentActivity.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    @Test
    fun stampShowsAddressAndNote() {
        // Both an address line and a featureName are set, but only the first address line is
        // matched below, by substring.
        val address = Address(Locale.US).apply {
            setAddressLine(0, "12 Market Street, Springfield")
            featureName = "Market Street"
            latitude = 48.8566
            longitude = 2.3522
        }
        rule.setContent {
            renderCheckInTemplate(
                template = template,
                templateStyle = TemplateStyle(template),
                checkInAddress = address,
                weatherState = WeatherState(temperature = 21.5f, humidity = 60),
                checkInTime = 1_700_000_000_000L,
                altitude = 35.0,
                note = "Site visit"
            )
        }
        // substring = true because a stamp may show the note inside a longer text, such as one
        // with a label.
        rule.onNodeWithText("Site visit", substring = true).assertExists()
        rule.onNodeWithText("12 Market Street, Springfield", substring = true).assertExists()
    }

    @Test
    fun stampShowsTheTimeItIsGiven() {
        val address = Address(Locale.US).apply { setAddressLine(0, "12 Market Street"); latitude = 48.8566; longitude = 2.3522 }
        // Held in snapshot state, so the write below recomposes the existing stamp instead of
        // building a new one.
        var time by mutableLongStateOf(1_700_000_000_000L)
        // Bumping this changes the key, which throws away the stamp's composition and everything
        // it remembered and composes it afresh.
        var composed by mutableIntStateOf(0)
        rule.setContent {
            key(composed) {
                renderCheckInTemplate(
                    template = template, templateStyle = TemplateStyle(template), checkInAddress = address,
                    weatherState = WeatherState(temperature = 21.5f, humidity = 60), checkInTime = time,
                    altitude = 35.0, note = "Site visit"
                )
            }
        }
        // The same stamp given another time, as for the next picture: noon UTC on 30 December 2024
        time = 1_735_560_000_000L
        // Lets the recomposition caused by the new time settle before the text is read.
        rule.waitForIdle()
        // Text as shown after a recomposition that kept the stamp's remembered values.
        val shown = texts()
        composed++ // the stamp composed anew at that time
        rule.waitForIdle()
        // Equal lists mean the stamp follows the new time without a fresh composition; a time
        // remembered from the first composition would make the two lists differ.
        assertEquals(texts(), shown)
        // A date names the calendar year, 2024, not the week-based year (2025)
        assertFalse(shown.toString(), shown.any { "2025" in it })
    }

    @Test
    fun stampShowsAPlaceWithoutAddressLines() {
        // Geocoders can answer with a place that has no address lines
        val address = Address(Locale.US).apply { latitude = 48.8566; longitude = 2.3522 }
        // weatherState is null here too, so the stamp also renders with neither address lines nor
        // weather.
        rule.setContent {
            renderCheckInTemplate(
                template = template, templateStyle = TemplateStyle(template), checkInAddress = address,
                weatherState = null, checkInTime = 1_700_000_000_000L, altitude = 35.0, note = "Site visit"
            )
        }
        // Only the note is checked, since there is no address line to look for.
        rule.onNodeWithText("Site visit", substring = true).assertExists()
    }

    /**
     * Collects every string of every node that has a Text property, in tree order, flattening
     * nodes that hold several strings, so whole screens can be compared as lists.
     */
    private fun texts(): List<String> =
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    /**
     * Each array becomes the constructor's arguments, so the number of runs equals the size of
     * StampTemplate.entries; name = "{0}" labels each run with its template.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun templates(): List<Array<Any>> = StampTemplate.entries.map { arrayOf<Any>(it) }
    }
}
