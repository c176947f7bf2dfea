/*
 * Builds navigation directions out of the preview screen. The full-screen and edit actions carry
 * the image Uri under the "imageUri" key, while the home action delegates to AboutDirections.
 */
package com.elrino.gpscamera.ui.screen.camera

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import app.navigation.directions.AboutDirections
import resources.R

abstract class PreviewDirections {

    /**
     * As a data class, two of these actions with equal Uris compare equal.
     */
    private data class ActionPreviewToFull(
        val imageUri: Uri,
    ) : NavDirections {
        override val actionId: Int = R.id.action_preview_to_full

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments.
                val result = Bundle()
                // android.net.Uri implements Parcelable, so the first branch is the one taken; the
                // later branches cover argument types that do not.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    result.putParcelable("imageUri", this.imageUri as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    result.putSerializable("imageUri", this.imageUri as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    companion object {

        fun toHomeAction(): NavDirections =
            AboutDirections.toHome()

        /** Navigates to the full-screen view of the given image. */
        fun toFullAction(imageUri: Uri): NavDirections = ActionPreviewToFull(imageUri)

        /** Opens the edit-image flow with the given image as its "imageUri" argument. */
        fun toEdit(imageUri: Uri): NavDirections = object : NavDirections {
            override val actionId: Int = R.id.action_edit_image
            // Unlike ActionPreviewToFull, this Bundle is built once when the object is created,
            // and the anonymous object compares by identity.
            override val arguments: Bundle = Bundle().apply { putParcelable("imageUri", imageUri) }
        }
    }

}
