/*
 * Draws the splash screen: a full-screen box in the primary color stacks a background image, three
 * decor images that grow and drift as one progress value rises, a logo that rocks back and forth,
 * a spinner with a title, and optionally a banner ad. The public entry only passes its flag to the
 * private composable. Two animations drive all motion: an infinite rotation for the logo and a
 * one-shot Animatable for the decor. Children inside the Box paint in declaration order, so later
 * ones draw over earlier ones.
 */
package ui.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.home.padding.animatePadding
import app.location.NetworkMonitor
import com.elrino.gpscamera.R
import ads.loading.BannerAdContent
import kotlinx.coroutines.launch
import screen.Scaffold
import theme.PrimaryColor
import theme.titleTextStyle

object SplashScreen {
  @Composable
  fun showSplash(showAds: Boolean = false) = SplashContent(showAds=showAds)

  @Composable
  private fun SplashContent(showAds: Boolean = false) {
    val transition = rememberInfiniteTransition(label = "Infinite transition")
    // Swings between -10 and 10 degrees, each leg taking 1000 ms before reversing, so one full
    // back-and-forth lasts two seconds.
    val rotation by transition.animateFloat(
        initialValue = -10f,
        targetValue = 10f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "Radius animation"
    )
    // Remembered so recompositions keep the progress; it climbs once from 0 to 0.1 over 20 seconds
    // and then stays there.
    val ratio = remember { Animatable(.00f) }
    // Keyed on Unit, so the effect starts only when the screen enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) { launch { ratio.animateTo(.1f, tween(20_000)) } }
    Scaffold() {
      Box(
          modifier = Modifier
              .fillMaxSize()
              .background(PrimaryColor),
      ) {
        Image(painterResource(R.drawable.splash_background), "splash",
            modifier = Modifier.fillMaxWidth().align(Alignment.Center)
        )
        // Scale and vertical bias both follow ratio; at ratio 0.1 the scale is 0.1*100-2 = 8 and
        // the bias is 0.1-0.5 = -0.4, while at ratio 0 the bias is -0.5.
        Image(painterResource(R.drawable.splash_decor_left), "splash",
            modifier = Modifier.width(140.dp)
                .scale(ratio.value * 100 - 2)
                .align(
            BiasAlignment(-0.9f, ratio.value - .5f)
        )
        )
        // At ratio 0.1 the scale is 0.1*90-7 = 2 and the vertical bias is -0.7.
        Image(painterResource(R.drawable.splash_decor_center), "splash",
            modifier = Modifier.width(180.dp)
                .scale(ratio.value * 90 - 7)
                .align(
            BiasAlignment(0f, ratio.value - .8f)
        )
        )
        // At ratio 0.1 the scale is 5 and the vertical bias is -0.35.
        Image(painterResource(R.drawable.splash_decor_right), "splash",
            modifier = Modifier.width(150.dp)
                .scale(ratio.value * 100 - 5)
                .align(
            BiasAlignment(.7f, ratio.value - .45f)
        )
        )
        // The pivot at bottom-center (0.5, 1) makes the logo rock around its base rather than turn
        // about its middle.
        Image(painterResource(R.drawable.logo), "logo",
            modifier = Modifier
                .animatePadding()
                .height(200.dp)
                .width(223.dp)
                .graphicsLayer(
                    rotationZ = rotation,
                    transformOrigin = TransformOrigin(.5f, 1f))
                .align(BiasAlignment(0f, -.2f))
        )
        // The column is centered and then shifted 68 dp up, so the spinner and title sit above the
        // exact middle.
        Column(
            modifier = Modifier.align(Alignment.Center).offset(y = (-68).dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
          CircularProgressIndicator(modifier = Modifier.size(40.dp), color = Color.White)
          Text(
              text = stringResource(R.string.splash_title),
              modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
              style = titleTextStyle.copy(color = Color.White),
          )
        }
        // The banner needs both the flag and a live connection; it then spans the width on a white
        // strip across the center and paints over everything declared above it.
        if (showAds && NetworkMonitor.isConnectedNow()) Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .align(Alignment.Center)
        ) { BannerAdContent(AdManager.bannerSplash) }
      }
    }
  }

  /**
   * Returns the current value held by the given State.
   */
  fun readRotation(rotation: State<Float>) = rotation.value
}
