/*
 * Turns AdMob revenue and click callbacks into analytics events logged through EventLogger; each
 * method logs exactly one event and keeps no state.
 */
package ads.interstitial

import android.content.Context
import androidx.core.os.bundleOf
import app.media.util.EventLogger
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

/** Reports ad revenue and clicks to analytics (Firebase's ad_impression event and its parameters). */
object AdTracker {
    /**
     * valueMicros is divided by one million to give currency units, so 250000 micros logs a value
     * of 0.25; ad_source is null when responseInfo is null.
     */
    fun trackRevenue(context: Context, adValue: AdValue, adUnitId: String, responseInfo: ResponseInfo?, format: AdFormat) =
        EventLogger.logEvent(
            "ad_impression",
            bundleOf(
                "ad_platform" to "admob",
                "ad_source" to responseInfo?.mediationAdapterClassName,
                "ad_format" to format.name,
                "ad_unit_name" to adUnitId,
                "value" to adValue.valueMicros / 1_000_000.0,
                "currency" to adValue.currencyCode,
            )
        )

    fun trackClick(context: Context, adUnitId: String) = EventLogger.logEvent("ad_click", bundleOf("ad_unit_name" to adUnitId))
}
