/*
 * Fetches the Google Play install referrer through the Adjust SDK and reports it as an analytics
 * event, at most once per successful read. requestInstallReferrer returns early once ReferrerStore
 * says the referrer was saved; otherwise the listener gets the result asynchronously, sends
 * referrer and version in a tracking_install event, and only then marks the store. A failed read
 * logs tracking_install_fail and leaves the store unmarked, so the next request tries again.
 */
package app.tracking

import android.content.Context
import android.util.Log
import app.media.util.EventLogger
import androidx.core.os.bundleOf
import com.adjust.sdk.Adjust
import com.adjust.sdk.GooglePlayInstallReferrerDetails
import com.adjust.sdk.OnGooglePlayInstallReferrerReadListener
import prefs.ReferrerStore

object InstallReferrerTracker {
    private val logTag = "ExampleReferrer"
    fun requestInstallReferrer(context: Context) {
        if (ReferrerStore.isSaved(context)) return
        Adjust.getGooglePlayInstallReferrer(
            context.applicationContext,
            InstallReferrerListener(context),
        )
    }

    class InstallReferrerListener(private val context: Context) : OnGooglePlayInstallReferrerReadListener {
        /**
         * The failure message is discarded; only the event name is recorded.
         */
        override fun onFail(message: String?) {
            EventLogger.logEvent("tracking_install_fail", null)
        }

        override fun onInstallReferrerRead(referrerDetails: GooglePlayInstallReferrerDetails) {
            Log.i(logTag, "onInstallReferrerRead: ${referrerDetails.installReferrer}")
            Log.i(logTag, "onInstallReferrerRead: ${referrerDetails.installVersion}")
            val bundle = bundleOf()
            bundle.putString("referrer", referrerDetails.installReferrer)
            bundle.putString("version", referrerDetails.installVersion)
            EventLogger.logEvent("tracking_install", bundle)
            ReferrerStore.markSaved(context, true)
        }
    }
}
