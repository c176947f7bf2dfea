/*
 * Holds a reusable composable for confirm-button content: underlined text in the theme's primary
 * color that reads the ok string. The date picker dialog passes it as its confirm TextButton's
 * content.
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

object DatePickerComposables {
    /**
     * It is typed as a RowScope lambda so it can be passed straight into a TextButton content
     * slot. It is styled with size 16 and weight 700.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            textDecoration = TextDecoration.Underline,
            style = textStyle(
                fontSize = 16,
                fontWeight = 700,
                color = ResourceProvider.primaryColor()
            )
        )
    }
}
