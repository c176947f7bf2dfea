/*
 * Builds the collection screen, which switches between an image grid and a map of clustered
 * images, and builds the map itself. CollectionScreen keeps the selected tab and hands rendering
 * to CollectionTabContent, which calls MarkerMap for the map tab. MarkerMap starts a
 * ClusterMarkersJob that regroups images whenever the camera zoom changes, writing into a markers
 * state. For each marker it launches LoadMarkerImageJob, which fills a bitmap list that decides
 * whether the marker is drawn. A marker click passes the marker's whole image list upward.
 */
package collection.map

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elrino.gpscamera.app.App
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import app.model.MapType
import app.marker.Marker
import app.model.LocatedImage
import ui.modifiers.background
import ui.modifiers.outerShadow
import com.elrino.gpscamera.R
import screen.Scaffold
import tab.CollectionTab
import app.camera.modes.mapType
import theme.textStyle
import app.toggle.Switch
import app.ui.components.ActionButton
import app.media.util.EventLogger
import app.media.util.PermissionUtils

/**
 * The collection and images on map screen.
 *
 * @param collection The list of [LocatedImage] to display.
 * @param loading When true, a loading indicator is shown instead of the map.
 * @param latLng The center of the map.
 * @param onItemClick The callback to invoke when an image is clicked.
 * @param onMarkerClick The callback to invoke when a clustered image is clicked in the map.
 * @param onDismiss The callback to invoke when the back button is clicked.
 */
@Composable
fun CollectionScreen(
    collection: List<LocatedImage>,
    loading: Boolean,
    latLng: LatLng?,
    mapType: MapType = MapType.Normal,
    onItemClick: (Uri) -> Unit,
    onMarkerClick: (List<LocatedImage>) -> Unit,
    onDismiss: () -> Unit = { },
) {
    // rememberSaveable keeps the selected tab across configuration changes, and the screen opens
    // on the map tab.
    var currentTab by rememberSaveable { mutableStateOf(CollectionTab.ImageOnMap) }

    // System back calls onDismiss, the same as the top bar's action.
    BackHandler { onDismiss() }

    Scaffold(
        topBar = {
            ActionButton(
                actionTitle = stringResource(id = R.string.collection_title),
                action = { onDismiss() },
            )
        },
        bottomBar = { },
    ) {
        Column(modifier = Modifier.fillMaxSize().background(0xFFF2F2F7)) {
            // Crossfades between tabs. A fresh CollectionTabContent is built with the current
            // arguments each time the content composes, and this AnimatedContentScope is passed
            // through to renderTab.
            AnimatedContent(
                targetState = currentTab,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "",
            ) { targetState ->
                CollectionTabContent(
                    collection = collection,
                    onItemClick = onItemClick,
                    loading = loading,
                    latLng = latLng,
                    mapType = mapType,
                    onMarkerClick = onMarkerClick,
                ).renderTab(this, targetState)
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .outerShadow(10.dp, 4.dp, Color.Black.copy(alpha = 0.2f), RoundedCornerShape(1.dp))
                    .background(Color.White)
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.map_toggle_label),
                    modifier = Modifier.weight(1f),
                    style = textStyle(16, 500, Color.Black),
                )

                // The switch is on while the map tab shows. Each toggle logs a screen event before
                // changing the tab, and the change then animates through AnimatedContent above.
                Switch(
                    checked = currentTab == CollectionTab.ImageOnMap,
                    onCheckedChange = { isImageOnMapVisible ->
                        if (isImageOnMapVisible) {
                            EventLogger.logEvent("image_on_map_scr")
                            currentTab = CollectionTab.ImageOnMap
                        } else {
                            EventLogger.logEvent("collection_scr")
                            currentTab = CollectionTab.Collection
                        }
                    },
                )
            }
        }
    }
}

/**
 * Google maps api to show images on map.
 */
