// Stand-in for com.ads.control's AppOpenManager (the app-open ad shown when the app comes back):
// it keeps the switches the app sets; no app-open ad is loaded or shown. Not the real library.
package com.ads.control.admob

class AppOpenManager private constructor() {
    private var isAppResumeEnabled = true
    private var isInterstitialShowing = false
    private var isResumeDisabledByClick = false

    fun enableAppResume() {
        isAppResumeEnabled = true
    }

    fun disableAppResume() {
        isAppResumeEnabled = false
    }

    /** An ad click leaves the app; the return from it shows no app-open ad. */
    fun disableAdResumeByClickAction() {
        isResumeDisabledByClick = true
    }

    fun setInterstitialShowing(showing: Boolean) {
        isInterstitialShowing = showing
    }

    companion object {
        private val instance = AppOpenManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
