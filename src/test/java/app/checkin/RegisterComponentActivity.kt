package app.checkin

import com.elrino.gpscamera.wakeComposeDispatcher
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The app's manifest has no ComponentActivity, which the Compose test rule launches: register it first.
 * Compose's UI dispatcher is woken too, as the tests before may have left it waiting.
 */
class RegisterComponentActivity : ExternalResource() {
    override fun before() {
        wakeComposeDispatcher()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}
