/*
 * Renders a map type picker. Every MapType entry appears as a cropped square image with its title
 * in a three-column grid, with back and confirm actions in the top bar and a banner ad in the
 * bottom bar. Tapping a tile only changes local selection state, which moves a green border onto
 * that tile. Nothing is passed out until the confirm button hands the current choice to
 * onSaveSetting, and back pops the navigation stack without saving. Each tap and action logs an
 * analytics event before doing its work.
 */
package app.camera.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import app.ads2.AdManager
import app.ads2.BannerAdGroupView
import app.model.MapType
import app.media.util.EventLogger
import app.navigation.LocalNavController
import com.elrino.gpscamera.R
import app.navigation.extensions.popIfPossible
import app.ui.components.ActionButton
import theme.textStyle
import screen.Scaffold

/**
 * mapTypeSelected only seeds the initial highlight. onSaveSetting receives the chosen type on
 * confirm, and this screen does not navigate away by itself after calling it.
 */
@Composable
fun MapTypeScreen(
    mapTypeSelected: MapType,
    onSaveSetting: (MapType?) -> Unit
) {
    val navController = LocalNavController.current
    // remember has no keys, so a new mapTypeSelected from the caller is ignored while this
    // composable stays in the composition. The user's pick survives recomposition but not leaving
    // the screen.
    var selectedMapType by remember { mutableStateOf(mapTypeSelected) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                actionTitle = stringResource(R.string.map_type_screen_title),
                action = {
                    EventLogger.logEvent("map_type_scr_back_click")
                    navController.popIfPossible()
                },
                icon = {
                    IconButton(
                        onClick = {
                            EventLogger.logEvent("map_type_scr_confirm_click")
                            onSaveSetting(selectedMapType)
                        },
                        modifier = Modifier
                            .size(48.dp)
                            .background(Color(0xFF34C759), CircleShape)
                    ) {
                        // The green circle carries no text, so the content description is what
                        // gives the confirm action an accessible label.
                        Icon(
                            imageVector = Icons.Default.Check,
                            tint = Color.White,
                            contentDescription = stringResource(R.string.confirm)
                        )
                    }
                },
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the same banner group as MapTypeComposables.content, but centred
                // horizontally instead of start-aligned.
                BannerAdGroupView(AdManager.bannerAll)
            }
        },
        content = {
            val entries = MapType.entries
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Items are indexed by position in MapType.entries, so the grid follows the enum's
                // declaration order. With three fixed columns, seven entries would fill rows of 3,
                // 3 and 1.
                items(count = entries.size) {
                    val mapType = entries[it]
                    // The title is resolved here so the semantics block below can use it as the
                    // image's accessible label, because the Image's own contentDescription is
                    // null.
                    val title = stringResource(id = mapType.titleRes)
                    Column(modifier = Modifier.fillMaxWidth(),
                         verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
                         horizontalAlignment = Alignment.CenterHorizontally) {
                        // Modifier order matters here. The clip comes before clickable so the
                        // press ripple is clipped to the rounded corners, and the border uses the
                        // same 20dp radius so it traces that clipped shape.
                        Image(painter = painterResource(id = mapType.imageRes),
                              contentDescription = null,
                              modifier = Modifier
                                  .aspectRatio(1f)
                                  .semantics { contentDescription = title }
                                  .clip(RoundedCornerShape(20.dp))
                                  .clickable {
                                      // The event name is built from the lowercased toString of
                                      // the entry. With the default enum toString, the Normal
                                      // entry logs map_type_scr_normal_click.
                                      EventLogger.logEvent("map_type_scr_${
                                          mapType.toString().lowercase()
                                      }_click")
                                      // Writing the state triggers recomposition. The border turns
                                      // green only where the tile equals selectedMapType, so
                                      // exactly one tile is highlighted at a time.
                                      selectedMapType = mapType
                                  }
                                  .border(
                                      width = 2.dp,
                                      color = if (selectedMapType == mapType) Color(
                                          0xFF34C759) else Color.Transparent,
                                      shape = RoundedCornerShape(20.dp)
                                  ),
                              contentScale = ContentScale.Crop)
                        // The title string is looked up again instead of reusing title, and both
                        // lookups yield the same text.
                        Text(text = stringResource(id = mapType.titleRes),
                             textAlign = TextAlign.Center,
                             style = textStyle(16, 500, Color.Black))
                    }
                }
            }
        }
    )
}
