package app.ads2

import ads.InterstitialAdGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/** Starts loading the interstitial group when the screen shows, so it is ready for the next show. */
@Composable
fun CreateInterstitial(interstitialAdGroup: InterstitialAdGroup) {
    val context = LocalContext.current
    LaunchedEffect(interstitialAdGroup) { interstitialAdGroup.loadAds(context) }
}
