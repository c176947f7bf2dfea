/*
 * Shows a modal bottom sheet for picking a stamp position, with every StampPosition entry laid out
 * in a two-column grid. PositionPickerSheet composes the sheet only while visible is true.
 * sheetContent keeps the pending choice in remembered state, seeded from the passed position.
 * Tapping a tile changes only that local choice, and the caller learns of it through onComplete.
 * The chevron and any sheet dismissal go through onDismissRequest, so closing the sheet hands
 * nothing back.
 */
package app.position

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.SheetDivider
import ui.modifiers.clipRounded
import stamp.StampPosition
import theme.IconColor
import theme.PrimaryColor
import theme.SelectedBackground
import theme.UnselectedBackground
import theme.textStyle

/**
 * The caller owns visibility: onComplete receives the selection but nothing here hides the sheet,
 * so the caller must set visible to false itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PositionPickerSheet(
    visible: Boolean,
    sheetState: SheetState,
    position: StampPosition,
    onDismissRequest: () -> Unit,
    onComplete: (StampPosition) -> Unit
) {
    // When visible turns false the sheet content leaves composition and its remembered selection
    // is dropped, so reopening seeds it again from the current position.
    if (visible) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            containerColor = Color.White,
            dragHandle = {},
            content = {
                sheetContent(position, onDismissRequest, onComplete)
            }
        )
    }
}

@Composable
private fun sheetContent(
    position: StampPosition,
    onClose: () -> Unit,
    onItemClick: (StampPosition) -> Unit
) {
    // remember has no key, so position is read only on first composition; a new position passed in
    // while the sheet stays open does not replace the selection already held.
    var positionSelected by remember { mutableStateOf(position) }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the chevron calls onClose, which is onDismissRequest, so the local selection
            // is discarded rather than reported.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "Chevron Right",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onClose() },
                tint = IconColor
            )
            // weight(1f) gives the title all the width left between the chevron and the complete
            // text, so it stays centred between them.
            Text(
                text = stringResource(R.string.position_title),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = textStyle(
                    18, 500, Color.Black
                )
            )
            // The chosen position is only reported when this text is tapped
            Text(
                text = stringResource(R.string.complete),
                modifier = Modifier.clickable { onItemClick(positionSelected) },
                textAlign = TextAlign.Center,
                style = textStyle(
                    16, 600, PrimaryColor
                )
            )
        }
        SheetDivider()
        // Fixed(2) puts entries in rows of two; for example, five entries would give three rows,
        // with the last row holding one tile.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each item compares itself with positionSelected, so changing that state recomposes
            // the tiles and moves the highlight to the tapped one.
            items(StampPosition.entries) { item ->
                val isSelected = positionSelected == item
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Clipping comes first so the ripple and background follow the rounded
                    // corners. clickable sits before padding, so the whole tile, padding included,
                    // takes taps. The border is applied after the background, so it is drawn over
                    // it.
                    Box(
                        modifier = Modifier
                            .clipRounded(4.dp)
                            .heightIn(min = 60.dp)
                            .fillMaxWidth()
                            .clickable {
                                positionSelected = item
                            }
                            .background(
                                if (isSelected) SelectedBackground else UnselectedBackground
                            )
                            .border(
                                2.dp,
                                if (isSelected) PrimaryColor else Color.Transparent,
                                RoundedCornerShape(4.dp)
                            )
                            .padding(10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(item.iconRes),
                            contentDescription = "Position",
                            modifier = Modifier
                                .width(30.dp)
                                .height(40.dp)
                        )
                    }

                    // A selected entry gets weight 500 and PrimaryColor, and the others get 400 in
                    // black, matching the border highlight on the tile above.
                    Text(
                        text = item.toString(),
                        textAlign = TextAlign.Center,
                        style = textStyle(
                            16, if (isSelected) {
                                500
                            } else {
                                400
                            }, if (isSelected) PrimaryColor else Color.Black
                        )
                    )
                }
            }
        }
        SheetFooter()
    }
}
