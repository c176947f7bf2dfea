/*
 * Provides shared Compose header and divider pieces. TitledSection stacks a centred one-line
 * title, start and end slots and a bottom divider in a single full-width Box placed below the
 * status bar. ActionButton reuses it and puts a back-arrow button in the start slot that either
 * runs the given action or pops the navigation stack. dividerLine supplies the 1dp rule used by
 * both TitledSection and SheetDivider.
 */
package app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.navigation.LocalNavController
import app.navigation.extensions.popIfPossible
import theme.DividerColor
import theme.textStyle

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TitledSection(
    modifier: Modifier = Modifier,
    title:String = "",
    first: @Composable () -> Unit = {},
    second: @Composable () -> Unit = {},
    titleStyle: TextStyle = textStyle(20, 500, Color.Black)
){
    Box (
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
    ){
        // The 64dp horizontal padding keeps the centred title clear of the 48dp button that
        // ActionButton places in the start slot. A title longer than one line scrolls endlessly
        // through basicMarquee instead of wrapping.
        Text(
            title, 
            modifier = Modifier
                .padding(horizontal = 64.dp)
                .align(Alignment.Center)
                .basicMarquee(iterations = Int.MAX_VALUE),
            maxLines = 1,
            style = titleStyle
        )
        Box (
            modifier = Modifier.align(Alignment.CenterStart)
        ){ first() }
        Box (
            modifier = Modifier.align(Alignment.CenterEnd)
        ){ second() }
        // This child comes last, so it is drawn above the other children along the bottom edge.
        // Its height comes only from dividerLine, so the divider is 1dp tall.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .dividerLine()
                .align(Alignment.BottomCenter)
        )
    }
}

@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    actionTitle: String = "",
    action: (()->Unit)? = null,
    icon: (@Composable () -> Unit) = {}

) {
    // The NavController is read here during composition, not inside the click lambda, because a
    // CompositionLocal's current value can only be read in composable code.
    val nav = LocalNavController.current
    TitledSection(
        modifier = modifier,
        title = actionTitle,
        first = {
            IconButton(
                // Without an explicit action the button navigates back
                onClick = { if (action != null) action() else nav.popIfPossible() },
                modifier = Modifier.size(48.dp)
            ) {
                // With a null contentDescription, accessibility services announce no label for
                // this icon.
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        second = icon
    )
}

/** A 1dp line in the divider colour. */
fun Modifier.dividerLine(): Modifier = height(1.dp).background(DividerColor)

@Composable
fun SheetDivider() {
    Spacer(modifier = Modifier.fillMaxWidth().dividerLine())
}
