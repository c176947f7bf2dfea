/*
 * Displays, in Compose, the image at the URI passed in the navigation arguments, after loading it
 * through ImageStorage.loadRotatedBitmap.
 */
package com.elrino.gpscamera.ui.screen.imagefullscreen

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.navArgs
import app.ixneren.ImageStorage
import app.image.Image
import app.image.ImageFullscreenArgs
import screen.BaseScreenFragment

/**
 * Fullscreen preview of the image given in the navigation arguments.
 */
class ImageFullscreenFragment : BaseScreenFragment() {
    private val args by navArgs<ImageFullscreenArgs>()

    @Composable
    override fun Content() {
        // The load runs inside composition without remember, so it runs again on each
        // recomposition of Content.
        val uri = ImageStorage.loadRotatedBitmap(args.imageUri)
        Image(uri)
    }
}
