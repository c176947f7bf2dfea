package editimage.grid

import app.ads2.AdManager
import ads.BannerAdGroup
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import k1.e1_2
import k1.w0_2

/**
 * Shared composable content for list items.
 */
object ListItemSamples {

  val previewContent: @Composable () -> Unit = { BannerAdGroup(AdManager.bannerAll) }
  /**
   * The spacer and divider rows share the same 16dp height, so they take equal vertical space.
   */
  val spacerItem: @Composable LazyItemScope.() -> Unit = { w0_2.a(Modifier.height(16.dp)) }

  val dividerItem: @Composable LazyItemScope.() -> Unit = { w0_2.a(e1_2.b(Modifier.height(16.dp))) }
}
