/*
 * Keeps the icons, list spacer and empty-state content used by the address screen as single shared
 * composable lambdas. Callers pass these values instead of building new lambdas on each
 * recomposition. Each icon is 24 dp and has no content description.
 */
package address.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.ads2.BannerAdGroupView
import com.elrino.gpscamera.R
import theme.ResourceProvider
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Composable lambdas kept as singletons so they are created only once.
 */
internal object ComposableSingletons {

    /**
     * A black address icon, drawn on a light surface by contrast with the white cancel icon below.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.address_icon),
            tint = Color.Black,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )

    }

    /**
     * A cancel icon tinted white, for use on a dark background.
     */
    val secondaryIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.cancel_icon),
            tint = Color.White,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * Unlike the other icons, its tint comes from ResourceProvider instead of a fixed color, so
     * the theme decides it.
     */
    val actionIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.send_icon),
            tint = ResourceProvider.sendIconTint(),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * Used as a lazy list item: a full-width 80 dp gap at the end of the list, so the last entry
     * is not hidden behind content drawn over the list.
     */
    val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
        )
    }

    /**
     * Shows the banner ad group from AdManager.bannerAll instead of any list content.
     */
    val emptyStateLambda: @Composable () -> Unit =  {
        BannerAdGroupView(AdManager.bannerAll)
    }
}
