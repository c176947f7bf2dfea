package app.stamp.editor

import a3.Color
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.q
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.ads2.BannerAdGroup
import app.navigation.directions.ResourceIds
import e2.Icon
import k1.a
import m1.LazyItemScope
import u3.painterResource

/**
 * Each lambda is built once in this object and shared, so every caller gets the same instance on
 * each recomposition.
 */
object ComposableSingletons {
    /**
     * A null description leaves the icon out of accessibility announcements.
     */
    val lambda1: @Composable() () -> Unit = {
        Icon(
            painter = painterResource(ResourceIds.icon),
            contentDescription = null,
            modifier = Modifier.q(24.dp),
            tint = Color.a(),
        )
    }
    val lambda2: @Composable() () -> Unit = {
        BannerAdGroup(AdManager.collapsibleBanner)
    }
    val lambda3: @Composable() LazyItemScope.() -> Unit = {
        a(Modifier.i(0.dp))
    }
    val lambda4: @Composable() LazyItemScope.() -> Unit = {
        a(Modifier.i(0.dp))
    }

}
