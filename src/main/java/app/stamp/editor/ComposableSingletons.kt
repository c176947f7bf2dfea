/*
 * Holds four composable lambdas as fields of a singleton object, so they are built once and every
 * reference gets the same instance. The lambdas are a black 24dp icon, a banner ad view for the
 * collapsible banner, and two spacers for lazy-list items.
 */
package app.stamp.editor

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.ads2.BannerAdGroupView
import com.elrino.gpscamera.R
import androidx.compose.material3.Icon
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.painterResource

object ComposableSingletons {
    val lambda1: @Composable() () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Black,
        )
    }
    /**
     * Reads AdManager.collapsibleBanner each time this lambda composes, not when the object is
     * created.
     */
    val lambda2: @Composable() () -> Unit = {
        BannerAdGroupView(AdManager.collapsibleBanner)
    }
    /**
     * A zero-width spacer takes no horizontal room; lambda4 below is identical.
     */
    val lambda3: @Composable() LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(0.dp))
    }
    val lambda4: @Composable() LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(0.dp))
    }

}
