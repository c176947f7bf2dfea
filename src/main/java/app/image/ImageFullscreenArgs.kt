/*
 * Holds the one navigation argument of the full-screen image screen, the image Uri, and reads it
 * from the arguments Bundle.
 */
package app.image

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs

public data class ImageFullscreenArgs(
    public val imageUri: Uri,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ImageFullscreenArgs {
            // The class loader is set before reading a Parcelable so that unparcelling the Uri
            // finds the right classes.
            bundle.setClassLoader(ImageFullscreenArgs::class.java.classLoader)
            // The argument is required and has no default.
            if (!bundle.containsKey("imageUri")) {
                throw IllegalArgumentException("Required argument \"imageUri\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null is rejected too, because imageUri is non-null.
            val __imageUri = bundle.getParcelable<Uri>("imageUri")
                ?: throw IllegalArgumentException("Argument \"imageUri\" is marked as non-null but was passed a null value.")
            return ImageFullscreenArgs(__imageUri)
        }
    }
}
