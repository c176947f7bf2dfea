/*
 * Draws a centered card offering one of two tile kinds, chosen by an integer, with a header row, a
 * divider, a title and icon for the chosen kind, and a row of two buttons below it. SelectTile
 * maps the type to an icon and a header string, then passes them and both callbacks to InfoCard,
 * which lays everything out. The start callback fires from both the icon and the primary button.
 * The end callback fires only from the "later" button. Nothing is remembered between renders: each
 * composition reads only the parameters and resources.
 */
package app.ui.tile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import ui.modifiers.clipRounded
import theme.CaptionMedium
import theme.DividerColor
import theme.HeaderTitle
import theme.PrimaryColor
import theme.TitleMedium

/**
 * Any type other than 0 or 1 matches no branch of the when, so nothing is emitted at all.
 */
@Composable
fun SelectTile(
    type: Int = 0,
    onTileStartClick: () -> Unit = {},
    onTileEndClick: () -> Unit = {},
) {
    // Example: type = 1 draws the down-left arrow with the weather header, while type = 2 draws
    // nothing.
    when(type) {
        0 -> {
            InfoCard(
                R.drawable.ic_arrow_up_right_24,
                R.string.tile_location_header,
                onTileStartClick,
                onTileEndClick
            )
        }
        1 -> {
            InfoCard(
                R.drawable.ic_arrow_down_left_24,
                R.string.tile_weather_header,
                onTileStartClick,
                onTileEndClick
            )
        }
    }
}

/**
 * The defaults of 0 for typeIcon and typeHeader are not real resource ids, and painterResource and
 * stringResource resolve them on every composition, so callers need to pass real ids.
 */
@Composable
fun InfoCard(
    @DrawableRes typeIcon: Int = 0,
    @StringRes typeHeader: Int = 0,
    onTileStartClick: () -> Unit = {},
    onTileEndClick: () -> Unit = {},
) {
    // The Box fills all the space it is given and centers the card and the button row inside it.
    Box (
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
            ,
        ) {
            Column(
                modifier = Modifier
                    .clipRounded(14.dp)
                    .background(Color.White)
                ,
            ) {
                // The 0dp spacing adds no gap, so the title's weight(1f) takes all the width left
                // after the 32dp icon box.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                    ,
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier
                            .size(32.dp)
                            .clipRounded(8.dp)
                        ,
                        contentAlignment = Alignment.Center,
                    ) {
                        // With a null contentDescription, accessibility services treat this header
                        // image as decorative.
                        Image(
                            painter = painterResource(id = R.drawable.ic_tile_header),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                        )
                    }

                    Text(
                        text = stringResource(id = R.string.tile_title),
                        style = HeaderTitle,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp),
                    )
                }

                // A full-width, 1dp-high Spacer filled with DividerColor acts as the rule between
                // the header and the per-type content.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(DividerColor)
                    ,
                )

                // This shows the header string that SelectTile picked for the type.
                Text(
                    text = stringResource(id = typeHeader),
                    style = TitleMedium,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                )

                // Because clickable follows padding, only the image itself takes taps, not the
                // 16dp margin around it.
                Image(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .clickable {
                            onTileStartClick.invoke()
                        }
                    ,
                    painter = painterResource(id = typeIcon),
                    contentDescription = null // todo content descr for accessibility
                )
            }

            // Each button has weight(1f), so the two split the row width equally after the 14dp
            // gap.
            Row(
                modifier = Modifier.padding(top = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clip comes before clickable, so the press ripple stays inside the 10dp rounded
                // shape, and the border uses that same shape.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .border(1.5.dp, Color(0xFFE9E9E9), RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .clickable {
                            // This is the only place onTileEndClick is invoked.
                            onTileEndClick.invoke()
                        }
                ) {
                    Text(
                        text = stringResource(id = R.string.tile_later_action),
                        modifier = Modifier
                            .padding(vertical = 18.dp)
                            .align(Alignment.Center),
                        style = CaptionMedium
                    )
                }

                Box(
                    modifier = Modifier
                        .clipRounded(10.dp)
                        .weight(1f)
                        .background(PrimaryColor)
                        .clickable {
                            // The primary button runs the same callback as the icon image, so both
                            // taps lead to the same action.
                            onTileStartClick.invoke()
                        }
                ) {
                    // copy keeps every other CaptionMedium setting and only swaps the color to
                    // white, so the text reads against PrimaryColor.
                    Text(
                        text = stringResource(id = R.string.tile_primary_action),
                        modifier = Modifier
                            .padding(vertical = 18.dp)
                            .align(Alignment.Center),
                        style = CaptionMedium.copy(color = Color.White)
                    )
                }
            }
        }
    }
}
