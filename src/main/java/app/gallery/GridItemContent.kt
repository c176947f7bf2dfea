/*
 * Renders one square, tappable cell of the gallery grid and picks the Coil data source from the
 * item's stored thumbnail name or from the media itself. PhotoGrid builds one instance per cell,
 * passing the full list and an index. Clicks go through ItemClickAction, which hands the item's
 * URI to the callback. Videos also get a play icon centred over the thumbnail.
 */
package app.gallery

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.elrino.gpscamera.app.App
import app.model.LocatedImage
import androidx.compose.foundation.layout.padding
import ui.modifiers.outerShadow
import resources.R
import thumbnails.extractVideoFrame
import java.io.File

/**
 * context is used only to resolve stored thumbnail names under filesDir, while LocalContext builds
 * the request.
 */
class GridItemContent(private val collection: List<LocatedImage>, private val onItemClick: (Uri) -> Unit, private val context: Context) {

    @Composable
    fun drawItem(scope: LazyGridItemScope, index: Int) {
        // index must lie within collection; the grid passes 0 to size-1.
        val singleItem = collection[index]
        Box(contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier.aspectRatio(1f).fillMaxWidth().padding(10.dp)
                    .clickable(enabled = true) { ItemClickAction(onItemClick, singleItem).dispatchClick() }
            ) {
                val resources = LocalContext.current
                // Without a stored thumbnail, load from the media itself
                val imageRequest = ImageRequest.Builder(resources).data(
                    if (singleItem.thumbnail.isEmpty()) {
                        // A video without a thumbnail is decoded to a frame by extractVideoFrame,
                        // and an image loads straight from the URI's path as a file.
                        if (singleItem.mediaType.isVideo) {
                            singleItem.imageUri.extractVideoFrame(App.appData)
                        } else {
                            File(singleItem.imageUri.path.toString())
                        }
                    } else {
                        // A stored thumbnail is a name relative to the app's files directory, so
                        // "a.jpg" becomes filesDir/a.jpg.
                        File(context.filesDir, singleItem.thumbnail)
                    }
                ).diskCachePolicy(CachePolicy.DISABLED).memoryCachePolicy(CachePolicy.DISABLED).build()
                SubcomposeAsyncImage(
                    model = imageRequest,
                    contentDescription = "Thumbnail",
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                    loading = { LoadingPlaceholder.drawLoadingPlaceholder(this) },
                    error = { ErrorPlaceholder.drawErrorPlaceholder(this) },
                    contentScale = ContentScale.Crop
                )
            }
            // The play badge is half the cell width, capped at 64dp, and sits centred by the outer
            // box.
            if (singleItem.mediaType.isVideo) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play),
                    contentDescription = "play",
                    modifier = Modifier.fillMaxWidth(0.5f).sizeIn(maxWidth = 64.dp, maxHeight = 64.dp)
                        .outerShadow(4.dp, 4.dp, Color.Black.copy(alpha = 0.05f), CircleShape)
                )
            }
        }
    }

}