@Composable
fun MarkerMap(
    collection: List<LocatedImage>,
    latLng: LatLng?,
    mapType: MapType = MapType.Normal,
    onMarkerClick: (List<LocatedImage>) -> Unit,
) {

    // The load job uses this context for display density and for file access.
    val context = LocalContext.current
    // Tied to MarkerMap's lifetime, so image loads launched into it are cancelled when MarkerMap
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Computed on every composition. Below Android 13 without location permission, a message
    // replaces the map; from Android 13 on, the map shows whatever the permission state.
    val showPermissionSettingError =
        !PermissionUtils.hasLocationPermissions(App.instance) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU

    // Maintain a list that contains clustered images based on their location.
    val markers = remember { mutableStateOf(emptyList<Marker>()) }

    // Sets the initial camera only, since the state is remembered. It uses the given latLng at
    // zoom 15, else the first image's position at zoom 15, else latitude and longitude 0 at zoom
    // 0.
    val cameraPositionState: CameraPositionState = rememberCameraPositionState {
        position = if (latLng != null) {
            CameraPosition.fromLatLngZoom(latLng, 15f)
        } else {
            if (collection.isNotEmpty()) {
                CameraPosition.fromLatLngZoom(
                    LatLng(collection[0].latitude, collection[0].longitude), 15f,
                )
            } else {
                CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)
            }
        }
    }

    // Keyed on Unit, so it starts once while MarkerMap stays composed and keeps the collection
    // from that first run. snapshotFlow emits the zoom on each camera change, distinctUntilChanged
    // drops pans that keep the zoom, and invokeForZoom runs for each new value, starting with the
    // initial zoom.
    LaunchedEffect(Unit) {
        ClusterMarkersJob(collection, markers).run {
            snapshotFlow { cameraPositionState.position.zoom }
                .distinctUntilChanged()
                .collectLatest { invokeForZoom(it) }
        }
    }

    if (showPermissionSettingError) {
        // The Box has no alignment, so the message sits at the top start, padded 32dp on each
        // side.
        Box(modifier = Modifier.fillMaxSize()) {
            Text(
                text = stringResource(id = R.string.permission_required),
                modifier = Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = textStyle(16, 500, Color.Black),
            )
        }
    } else {
        // isMyLocationEnabled is on, and the tile type comes from the MapType argument.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(isMyLocationEnabled = true, mapType = mapType.mapType),
        ) {
            // Reading markers.value here makes the map content recompose whenever the cluster job
            // publishes a new list, for example after a zoom change.
            for (marker in markers.value) {
                // Starts at the marker's image count; the load job sets the same count again once
                // the bitmap is ready.
                val imageCount = remember { mutableIntStateOf(marker.listImage.size) }
                // Stays empty until the image loads, and the marker is not drawn while it is
                // empty. If decoding yields no bitmap, it stays empty and the marker never
                // appears.
                val bitmaps = remember { mutableStateListOf<Bitmap>() }

                // Restarts when the marker changes. The work is launched in the screen's coroutine
                // scope, not this effect's, so it keeps running after the effect is cancelled and
                // ends only with MarkerMap.
                LaunchedEffect(marker) {
                    LoadMarkerImageJob(scope, marker, bitmaps, imageCount, context).invoke()
                }

                if (bitmaps.isNotEmpty()) {
                    // The imageCount and first bitmap are the keys for re-rendering the icon. Returning
                    // true from onClick consumes the click, so the map's default marker click
                    // handling is skipped.
                    MarkerComposable(
                        imageCount.intValue,
                        bitmaps.firstOrNull() ?: "",
                        state = MarkerState(position = marker.latLng),
                        title = marker.name,
                        onClick = {
                            onMarkerClick(marker.listImage)
                            true
                        },
                    ) {
                        // The Box stacks the count text over the thumbnail. bitmaps.first() cannot
                        // fail here because this content runs only when the list is non-empty.
                        Box {
                            Image(
                                bitmap = bitmaps.first().asImageBitmap(),
                                contentDescription = null,
                            )
                            // The badge shows the image count held in imageCount.
                            Text(text = imageCount.intValue.toString())
                        }
                    }
                }
            }
        }
    }
}
