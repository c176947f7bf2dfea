/*
 * Shows the gallery as a three-column grid of thumbnails on a light grey background, or a centred
 * message when the list is empty. Each item cell is drawn by a GridItemContent, which reports taps
 * through onItemClick with the item's URI. Zero-height spacer cells above and below the items add
 * spacing at both ends.
 */
package app.gallery

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.LocatedImage
import ui.modifiers.background
import resources.R
import theme.textStyle

@Composable
fun ItemGrid(modifier: Modifier = Modifier, collection: List<LocatedImage>, onItemClick: (Uri) -> Unit) {

    val context = LocalContext.current

    // An empty list skips the grid entirely, so no spacer cells are produced.
    if (collection.isEmpty()) {
        Box(
            modifier = modifier.fillMaxSize().background(0xFFF2F2F7),
            contentAlignment = Alignment.Center
        ) {
            Text(text = stringResource(id = R.string.empty_collection), style = textStyle(15, 400, Color.Black))
        }
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3), /* Album Column 3 */
            modifier = modifier.fillMaxSize().background(0xFFF2F2F7).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // One full row of empty cells above and below the items
            items(3) { ItemSpacer.drawSpacer() }
            // A new GridItemContent is built for each cell, and index counts from 0 within this
            // block, not past the three leading spacers.
            items(collection.size) { index -> GridItemContent(collection, onItemClick, context).drawItem(this, index) }
            // Footers fill any partial last row first, so with 4 items two footers finish the last
            // item row and the third starts a new zero-height row.
            items(3) { FooterSpacer.drawFooterSpacer() }
        }
    }

}
