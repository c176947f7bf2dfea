package app.position

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas: an empty slot and zero-width spacer items for lazy lists.
 */
object SheetSlots {
    val emptyContent: @Composable () -> Unit = {}
    /**
     * Each renders a zero-width Spacer, so an item built from it takes up no horizontal space.
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.width(0.dp)) }
    val spacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.width(0.dp)) }
}

/** A 20.dp gap closing a sheet's content. */
@Composable
fun Spacer20() = Spacer(Modifier.height(20.dp))

/** Keeps a sheet's content above the navigation bar. */
@Composable
fun SheetFooter() = Spacer(Modifier.navigationBarsPadding())
