package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The screens' scaffold: top and bottom bars around content that is kept clear of them. */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    androidx.compose.material3.Scaffold(modifier = modifier, topBar = topBar, bottomBar = bottomBar) { padding ->
        Box(Modifier.padding(padding)) { content() }
    }
}
