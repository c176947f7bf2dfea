package app.media.util

import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.elrino.gpscamera.app.App
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale

object GeoUtils {
    /** The one Geocoder the lookups go through. */
    val geocoder: Geocoder by lazy { Geocoder(App.instance, Locale.getDefault()) }

    /**
     * Looks up the address at latLng with Android's Geocoder and hands the first match to onResult,
     * or null when there is none or the lookup fails.
     */
    fun reverseGeocode(latLng: LatLng, onResult: (Address?) -> Unit) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1) { onResult(it.firstOrNull()) }
            } else {
                @Suppress("DEPRECATION")
                onResult(geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull())
            }
        } catch (e: IOException) {
            onResult(null)
        }
    }

    /** The day of dateInMillis at hour:minute (seconds cleared), in the device's time zone. */
    fun combineDateWithTime(dateInMillis: Long, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateInMillis
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** value rounded half up to the given number of decimal places. */
    fun round(value: Double, places: Int): Double =
        BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()

    fun roundTo(value: Double, places: Int): String = round(value, places).toString()

    fun latitudeString(address: Address): String = roundTo(address.latitude, 6)

    fun longitudeString(address: Address): String = roundTo(address.longitude, 6)

    fun formatCoordinates(address: Address): String = "${latitudeString(address)}, ${longitudeString(address)}"

    /** The place's title (a manual address keeps its title here), or "" when it has none. */
    fun formatAddress(address: Address): String = address.featureName ?: ""
}
