/*
 * Casts the given Context to App, so any other Context type throws ClassCastException.
 */
package di.modules

import android.content.Context
import com.elrino.gpscamera.app.App

object AppProvider {
    fun provideApp(context: Context): App {
        return context as App
    }
}
