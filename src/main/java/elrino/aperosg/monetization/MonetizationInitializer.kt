package elrino.aperosg.monetization

import android.content.Context
import j9.a
import ja.ConsentSetup
import z9.AnalyticsSetup

class MonetizationInitializer : a<Unit> {

    override fun create(context: Context) {
        // Consent setup runs before analytics setup, both with the same context.
        ConsentSetup.initialize(context)
        AnalyticsSetup.setup(context)
    }

    override fun a(): List<Class<out a<*>>> = emptyList()
}
