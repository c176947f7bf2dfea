/*
 * Supplies two lazy-list item lambdas, each drawing a fixed 4dp vertical gap. Each lambda forwards
 * its LazyItemScope receiver to a private holder object's composable.
 */
package app.home.spacing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerSlots {
    /**
     * Typed as an extension on LazyItemScope, so it can be passed directly as the content of a
     * lazy list item.
     */
    val firstSlot: @Composable LazyItemScope.() -> Unit = {
        FirstSpacerSlot.drawSpacer(this)
    }

    val secondSlot: @Composable LazyItemScope.() -> Unit = {
        SecondSpacerSlot.drawSpacer(this)
    }

    private object FirstSpacerSlot {
        @Composable
        fun drawSpacer(scope: LazyItemScope) {
            Spacer(
                modifier = Modifier.height(4.dp)
            )
        }
    }

    private object SecondSpacerSlot {
        @Composable
        fun drawSpacer(scope: LazyItemScope) {
            Spacer(
                modifier = Modifier.height(4.dp)
            )
        }
    }
}
