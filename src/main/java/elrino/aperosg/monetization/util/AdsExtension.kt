/*
 * Extension functions that let an activity or fragment show banner and native ads inside a
 * FrameLayout container. For banners, the group's status flow is collected and each status is
 * passed to internalShowBannerAd, which shows a loading view, inserts the ready AdView or hides
 * the container. For native ads, the container's children are replaced by one ComposeView that
 * hosts NativeAdContent and forwards its string events to an optional AdsHost. Any exception
 * thrown while updating views is printed, and the container is then hidden.
 */
@file:Keep

package elrino.aperosg.monetization.util

import ads.BannerAdGroup
import ads.NativeAdGroup
import ads.loading.NativeAdContent
import ads2.collectInActivity
import ads2.collectInFragment
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.elrino.gpscamera.R
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import ads.model.AdStatus
import ads.AdsHost
import kotlinx.coroutines.Job

/**
 * Returns null without collecting anything when the layout is null. Otherwise each emitted status
 * is rendered into the layout, with this activity as the context.
 */
@JvmOverloads
fun AppCompatActivity.showBannerAd(
    adGroup: BannerAdGroup,
    layout: FrameLayout?,
    keepInCurrentView: Boolean = true
): Job? {
    if (layout == null) return null
    return collectInActivity(adGroup.statusFlow) {
        internalShowBannerAd(
            context = this@showBannerAd,
            status = it,
            inflater = layoutInflater,
            adGroup = adGroup,
            layout = layout,
            keepInCurrentView = keepInCurrentView
        )
    }
}

@JvmOverloads
fun Fragment.showBannerAd(
    adGroup: BannerAdGroup,
    layout: FrameLayout?,
    keepInCurrentView: Boolean = true
): Job? {
    if (layout == null) return null
    return collectInFragment(adGroup.statusFlow) {
        // Uses the hosting activity as the context, so requireActivity throws if the fragment is
        // detached when a status arrives.
        internalShowBannerAd(
            context = requireActivity(),
            status = it,
            inflater = layoutInflater,
            adGroup = adGroup,
            layout = layout,
            keepInCurrentView = keepInCurrentView
        )
    }
}

@JvmOverloads
fun AppCompatActivity.showNativeAd(
    adGroup: NativeAdGroup,
    layout: FrameLayout?,
    styleRes: Int,
    iconRes: Int? = null,
    showMedia: Boolean = true,
    listener: AdsHost? = null
) {
    if (layout == null) return
    innerShowNativeAd(
        context = this,
        adGroup = adGroup,
        layout = layout,
        styleRes = styleRes,
        iconRes = iconRes,
        showMedia = showMedia,
        onCallback = { listener?.onEvent(it) }
    )
}

@JvmOverloads
fun Fragment.showNativeAd(
    adGroup: NativeAdGroup,
    layout: FrameLayout?,
    styleRes: Int,
    iconRes: Int? = null,
    showMedia: Boolean = true,
    listener: AdsHost? = null
) {
    if (layout == null) return
    // Unlike the banner variant, this runs once and returns nothing.
    innerShowNativeAd(
        context = requireContext(),
        adGroup = adGroup,
        layout = layout,
        styleRes = styleRes,
        iconRes = iconRes,
        showMedia = showMedia,
        onCallback = { listener?.onEvent(it) }
    )
}

/**
 * Failure hides the layout, Loading shows a placeholder and Ready inserts the AdView. None and
 * Shown leave the layout unchanged.
 */
private fun internalShowBannerAd(
    context: Activity,
    status: AdStatus,
    inflater: LayoutInflater,
    adGroup: BannerAdGroup,
    layout: FrameLayout,
    keepInCurrentView: Boolean = true,
) {
    try {
        when (status) {
            AdStatus.Failure -> {
                // An already shown banner stays in place when requested
                val currentAdCount = layout.children.filterIsInstance<AdView>().count()
                if (currentAdCount > 0 && keepInCurrentView) return
                layout.visibility = View.GONE
            }

            AdStatus.Loading -> {
                // Visibility is set before the early return, so a container hidden by an earlier
                // Failure reappears with its kept banner.
                layout.visibility = View.VISIBLE

                val currentAdCount = layout.children.filterIsInstance<AdView>().count()
                if (currentAdCount > 0 && keepInCurrentView) return

                // Clears any earlier placeholder or banner, so the loading view becomes the only
                // child.
                layout.removeAllViews()
                val root = inflater.inflate(
                    /* resource = */ R.layout.loading_layout,
                    /* root = */ layout,
                    /* attachToRoot = */ false
                )
                layout.addView(root)
            }

            AdStatus.Ready -> {
                layout.visibility = View.VISIBLE

                // When no ready ad is returned, the layout stays visible with its current content,
                // for example the loading view.
                val adView = adGroup.getReadyAd(context) ?: return
                try {
                    layout.removeAllViews()
                    // A View can have only one parent, and addView throws if the AdView is still
                    // attached elsewhere, so it is detached first.
                    if (adView.parent != null) (adView.parent as ViewGroup).removeView(adView)
                    layout.addView(adView)
                    layout.post {
                        layout.requestFocus()
                        layout.requestLayout()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    layout.visibility = View.GONE
                }
            }

            AdStatus.None, AdStatus.Shown -> {}
        }
    } catch (e: Exception) {
        e.printStackTrace()
        layout.visibility = View.GONE
    }
}

private fun innerShowNativeAd(
    context: Context,
    adGroup: NativeAdGroup,
    layout: FrameLayout,
    styleRes: Int,
    iconRes: Int? = null,
    showMedia: Boolean = true,
    onCallback: (String) -> Unit = {},
) {
    try {
        // Dropping earlier content, including a previous ComposeView, means repeated calls leave a
        // single ad view.
        if (layout.childCount > 0) layout.removeAllViews()
        val composeView = ComposeView(context)
        composeView.setContent {
            NativeAdContent(
                nativeAdGroup = adGroup,
                layoutRes = styleRes,
                iconRes = iconRes,
                hideMedia = !showMedia,
                onEvent = { onCallback(it) }
            )
        }
        layout.addView(composeView)
    } catch (e: Exception) {
        e.printStackTrace()
        layout.visibility = View.GONE
    }
}

// The listener calls of the activity and fragment showNativeAd, as the invokers in ads2
// make them.
fun onActivityNativeAdEvent(listener: AdsHost?, event: String?) = listener?.onEvent(event)

/**
 * Behaves exactly like the activity variant, and a null listener yields null.
 */
fun onFragmentNativeAdEvent(listener: AdsHost?, event: String?) = onActivityNativeAdEvent(listener, event)
