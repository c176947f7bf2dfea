/*
 * Shows one selectable card per ItemType entry, three to a row, inside a ConstraintLayout. The
 * caller's SnapshotStateList holds the indexes of the selected entries. Each card's click runs a
 * remembered ToggleSelectionAction that edits that list and calls onToggle, and the cards
 * recompose from the list. While enabled is false, a looping Lottie hint is drawn, centred on an
 * empty indicator box whose start offset is derived from the screen width.
 */
package app.ads

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import ui.modifiers.clipRounded
import app.onboarding.ItemType
import theme.AccentColor
import theme.textStyle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * itemsSelected is read and changed in place; enabled only decides whether the hint is shown and
 * is not applied to the card clicks.
 */
@Composable
fun SelectionGrid(
    onToggle: (Int) -> Unit = {},
    enabled: Boolean = false,
    itemsSelected: SnapshotStateList<Int>
) {
    // Start margin of the animation anchor: one card width (three cards after 80dp of padding and spacing) less 10dp
    val cardOffset = (LocalConfiguration.current.screenWidthDp - 80) / 3 - 10
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        val (grid, animation, indicator) = createRefs()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(grid, ParentEdgeConstraint)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // chunked(3) yields rows of three entries, and the last row holds the remainder,
                // so with seven entries it has one card.
                for (row in ItemType.entries.chunked(3)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        for (type in row) {
                            // The entry's position in ItemType.entries is the value stored in
                            // itemsSelected, so reordering the enum changes which card an existing
                            // index points to.
                            val idx = ItemType.entries.indexOf(type)
                            // Keyed on the list, index and callback, so the same handler object is
                            // reused across recompositions until one of them changes.
                            val toggleAction = remember(itemsSelected, idx, onToggle) {
                                ToggleSelectionAction(itemsSelected, idx, onToggle)
                            }
                            // selected is read from the snapshot list, so adding or removing idx
                            // recomposes this card with its new look.
                            ItemCard(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(96.dp)
                                    .clipRounded(10.dp)
                                    .clickable(onClick = toggleAction),
                                type = type,
                                selected = itemsSelected.contains(idx)
                            )
                        }
                    }
                }
            }
        }

        // Example: on a 360dp-wide screen, cardOffset is (360 - 80) / 3 - 10 = 93 - 10 = 83 with
        // integer division; keying on it rebuilds the constraint when the width changes.
        val indicatorConstraint = remember(grid, cardOffset) {
            IndicatorConstraint(grid, cardOffset)
        }
        // This empty box serves only as a position: 16dp below the grid's top and cardOffset dp in
        // from its start.
        Box(modifier = Modifier.constrainAs(indicator, indicatorConstraint))

        // The hint is composed only while enabled is false and leaves the composition once enabled
        // turns true.
        if (!enabled) {
            val fillConstraint = remember(indicator) {
                FillParentConstraint(indicator)
            }
            // The composition is null until the raw resource loads, so nothing is drawn at first;
            // Int.MAX_VALUE iterations keep the hint looping.
            LottieAnimation(
                rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.selection_hint)).value,
                modifier = Modifier
                    .size(114.dp)
                    .constrainAs(animation, fillConstraint),
                restartOnPlay = true,
                iterations = Int.MAX_VALUE,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

/**
 * Draws one card. Selection switches the tint, the border width and colour, and the check icon,
 * while the type supplies an optional icon and a title; the opt-in covers basicMarquee.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemCard(
    modifier: Modifier = Modifier,
    type: ItemType,
    selected: Boolean,
) {
    val borderSize = 10.dp
    Box(
        modifier = modifier
            .clipRounded(borderSize)
            .background(if (selected) AccentColor.copy(alpha = 0.15f) else Color.Unspecified)
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) AccentColor else Color.Black.copy(alpha = 0.1f),
                shape = RoundedCornerShape(borderSize)
            )
    ) {
        Image(
            painter = painterResource(if (selected) R.drawable.ic_checked else R.drawable.ic_unchecked),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 8.dp, end = 8.dp)
                .align(Alignment.TopEnd)
                .size(16.dp)
        )
        // With an icon, the column takes its natural height below 32dp of top padding; without
        // one, it fills 96dp so the title centres vertically.
        Column(
            modifier = (if (type.icon != null) Modifier else Modifier.height(96.dp))
                .fillMaxWidth()
                .padding(top = if (type.icon != null) 32.dp else 0.dp)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (type.icon != null) {
                Image(
                    painter = painterResource(type.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
            // basicMarquee scrolls a title that is too wide for the card instead of cutting it
            // off.
            Text(
                text = stringResource(type.title),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                textAlign = TextAlign.Center,
                style = textStyle(14, 400, Color.Black)
            )
        }
    }
}
