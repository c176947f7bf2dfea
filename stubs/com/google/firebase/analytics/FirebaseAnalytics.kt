// Stand-in for Firebase Analytics: records events in memory (read them from `events`); not the real SDK.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events += name to params }
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
