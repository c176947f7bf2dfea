/*
 * Shows a bottom sheet where the user picks a font from a grid and then confirms it.
 * FontPickerSheet only decides whether the sheet exists and passes the caller's callbacks on.
 * buildSheetContent keeps a pending selection, seeded from the current fontType, and updates it as
 * tiles are tapped. It hands that selection to onComplete only when the confirm action is pressed,
 * so closing the sheet without confirming leaves the caller's value untouched.
 */
package app.position

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import stamp.FontType
import ui.modifiers.clipRounded
import theme.AccentColor
import theme.CardBackground
import theme.IconColor
import theme.SelectedBackground
import theme.textStyle
import app.ui.components.SheetDivider

/**
 * Visibility depends only on show. Confirming calls onComplete but does not change show, so the
 * caller has to clear it to close the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FontPickerSheet(
    show: Boolean,
    sheetState: SheetState,
    fontType: FontType,
    onDismissRequest: () -> Unit,
    onComplete: (FontType) -> Unit,
) {
    // When show turns false the sheet leaves composition, which discards the remembered selection
    // below, so the next opening starts again from fontType.
    if (show) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            containerColor = Color.White,
            dragHandle = {},
        ) {
            // onComplete is passed through as onItemClick, but it is only invoked by the confirm
            // text; a tile tap alone never reaches the caller.
            buildSheetContent(
                fontType = fontType,
                onClose = onDismissRequest,
                onItemClick = onComplete,
            )
        }
    }
}

@Composable
private fun buildSheetContent(
    fontType: FontType,
    onClose: () -> Unit,
    onItemClick: (FontType) -> Unit,
) {
    // remember has no key, so while the sheet stays open a new fontType from the caller does not
    // replace the pending choice. For example, if the sheet opens with A, the user taps B and the
    // caller then passes C, the state stays B.
    var fontSelected by remember {
        mutableStateOf(fontType)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The chevron closes through the same onDismissRequest the sheet uses for its own
            // dismissal, which throws away the pending choice.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "Chevron Right",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onClose() },
                tint = IconColor,
            )
            // weight(1f) gives the title all the width left between the chevron and the confirm
            // text, so its centred text sits between them.
            Text(
                text = stringResource(R.string.select_font),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = textStyle(18, 500, Color.Black),
            )
            // The chosen font is only reported when this action is tapped.
            Text(
                text = stringResource(R.string.confirm),
                modifier = Modifier.clickable { onItemClick(fontSelected) },
                textAlign = TextAlign.Center,
                style = textStyle(16, 600, AccentColor),
            )
        }
        SheetDivider()
        // Fixed(3) lays the fonts out three per row; for example, seven fonts make rows of 3, 3
        // and 1.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Tiles follow the order of FontType.list(), and isSelected marks whichever entry
            // equals the pending choice.
            items(FontType.list()) { item ->
                val isSelected = fontSelected == item
                // Tapping a tile only changes the local state. That recomposes the grid, moving
                // SelectedBackground and the accent border to the tapped tile, while the other
                // tiles get a transparent border.
                Box(
                    modifier = Modifier
                        .clipRounded(4.dp)
                        .heightIn(min = 48.dp)
                        .clickable { fontSelected = item }
                        .background(if (isSelected) SelectedBackground else CardBackground)
                        .border(
                            2.dp,
                            if (isSelected) AccentColor else Color.Transparent,
                            RoundedCornerShape(4.dp),
                        )
                        .padding(horizontal = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Every tile draws the same sample word in its own font family, so the tiles
                    // differ only by typeface.
                    Text(
                        text = "Text",
                        textAlign = TextAlign.Center,
                        style = textStyle(18, 400, Color.Black, fontFamily = item.fontFamily),
                    )
                }
            }
        }
        // Leaves a 20.dp gap below the grid at the bottom of the sheet.
        Spacer20()
    }
}
