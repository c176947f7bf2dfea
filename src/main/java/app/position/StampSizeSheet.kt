/*
 * Shows a bottom sheet for choosing a stamp size: a header with a back chevron, title and complete
 * action, a divider, a three-column grid of every StampSize with a scaled sample and its label,
 * and a footer. The highlighted choice lives in sizeSelected, seeded from size when the sheet
 * content first composes. Neither header action closes the sheet by itself; it closes only when
 * the caller turns visible off.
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
import app.ui.components.SheetDivider
import com.elrino.gpscamera.R
import stamp.StampSize
import theme.IconColor
import theme.PrimaryColor
import theme.SelectedBackground
import theme.UnselectedBackground
import theme.textStyle
import ui.modifiers.clipRounded

/**
 * The stamp size sheet, built like PositionPickerSheet: a tap picks a size locally and only the complete
 * text reports it to onComplete; dismissing reports nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StampSizeSheet(
    visible: Boolean,
    sheetState: SheetState,
    size: StampSize,
    onDismissRequest: () -> Unit,
    onComplete: (StampSize) -> Unit
) {
    // When visible turns false the whole sheet leaves composition, dropping sizeSelected, so each
    // reopening starts again from size.
    if (visible) {
        // An empty dragHandle lambda draws no handle above the content.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            containerColor = Color.White,
            dragHandle = {},
        ) {
            // remember has no key, so a new size passed while the sheet stays open does not change
            // sizeSelected.
            var sizeSelected by remember { mutableStateOf(size) }
            Column {
                // The title's weight of 1f takes all width left by the chevron and the complete
                // text, pushing those two to the edges.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The chevron calls the same onDismissRequest as a swipe or outside tap, so
                    // the local pick is dropped.
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = "Chevron Right",
                        modifier = Modifier.size(24.dp).clickable { onDismissRequest() },
                        tint = IconColor
                    )
                    Text(
                        text = stringResource(R.string.stamp_size),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = textStyle(18, 500, Color.Black)
                    )
                    // Passes sizeSelected even when it still equals size, so onComplete runs on
                    // every tap of Complete.
                    Text(
                        text = stringResource(R.string.complete),
                        modifier = Modifier.clickable { onComplete(sizeSelected) },
                        textAlign = TextAlign.Center,
                        style = textStyle(16, 600, PrimaryColor)
                    )
                }
                SheetDivider()
                // Fixed(3) wraps the entries into rows of three, left to right; five entries, say,
                // would give rows of three and two. Only horizontal spacing is set, so rows get no
                // gap beyond each cell's own layout.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.padding(20.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // isSelected compares enum values, and sizeSelected always holds one entry, so
                    // exactly one cell is highlighted.
                    items(StampSize.entries) { item ->
                        val isSelected = sizeSelected == item
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The sample text is drawn at the size's scale.
                            Box(
                                modifier = Modifier
                                    .clipRounded(4.dp)
                                    .heightIn(min = 60.dp)
                                    .fillMaxWidth()
                                    .clickable { sizeSelected = item }
                                    .background(if (isSelected) SelectedBackground else UnselectedBackground)
                                    .border(2.dp, if (isSelected) PrimaryColor else Color.Transparent, RoundedCornerShape(4.dp))
                                    .padding(10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The sample size is 16 times the scale, cut to an Int: a scale of
                                // 1.25 gives 20, and 0.9 gives 14.4, cut to 14.
                                Text(text = "Aa", style = textStyle((16 * item.scale).toInt(), 500, Color.Black))
                            }
                            Text(
                                text = stringResource(item.labelRes),
                                textAlign = TextAlign.Center,
                                style = textStyle(16, if (isSelected) 500 else 400, if (isSelected) PrimaryColor else Color.Black)
                            )
                        }
                    }
                }
                SheetFooter()
            }
        }
    }
}
