/*
 * Provides reusable composable lambdas for lazy list items: a banner ad block and two empty 16 dp
 * gaps.
 */
package editimage.grid

import app.ads2.AdManager
import app.ads2.BannerAdGroupView
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Shared composable content for list items.
 */
object ListItemSamples {

  /**
   * Renders the ad group from AdManager.bannerAll. It has no LazyItemScope receiver, so it can
   * also be used outside a lazy list.
   */
  val previewContent: @Composable () -> Unit = { BannerAdGroupView(AdManager.bannerAll) }
  val spacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

  /**
   * Differs from spacerItem only in filling the available width. Nothing is drawn.
   */
  val dividerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp).fillMaxWidth()) }
}
