/*
 * Builds the navigation actions for leaving the image preview: one opens the full-screen preview
 * and carries the image uri, the other returns to main. The uri travels in a Bundle under the key
 * imageUri, which is the key a receiving screen reads it by.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.preview

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.navigation.directions.ProfileDirections
import com.elrino.gpscamera.R
import java.io.Serializable

class PreviewImageDirections private constructor() {
    private data class ActionPreviewToFull(
        val imageUri: Uri
    ) : NavDirections {
        override val actionId = R.id.action_preview_to_full
        override val arguments: Bundle
            get() = Bundle().apply {
                // android.net.Uri implements Parcelable, so this first branch is the one taken;
                // the other branches only matter for argument types that are not Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    putParcelable("imageUri", imageUri as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    putSerializable("imageUri", imageUri as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    companion object {
        fun toFullPreview(imageUri: Uri): NavDirections = ActionPreviewToFull(imageUri)
        fun toBack(): NavDirections = ProfileDirections.toMain()
    }
}
