/*
 * Hooks into androidx.startup so that app startup runs consent setup and then analytics setup,
 * with no prerequisite initializers.
 */
package elrino.aperosg.monetization

import android.content.Context
import androidx.startup.Initializer

class MonetizationInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        ConsentSetup.initialize(context)
        AnalyticsSetup.setup(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
