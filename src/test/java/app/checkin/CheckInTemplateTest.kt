package app.checkin

import android.location.Address
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.model.TemplateStyle
import app.weather.WeatherState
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
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    @Test
    fun stampShowsAddressAndNote() {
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
                temperature = 35.0,
                note = "Site visit"
            )
        }
        rule.onNodeWithText("Site visit", substring = true).assertExists()
        rule.onNodeWithText("12 Market Street, Springfield", substring = true).assertExists()
    }

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun templates(): List<Array<Any>> = StampTemplate.entries.map { arrayOf<Any>(it) }
    }
}
