package converter

import android.net.Uri
import app.camera.modes.MediaType

/** Room column conversions for the image table: MediaType and Uri are stored as text. */
class Converters {
    fun fromMediaType(value: MediaType): String = value.name

    fun toMediaType(value: String): MediaType = MediaType.valueOf(value)

    fun fromUri(value: Uri): String = value.toString()

    fun toUri(value: String): Uri = Uri.parse(value)
}
