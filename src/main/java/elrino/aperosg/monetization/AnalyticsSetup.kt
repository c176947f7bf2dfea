package elrino.aperosg.monetization

import android.content.Context
import app.config.ConfigRepository

/**
 * Firebase setup at app start. No Firebase Remote Config server is reached here, so there is no
 * fetch to wait for: the values the app's RemoteConfig cache holds are ready to be applied.
 */
object AnalyticsSetup {
    fun setup(context: Context) = ConfigRepository.setEnabled()
}
