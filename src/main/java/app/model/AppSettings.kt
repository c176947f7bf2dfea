package app.model

import android.net.Uri
import app.naming.FileNameFactory

/**
 * Which parts make up a saved photo's file name (the file-name setting). fileName is the preview
 * shown in settings, built from a sample location.
 */
data class AppSettings(
    val dateTime: Boolean = true,
    val address: Boolean = false,
    val latLong: Boolean = false,
) {
    val fileName: String
        get() = FileNameFactory.buildFileName(
            this, LocatedImage(latitude = 21.0285, longitude = 105.8542, imageUri = Uri.EMPTY, addressLine = "Address")
        )
}

/** Reads the stored file-name setting. */
fun String.toAppSettings(): AppSettings = FileNameFactory.parseSettings(this)

/** The stored form of the setting, e.g. "true,false,true". */
fun AppSettings.fromAppSettings(): String = "$dateTime,$address,$latLong"
