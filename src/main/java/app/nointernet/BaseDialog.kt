package app.nointernet

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/** Shows content in a dialog while show is true. */
@Composable
fun BaseDialog(show: Boolean, onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    if (show) {
        Dialog(onDismissRequest = onDismissRequest) { content() }
    }
}
