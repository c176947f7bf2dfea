/*
 * Forwards a grid item's image URI to the click callback when dispatched.
 */
package app.gallery

import android.net.Uri
import app.model.LocatedImage

class ItemClickAction(private val onItemClick: (Uri) -> Unit, private val item: LocatedImage) {

    fun dispatchClick() {
        onItemClick(item.imageUri)
    }
}
