package ads.loading

import ads.NativeAdGroup
import ads.model.AdStatus
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.isVisible
import com.elrino.gpscamera.R
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows the group's ready (or already shown) native ad in the given layout, whose root is a
 * NativeAdView holding ad_headline, ad_app_icon and ad_media. Until an ad is ready the group is
 * asked to load and the placeholder layout, if any, is shown; a failed load shows nothing.
 * onEvent receives the group's status names; onMediationChanged whether the ad came through
 * Meta (Facebook) mediation.
 */
@Composable
fun NativeAdContent(
    nativeAdGroup: NativeAdGroup,
    layoutRes: Int,
    modifier: Modifier = Modifier,
    placeholderLayoutId: Int? = null,
    iconRes: Int? = null,
    hideMedia: Boolean = false,
    onEvent: (String) -> Unit = {},
    onMediationChanged: (Boolean) -> Unit = {},
) {
    if (LocalInspectionMode.current) return
    val context = LocalContext.current
    val status by nativeAdGroup.statusFlow.collectAsState()
    LaunchedEffect(status) { onEvent(status.name) }
    // Finding no ready ad starts the group's load; its status change brings the ad in.
    val ad = remember(status) { nativeAdGroup.findReadyAd(context, includeShown = true)?.nativeAd }
    if (ad == null) {
        if (placeholderLayoutId != null && status != AdStatus.Failure) {
            AndroidView(factory = { LayoutInflater.from(it).inflate(placeholderLayoutId, FrameLayout(it), false) }, modifier = modifier)
        }
        return
    }
    LaunchedEffect(ad) {
        onMediationChanged(ad.responseInfo.mediationAdapterClassName?.contains("facebook", ignoreCase = true) == true)
    }
    AndroidView(
        factory = { LayoutInflater.from(it).inflate(layoutRes, FrameLayout(it), false) as NativeAdView },
        modifier = modifier,
        update = { view ->
            view.findViewById<TextView>(R.id.ad_headline)?.text = ad.headline
            if (iconRes != null) view.findViewById<ImageView>(R.id.ad_app_icon)?.setImageResource(iconRes)
            view.findViewById<View>(R.id.ad_media)?.isVisible = !hideMedia
            view.setNativeAd(ad)
        }
    )
}
