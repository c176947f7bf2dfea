/*
 * Shows a clickable tile with an icon stacked above a centered label, both passed in as resource
 * ids. Icon tint and label color come from ResourceProvider, not from parameters, so every tile
 * shares them. The caller's modifier comes first in the chain, so its sizing and placement wrap
 * the whole tile.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.ResourceProvider
import ui.modifiers.clipRounded
import theme.textStyle

@Composable
fun LabeledButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit
) {
    // padding comes after clickable, so the padded area is part of the tap target. clipRounded is
    // applied before clickable.
    Column(
        modifier = modifier
            .clipRounded(8.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription leaves the icon without its own spoken label, so the text
        // below carries the meaning.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ResourceProvider.iconTint(),
        )
        // The label uses a fixed 12 as its first textStyle argument and does not scale.
        Text(
            stringResource(textRes),
            textAlign = TextAlign.Center,
            style = textStyle(12, 400, ResourceProvider.labelColor()),
        )
    }
}
