/*
 * Logs a paid ad impression event to Firebase Analytics once per tier, using either the user's
 * tiers or the full tier list.
 */
package app.tracking2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

data class TrackingLabel(
  val userTiers: List<String>?,
  val fullTiers: List<String>,
) {
  constructor(fullTiers: Array<String>) : this(
      null,
      fullTiers.toList(),
  )

  fun logPaidAdImpression(context: Context?, bundle: Bundle) {
    context ?: return
    val currentUserTiers = userTiers
    // A null userTiers, which the array constructor sets, logs every fullTiers entry; an empty
    // list, or one whose first entry is user_default, logs nothing.
    if (currentUserTiers == null) {
      fullTiers.forEach {
        FirebaseAnalytics
          .getInstance(context)
          .logEvent("paid_ad_impression_$it", bundle)
      }
    } else {
      if (currentUserTiers.isEmpty()) return
      if (currentUserTiers[0] == "user_default") return
      currentUserTiers.forEach {
        FirebaseAnalytics
          .getInstance(context)
          .logEvent("paid_ad_impression_$it", bundle)
      }
    }
  }

  companion object {
    val allUserTiers = arrayOf("user_tier1", "user_tier2", "user_tier3")
  }
}
