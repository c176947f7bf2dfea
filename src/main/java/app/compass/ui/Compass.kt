/*
 * Draws a compass with a heading readout, direction label and fixed arrow over a dial.
 * CompassScaffold turns the heading into an animated angle and passes it to a content lambda that
 * rotates the dial. The readout text follows initialRotation through its own separate animation.
 */
package app.compass.ui

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compass.heading.shortestDelta
import com.elrino.gpscamera.R
import theme.textStyle

@Composable
fun Compass(
    modifier: Modifier = Modifier,
    initialRotation: Float = 0f,
    size: Dp = 200.dp,
    heading: Int = 360
) {
    // Holds the readout's target angle. remember seeds it from initialRotation only on first
    // composition, so the effect below copies in later values.
    var rotation by remember { mutableFloatStateOf(initialRotation) }
    val degrees by animateFloatAsState(
        targetValue = rotation,
        animationSpec = tween(300),
        label = ""
    )

    LaunchedEffect(initialRotation) {
        rotation = initialRotation
    }

    // Splits the circle into 45-degree sectors centred on each compass point, e.g. 100 gives
    // "100°E"; 338 to 360, 0 to 22 and anything outside 0..360 fall to N.
    val label = when (heading) {
        in 23..67  -> "NE"
        in 68..112 -> "E"
        in 113..157 -> "SE"
        in 158..202 -> "S"
        in 203..247 -> "SW"
        in 248..292 -> "W"
        in 293..337 -> "NW"
        else       -> "N"
    }

    CompassScaffold(heading = heading) {degree ->
        Box(modifier = modifier) {
            Text(
                "${heading}°$label",
                Modifier.align(Alignment.Center).rotate(degrees),
                style = textStyle(18, 600, Color.Unspecified)
            )

            Box(modifier = Modifier.align(Alignment.Center)){
                Icon(
                    painter = painterResource(R.drawable.compass_arrow),
                    contentDescription = "Compass arrow",
                    modifier = Modifier.padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 18.dp).width(90.dp).height(108.dp),
                    tint = Color.Unspecified
                )
            }
            // The dial turns by the scaffold's animated angle plus 90, e.g. a delta of 0 gives
            // target 270 and a dial rotation of 360.
            Icon(
                painter = painterResource(R.drawable.compass_dial),
                contentDescription = "Compass",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(size)
                    .rotate(degree + 90f),
                tint = Color.Unspecified
            )

        }
    }

}



/**
 * Converts a heading into an angle animated over 300 ms with easing and hands it to the content
 * lambda, which decides how to draw with it.
 */
@Composable
fun CompassScaffold(
    heading: Int = 360,
    variantWidget: @Composable (Float) -> Unit
) {
    var prev by remember { mutableIntStateOf(0) }
    // prev is overwritten with each shortestDelta result during composition, so the next heading
    // is compared with that result rather than with the previous raw heading.
    val delta = shortestDelta(heading, prev).also { prev = it }

    // Equals 270 minus delta, e.g. delta 90 gives 180.
    val target = -(delta - 270).toFloat()
    val needle by animateFloatAsState(
        targetValue = target,
        animationSpec = tween(300, easing = LinearOutSlowInEasing),
        label = ""
    )

    variantWidget(needle)
}
