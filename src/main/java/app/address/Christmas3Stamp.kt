/*
 * Stacks Template3Stamp and two snow images in one Box. Box children are drawn in order, so the
 * snow lands over the card, and the caller's modifier sizes and places the whole group.
 */
package app.address

import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.model.TemplateStyle
import com.elrino.gpscamera.R

/**
 * The Christmas twin of Template3Stamp: the same card, with the snow of the Christmas stamps drawn
 * over its bottom corners (fixed 44.dp, like Christmas5Stamp's).
 */
@Composable
fun Christmas3Stamp(
    modifier: Modifier = Modifier,
    address: Address,
    altitude: Double,
    time: Long? = null,
    label: String = "",
    style: TemplateStyle
) {
    Box(modifier = modifier) {
        // Gets a bare Modifier because the caller's modifier is already on the Box.
        Template3Stamp(Modifier, address, altitude, time, label, style)
        // The Box takes its size from the card, so both aligned images follow its bottom corners.
        Image(
            painter = painterResource(R.drawable.snow_start),
            contentDescription = "Snow start",
            modifier = Modifier.height(44.dp).align(Alignment.BottomStart)
        )
        Image(
            painter = painterResource(R.drawable.snow_end),
            contentDescription = "Snow end",
            modifier = Modifier.height(44.dp).align(Alignment.BottomEnd)
        )
    }
}
