/*
 * Draws a 48 dp back-arrow icon button. When tapped, it logs a click event and then calls
 * popIfPossible on the navigation controller it was built with, which may be null.
 */
package app.camera.compose

import app.media.util.EventLogger
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.extensions.popIfPossible
import androidx.navigation.NavController

class BackButtonAction(
    private val navController: NavController?
) {
    @Composable
    fun drawBackButton() {
        IconButton(
            onClick = { onBackClicked(navController) },
            modifier = Modifier.size(48.dp)
        ) {
            // A null content description leaves this icon without a spoken label.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }

    /**
     * Takes the controller as a parameter even though the only caller passes the same field. The
     * click is logged before any navigation is attempted.
     */
    private fun onBackClicked(navController: NavController?) {
        EventLogger.logEvent("file_name_scr_back_click")
        navController.popIfPossible()
    }
}
