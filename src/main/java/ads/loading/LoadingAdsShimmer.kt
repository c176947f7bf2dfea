/*
 * Draws a grey placeholder card for an ad that is still loading: a rounded square beside two short
 * lines, then four full-width bars, all under a diagonal shimmer sweep. The one composable masks
 * its whole Box with a shimmer built from the private theme declared below it, so every bar and
 * the tinted background animate together.
 */
package ads.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.defaultShimmerTheme
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer

@Composable
fun LoadingAdsShimmer(modifier: Modifier = Modifier) {
    // ShimmerBounds.View ties the sweep to this Box's own bounds, and shimmer comes before
    // background and padding so the tinted fill and every child are drawn inside the masked layer.
    Box(
        modifier = modifier
            .shimmer(rememberShimmer(shimmerBounds = ShimmerBounds.View, theme = shimmerSpec))
            .background(Color(0x88EEEEEE))
            .padding(16.dp)
    ) {
        // matchParentSize does not count toward the Box's measured size, so the caller's modifier
        // must size the Box: the content needs 40 + 4×24 + 4×16 gaps = 200dp, plus 32dp of
        // padding, 232dp in all.
        Column(
            modifier = Modifier.matchParentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // RoundedCornerShape(20) is a percentage, giving 8dp corners on this 40dp square,
                // and clip comes before background so the fill is rounded.
                Spacer(modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20)).background(Color(0xFFDDDDDD)))
                // weight(1f) takes the width left after the square and the 16dp gap, and two 16dp
                // lines with an 8dp gap total 40dp, matching the square.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    Spacer(modifier = Modifier.fillMaxWidth().height(16.dp).background(Color(0xFFDDDDDD)))
                    Spacer(modifier = Modifier.fillMaxWidth().height(16.dp).background(Color(0xFFDDDDDD)))
                }
            }
            Spacer(modifier = Modifier.fillMaxWidth().height(24.dp).background(Color(0xFFDDDDDD)))
            Spacer(modifier = Modifier.fillMaxWidth().height(24.dp).background(Color(0xFFDDDDDD)))
            Spacer(modifier = Modifier.fillMaxWidth().height(24.dp).background(Color(0xFFDDDDDD)))
            Spacer(modifier = Modifier.fillMaxWidth().height(24.dp).background(Color(0xFFDDDDDD)))
        }
    }
}

// Shimmer theme: a fading highlight band sweeping every second after a one-second delay
private val shimmerSpec = defaultShimmerTheme.copy(
    animationSpec = infiniteRepeatable(
        animation = tween(1000, 1000, LinearEasing),
        repeatMode = RepeatMode.Restart
    ),
    blendMode = BlendMode.DstIn,
    rotation = 15f,
    shaderColors = listOf(
        Color.Unspecified.copy(alpha = 0f),
        Color.Unspecified.copy(alpha = 0.6f),
        Color.Unspecified.copy(alpha = 0f)
    ),
    shaderColorStops = null,
    shimmerWidth = 300.dp
)
