package app.media.util

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/** The app's analytics events, reported to Firebase Analytics. */
object EventLogger {
    fun logEvent(name: String, params: Bundle? = null) = Firebase.analytics.logEvent(name, params)
}
