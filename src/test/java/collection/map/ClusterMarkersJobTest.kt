/*
 * Runs ClusterMarkersJob over six located photos at four zoom levels and checks which markers it
 * writes, by name and photo count.
 */
package collection.map

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.marker.Marker
import app.model.LocatedImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map's markers group the photos by country, admin area, sub-admin area or address line, by zoom. */
@RunWith(RobolectricTestRunner::class)
class ClusterMarkersJobTest {
    private fun photo(lat: Double, lng: Double, country: String, admin: String, subAdmin: String, line: String) = LocatedImage(
        latitude = lat, longitude = lng, imageUri = Uri.parse("file:///sdcard/Download/GPSCamera/$line.jpg"),
        addressLine = line, addressAdmin = admin, addressSubAdmin = subAdmin, countryName = country,
    )

    /**
     * Four photos are in France (three in Île-de-France, two of those in Paris) and one is in
     * Italy; the photo at 0,0 appears in no expected map at any zoom.
     */
    private val photos = listOf(
        photo(48.8584, 2.2945, "France", "Île-de-France", "Paris", "Champ de Mars"),
        photo(48.8606, 2.3376, "France", "Île-de-France", "Paris", "Louvre"),
        photo(48.8049, 2.1204, "France", "Île-de-France", "Yvelines", "Versailles"),
        photo(43.2951, 5.3745, "France", "Provence", "Bouches-du-Rhône", "Vieux-Port"),
        photo(41.8902, 12.4922, "Italy", "Lazio", "Roma", "Colosseo"),
        photo(0.0, 0.0, "Nowhere", "None", "None", "Null Island"),
    )

    /**
     * The job writes its result into the state passed in, and each marker must sit at its first
     * photo's latitude. Names become map keys, so two markers sharing a name would collapse into
     * one entry.
     */
    private fun markersAt(zoom: Float): Map<String, Int> {
        val markers = mutableStateOf(emptyList<Marker>())
        ClusterMarkersJob(photos, markers).invokeForZoom(zoom)
        markers.value.forEach { assertEquals(it.listImage.first().latitude, it.latLng.latitude, 0.0) }
        return markers.value.associate { it.name to it.listImage.size }
    }

    @Test
    fun groupsByZoomBand() {
        // From 3.5 to 15 the grouping narrows: by country, then admin area, then sub-admin area,
        // and finally one marker per address line.
        assertEquals(mapOf("France" to 4, "Italy" to 1), markersAt(3.5f))
        assertEquals(mapOf("Île-de-France" to 3, "Provence" to 1, "Lazio" to 1), markersAt(9f))
        assertEquals(mapOf("Paris" to 2, "Yvelines" to 1, "Bouches-du-Rhône" to 1, "Roma" to 1), markersAt(14f))
        assertEquals(
            mapOf("Champ de Mars" to 1, "Louvre" to 1, "Versailles" to 1, "Vieux-Port" to 1, "Colosseo" to 1),
            markersAt(15f),
        )
    }
}
