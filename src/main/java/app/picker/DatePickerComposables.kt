package app.picker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.navigation.directions.ResourceIdsL
import theme.ResourceProvider
import theme.TextStyles

object DatePickerComposables {
    /**
     * This is the shared OK label for the date picker's confirm button. The string and primary
     * color are resolved when the lambda is composed, not when the object is created.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIdsL.ok),
            textDecoration = TextDecoration.Underline,
            style = TextStyles.create(
                fontSize = 16,
                fontWeight = 700,
                color = ResourceProvider.primaryColor()
            )
        )
    }
}
