// Stand-in for Google Mobile Ads' banner view (see MobileAds.kt): a load shows the placeholder in
// the view and reports it loaded; the impression is reported once the view is on screen. Not the
// real SDK.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize = AdSize.BANNER
    var adListener: AdListener? = null
    private var impressionDue = false

    init {
        setOnClickListener { adListener?.onAdClicked() }
    }

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            removeAllViews()
            addView(placeholderAd(context), LayoutParams(LayoutParams.MATCH_PARENT, (adSize.height * resources.displayMetrics.density).toInt()))
            impressionDue = true
            adListener?.onAdLoaded()
            if (isAttachedToWindow) reportImpression()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reportImpression()
    }

    private fun reportImpression() {
        if (!impressionDue) return
        impressionDue = false
        adListener?.onAdImpression()
    }

    fun destroy() {
        removeAllViews()
        adListener = null
    }
}

/** The placeholder every stand-in ad shows: a grey box with the word "Ad". */
internal fun placeholderAd(context: Context) = TextView(context).apply {
    text = "Ad"
    gravity = Gravity.CENTER
    setTextColor(Color.DKGRAY)
    setBackgroundColor(Color.LTGRAY)
}
