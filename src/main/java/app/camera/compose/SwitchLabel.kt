package app.camera.compose

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.elrino.gpscamera.R

/** Names a settings switch after its row's title ("Vibrate switch"), so it can be found and tapped. */
@Composable
fun Modifier.switchLabel(@StringRes title: Int): Modifier {
    val label = stringResource(R.string.switch_description, stringResource(title))
    return semantics { contentDescription = label }
}
