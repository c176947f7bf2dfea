package ads.loading

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdView

/** One banner view; a new wrapper for each ad taken makes the state change even for the same view. */
class AdViewWrapper(val adView: AdView)

/**
 * Shows the current banner, or the previous one while the next loads; with neither, the empty
 * slot still takes the modifier's size.
 */
@Composable
fun AdViewContent(adView: AdViewWrapper?, previousAdView: AdViewWrapper?, modifier: Modifier) {
    val shown = adView ?: previousAdView
    if (shown == null) {
        Box(modifier)
        return
    }
    key(shown) {
        AndroidView(
            factory = { shown.adView.also { (it.parent as? ViewGroup)?.removeView(it) } },
            modifier = modifier
        )
    }
}

/** The activity a Compose context belongs to. */
fun Context.findActivity(): Activity {
    var context = this
    while (context !is Activity) context = (context as ContextWrapper).baseContext
    return context
}
