/*
 * Two composable row contents for a time picker's buttons, kept as object values so each is
 * created once and passed to any button slot.
 */
package app.picker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.elrino.gpscamera.R
import theme.ResourceProvider
import theme.textStyle

/** The time picker's buttons: cancel, and the same OK as the date picker's. */
object TimePickerButtons {
    /**
     * Same underlined, bold, primary-coloured cancel label as the date dialog's default dismiss
     * text.
     */
    val dismiss: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            textDecoration = TextDecoration.Underline,
            style = textStyle(fontSize = 16, fontWeight = 700, color = ResourceProvider.primaryColor())
        )
    }

    /**
     * The very same lambda as the date picker's confirm content, so a change there changes both.
     */
    val confirm: @Composable RowScope.() -> Unit = DatePickerComposables.buttonContent
}
