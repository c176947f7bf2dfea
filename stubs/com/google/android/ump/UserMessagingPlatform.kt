// Stand-in for Google's User Messaging Platform (consent): no consent form is served here, so
// consent is not required and ads may be requested. Not the real SDK.
package com.google.android.ump

import android.content.Context

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = ConsentInformation
}

object ConsentInformation {
    fun canRequestAds() = true
}
