/*
 * Shows a photo picker screen: a horizontally scrolling row of folder chips sits above a
 * three-column grid of image thumbnails. The screen keeps no state of its own. The caller passes
 * in the selected folder and the image list, and the screen reports taps through callbacks. A
 * folder tap only calls onFolderClick, and the grid shows listImages exactly as given, without
 * filtering it by folder. Both the system back gesture and the top-bar action go to onBack.
 */
package editimage.grid

import app.model.PhotoFolder
import app.media.util.EventLogger
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import coil.compose.AsyncImage
import coil.request.ImageRequest
import screen.Scaffold
import app.ui.components.ActionButton
import gallery.media.MediaItem
import ui.modifiers.background
import ui.modifiers.clipRounded
import theme.ResourceProvider
import theme.textStyle

// count is the string resource id of the folder title
@Composable
fun ImageItemCard(
    selected: Boolean,
    count: Int,
    onItemClick: () -> Unit,
) {
    // Clipping comes before background, so the fill follows the 24dp rounded corners, and the
    // border uses the same radius to match. The padding is applied after clickable, so the whole
    // padded chip responds to taps.
    Box(
        modifier =
            Modifier
                .clipRounded(24.dp)
                .background(
                    if (selected) {
                        // The fill and text colours are swapped between the two states: a selected
                        // chip is primary-filled with white text, and an unselected chip is white
                        // with primary text.
                        ResourceProvider.primaryColor()
                    } else {
                        Color.White
                    },
                ).clickable { onItemClick() }
                .border(1.dp, ResourceProvider.primaryColor(), RoundedCornerShape(24.dp))
                .padding(horizontal = 16.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(count),
            style =
                textStyle(
                    12,
                    400,
                    if (selected) {
                        Color.White
                    } else {
                        ResourceProvider.primaryColor()
                    },
                ),
        )
    }
}


/**
 * folder only decides which chip is highlighted, and it defaults to PhotoFolder.All. onItemClick
 * receives the tapped image's uri.
 */
@Composable
fun ImageGrid(
    listImages: List<MediaItem>,
    folder: PhotoFolder = PhotoFolder.All,
    onItemClick: (Uri) -> Unit,
    onFolderClick: (PhotoFolder) -> Unit,
    onBack: () -> Unit = {},
) {
    // While this screen is composed, BackHandler takes the system back event instead of the
    // default behaviour. With the default empty onBack, pressing back therefore does nothing.
    BackHandler { onBack() }

    Scaffold(
        topBar = {
            ActionButton(
                actionTitle = stringResource(R.string.image_grid_title),
                action = {
                    onBack()
                },
            )
        },
        bottomBar = {},
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Horizontal scrolling keeps every PhotoFolder entry reachable when the chips are
            // wider than the screen.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Chips appear in the enum's declaration order, and exactly the one equal to
                // folder is drawn as selected.
                PhotoFolder.entries.forEach { item ->
                    ImageItemCard(selected = folder == item, count = item.titleRes, onItemClick = {
                        onFolderClick(item)
                    })
                }
            }
            // weight(1f) gives this box all the height left below the folder row. Center alignment
            // is only visible for the empty-list message, because the grid fills the whole box.
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .background(0xFFF2F2F7),
                contentAlignment = Alignment.Center,
            ) {
                // The empty message depends only on the list passed in, so an empty folder and a
                // list that has not loaded yet look the same.
                if (listImages.isEmpty()) {
                    Text(
                        stringResource(R.string.image_grid_empty),
                        style = textStyle(16, 400, Color.Black),
                    )
                } else {
                    // With three fixed columns, seven images fill three rows, and the last row
                    // holds one thumbnail.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // This empty item spans the full line (three cells) and has no height.
                        // Combined with the 8dp vertical spacing, it leaves an 8dp gap above the
                        // first row of thumbnails.
                        item(span = { GridItemSpan(maxLineSpan) }) {}
                        // aspectRatio(1f) keeps each cell square, and Crop fills that square. The
                        // click logs an analytics event before handing the uri to the caller.
                        items(listImages) { imageValue ->
                            AsyncImage(
                                model = ImageRequest
                                    .Builder(LocalContext.current)
                                    .data(imageValue.uri)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .fillMaxWidth()
                                    .clipRounded(8.dp)
                                    .clickable(onClick = {
                                        EventLogger.logEvent("edit_image_scr_image_click")
                                        onItemClick(imageValue.uri)
                                    }),
                                contentScale = ContentScale.Crop,
                            )
                        }
                        // The trailing empty full-width item adds the same 8dp gap below the last
                        // row.
                        item(span = { GridItemSpan(maxLineSpan) }) {}
                    }
                }
            }
        }
    }
}
