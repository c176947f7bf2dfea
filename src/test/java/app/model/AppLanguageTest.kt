package app.model

import android.content.Context
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The build's whole chain: app code compiled here reads the app's own resources through R under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class AppLanguageTest {
    @Test
    fun languageFlagLoadsFromTheAppsResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val flag = BitmapFactory.decodeResource(context.resources, AppLanguage.fromCode("ko").labelRes)
        assertEquals(48, flag.width)
        assertEquals(AppLanguage.English, AppLanguage.fromCode("xx"))
    }
}
