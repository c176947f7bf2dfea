package app.tracking

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.adjust.sdk.GooglePlayInstallReferrerDetails
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.ReferrerStore

/** The install referrer is read until it succeeds once, logged, and not read again. */
@RunWith(RobolectricTestRunner::class)
class InstallReferrerTrackerTest {
    @Test
    fun referrerIsReadOnceAndNotAgain() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val events = Firebase.analytics.events.apply { clear() }

        // No store answers here (the Adjust stand-in fails): logged as a failure, tried again next time.
        InstallReferrerTracker.requestInstallReferrer(context)
        assertEquals(listOf("tracking_install_fail"), events.map { it.first })
        assertFalse(ReferrerStore.isSaved(context))

        // A read that succeeds is logged with its details and marked stored.
        val details = GooglePlayInstallReferrerDetails().apply { installReferrer = "utm_source=test"; installVersion = "1.0" }
        InstallReferrerTracker.InstallReferrerListener(context).onInstallReferrerRead(details)
        assertEquals("tracking_install", events[1].first)
        assertEquals("utm_source=test", events[1].second!!.getString("referrer"))
        assertTrue(ReferrerStore.isSaved(context))

        // Not read again.
        InstallReferrerTracker.requestInstallReferrer(context)
        assertEquals(2, events.size)
        println("referrer events: ${events.map { it.first }}")
    }
}
