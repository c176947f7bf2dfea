package app.marker

import app.model.LocatedImage
import com.google.android.gms.maps.model.LatLng

/**
 * A map marker: the images grouped at latLng under one name.
 */
data class Marker(
    val latLng: LatLng,
    val listImage: List<LocatedImage>,
    val name: String
)
