/*
 * Turns located images into map markers, grouped by an address level picked from the zoom, and
 * writes them into state the map reads; each call replaces the whole list.
 */
package collection.map

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import app.marker.Marker
import app.model.LocatedImage

internal class ClusterMarkersJob(
    private val images: List<LocatedImage>,
    private val markers: MutableState<List<Marker>>,
) {
    fun invokeForZoom(zoom: Float) {
        // For example, zoom 5 is above 3.5 but within 9, so images sharing addressAdmin become one
        // marker.
        val grouped = when {
            zoom <= 3.5f -> images.groupBy { it.countryName }
            zoom <= 9f -> images.groupBy { it.addressAdmin }
            zoom <= 14f -> images.groupBy { it.addressSubAdmin }
            else -> images.groupBy { it.addressLine }
        }

        // Each marker takes its position and name from its group's first image. A null name
        // becomes empty, and markers with latitude or longitude exactly 0.0 are dropped.
        val out = grouped.values.map { list ->
            val lat = list.first().latitude
            val lon = list.first().longitude
            val name = when {
                zoom <= 3.5f -> list.first().countryName
                zoom <= 9f -> list.first().addressAdmin
                zoom <= 14f -> list.first().addressSubAdmin
                else -> list.first().addressLine
            } ?: ""
            Marker(
                latLng = LatLng(lat, lon),
                listImage = list,
                name = name,
            )
        }.filter { markerItem ->
            markerItem.latLng.latitude != 0.0 && markerItem.latLng.longitude != 0.0
        }

        markers.value = out
    }
}
