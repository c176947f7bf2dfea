package app.camera.controls

import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import theme.AccentColor

/** The zoom slider laid along the width. */
@Composable
fun HorizontalSlider(
    modifier: Modifier = Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        colors = SliderDefaults.colors(thumbColor = Color.White, activeTrackColor = AccentColor),
    )
}

/** The zoom slider laid along the height, its low end at the bottom. */
@Composable
fun VerticalSlider(
    modifier: Modifier = Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
) {
    HorizontalSlider(
        modifier
            .graphicsLayer { rotationZ = -90f }
            .layout { measurable, constraints ->
                // Measured with width and height swapped, then turned upright by the layer above.
                val placeable = measurable.measure(
                    Constraints(constraints.minHeight, constraints.maxHeight, constraints.minWidth, constraints.maxWidth),
                )
                layout(placeable.height, placeable.width) {
                    placeable.place(-(placeable.width - placeable.height) / 2, (placeable.width - placeable.height) / 2)
                }
            },
        value,
        onValueChange,
        valueRange,
    )
}
