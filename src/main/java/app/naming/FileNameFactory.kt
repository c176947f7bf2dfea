package app.naming

import app.model.AppSettings
import app.model.LocatedImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Builds saved files' names from the file-name setting, and reads the setting's stored form. */
object FileNameFactory {

    /**
     * The enabled parts joined by "_" (date and time, address, latitude and longitude), then the
     * media type's extension. With no part enabled the time in milliseconds names the file.
     */
    fun buildFileName(settings: AppSettings, image: LocatedImage): String {
        val parts = buildList {
            if (settings.dateTime) add(SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()))
            if (settings.address) image.addressLine?.let { add(it.replace(Regex("[\\\\/:*?\"<>|,\\s]+"), "_").trim('_')) }
            if (settings.latLong) add("${image.latitude}_${image.longitude}")
        }.filter { it.isNotEmpty() }
        val name = parts.joinToString("_").ifEmpty { System.currentTimeMillis().toString() }
        return name + image.mediaType.extension
    }

    /** Parses "dateTime,address,latLong" as fromAppSettings writes it; anything else gives the defaults. */
    fun parseSettings(value: String): AppSettings {
        val parts = value.split(",").map { it.toBooleanStrictOrNull() }
        if (parts.size != 3 || parts.any { it == null }) return AppSettings()
        return AppSettings(dateTime = parts[0]!!, address = parts[1]!!, latLong = parts[2]!!)
    }
}
