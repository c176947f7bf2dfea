// Stand-in for com.ads.control's consent helper: asks the consent stand-in (UMP) whether ads may
// be requested. Not the real library.
package com.ads.control.admob

import android.content.Context
import com.google.android.ump.UserMessagingPlatform

object AdsConsentManager {
    @JvmStatic
    fun canRequestAds(context: Context) = UserMessagingPlatform.getConsentInformation(context).canRequestAds()
}
