// Stand-in for Firebase Crashlytics: one shared instance, which is all the app asks of it; not the real SDK.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
