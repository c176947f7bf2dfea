// Stand-in for maps-compose (not served here; its renderer needs Google Play services): GoogleMap is
// a plain surface that lays each marker out at its latitude and longitude (Web Mercator, 256 dp per
// world at zoom 0, around the camera position), keeps the camera in CameraPositionState.position
// (changed by pinch, by drag, by its zoom buttons or by code), and passes on taps: a map click with
// the LatLng under the finger, a marker click to the marker's onClick. No tiles are drawn; the map
// type only picks the surface colour. Not the real library.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

enum class MapType { NONE, NORMAL, SATELLITE, TERRAIN, HYBRID }

data class MapProperties(val isMyLocationEnabled: Boolean = false, val mapType: MapType = MapType.NORMAL)

class CameraPositionState(position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)) {
    var position: CameraPosition by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

/** Map size in px at [zoom] for [tilePx] px per world at zoom 0. */
private fun worldSize(zoom: Float, tilePx: Float) = tilePx * 2.0.pow(zoom.toDouble())

private fun toWorld(latLng: LatLng, world: Double): Pair<Double, Double> {
    val s = sin(latLng.latitude * PI / 180).coerceIn(-0.9999, 0.9999)
    return (latLng.longitude + 180) / 360 * world to (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * world
}

private fun fromWorld(x: Double, y: Double, world: Double) =
    LatLng(atan(exp(PI * (1 - 2 * y / world))) * 360 / PI - 90, x / world * 360 - 180)

/** Where [latLng] shows on a view of [size] around the camera. */
private fun CameraPosition.toScreen(latLng: LatLng, size: IntSize, tilePx: Float): Offset {
    val world = worldSize(zoom, tilePx)
    val (cx, cy) = toWorld(target, world)
    val (x, y) = toWorld(latLng, world)
    return Offset((x - cx + size.width / 2.0).toFloat(), (y - cy + size.height / 2.0).toFloat())
}

/** The LatLng under [point] on a view of [size]. */
private fun CameraPosition.fromScreen(point: Offset, size: IntSize, tilePx: Float): LatLng {
    val world = worldSize(zoom, tilePx)
    val (cx, cy) = toWorld(target, world)
    return fromWorld(cx + point.x - size.width / 2.0, cy + point.y - size.height / 2.0, world)
}

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    onMapClick: (LatLng) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val surface = when (properties.mapType) {
        MapType.NONE -> Color.White
        MapType.NORMAL -> Color(0xFFE8E4D8)
        MapType.SATELLITE -> Color(0xFF3B4A3A)
        MapType.TERRAIN -> Color(0xFFD9E3C4)
        MapType.HYBRID -> Color(0xFF52604F)
    }
    fun zoomBy(step: Float) = cameraPositionState.position.let {
        cameraPositionState.position = CameraPosition.fromLatLngZoom(it.target, (it.zoom + step).coerceIn(0f, 21f))
    }
    Box(
        modifier
            .clipToBounds()
            .background(surface)
            // The label the real map view carries, so the map can be found and tapped.
            .semantics { contentDescription = "Google Map" }
            .pointerInput(cameraPositionState) {
                detectTransformGestures { centroid, pan, zoom, _ ->
                    val tile = 256.dp.toPx()
                    val old = cameraPositionState.position
                    val target = old.fromScreen(Offset(size.width / 2f, size.height / 2f) - pan, size, tile)
                    cameraPositionState.position =
                        CameraPosition.fromLatLngZoom(target, (old.zoom + log2(zoom)).coerceIn(0f, 21f))
                }
            }
            .pointerInput(cameraPositionState, onMapClick) {
                detectTapGestures { onMapClick(cameraPositionState.position.fromScreen(it, size, 256.dp.toPx())) }
            },
    ) {
        Layout(content, Modifier.fillMaxSize()) { measurables, constraints ->
            val camera = cameraPositionState.position
            val area = IntSize(constraints.maxWidth, constraints.maxHeight)
            val placed = measurables.map { it.measure(Constraints()) to it.layoutId as LatLng }
            layout(area.width, area.height) {
                // Anchored at the bottom centre, as a map pin.
                placed.forEach { (p, latLng) ->
                    val at = camera.toScreen(latLng, area, 256.dp.toPx())
                    p.place(at.x.roundToInt() - p.width / 2, at.y.roundToInt() - p.height)
                }
            }
        }
        // The zoom controls the real map shows by default.
        Column(Modifier.align(Alignment.BottomEnd).padding(8.dp)) {
            listOf("+" to "Zoom in", "−" to "Zoom out").forEach { (sign, label) ->
                Box(
                    Modifier.padding(2.dp).size(36.dp).background(Color.White)
                        .semantics { contentDescription = label }
                        .clickable { zoomBy(if (sign == "+") 1f else -1f) },
                    contentAlignment = Alignment.Center,
                ) { Text(sign, color = Color.Black) }
            }
        }
    }
}

/** A marker drawn as [content], at [state]'s position. onClick gets the marker's state. */
@Composable
fun MarkerComposable(
    vararg keys: Any,
    state: MarkerState = remember { MarkerState() },
    title: String? = null,
    onClick: (MarkerState) -> Boolean = { false },
    content: @Composable () -> Unit,
) {
    Box(
        Modifier.layoutId(state.position)
            .semantics { contentDescription = title ?: "" }
            .clickable { onClick(state) },
    ) { content() }
}

/** The default pin: a red dot at [state]'s position. */
@Composable
fun Marker(state: MarkerState = remember { MarkerState() }, title: String? = null) {
    Box(
        Modifier.layoutId(state.position).size(16.dp).background(Color(0xFFE53935), CircleShape)
            .semantics { contentDescription = title ?: "" },
    )
}
