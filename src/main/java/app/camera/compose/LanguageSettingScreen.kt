package app.camera.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.AppLanguage
import app.ui.components.ActionButton
import app.ui.language.LanguageList
import com.elrino.gpscamera.R
import screen.Scaffold
import theme.CardBackground

/**
 * The settings' language list. A tap only moves the local pick; confirm passes it to onStyleClick,
 * back leaves through onBackClick without it.
 */
@Composable
fun LanguageSettingScreen(
    selectedLanguage: AppLanguage,
    onStyleClick: (AppLanguage) -> Unit,
    onBackClick: () -> Unit
) {
    var picked by remember { mutableStateOf(selectedLanguage) }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ActionButton(
                actionTitle = stringResource(R.string.language_title),
                action = onBackClick,
                icon = {
                    IconButton(onClick = { onStyleClick(picked) }) {
                        Icon(Icons.Default.Check, contentDescription = stringResource(R.string.confirm))
                    }
                }
            )
        }
    ) {
        LanguageList(
            languages = AppLanguage.entries,
            selectedLanguage = picked,
            onSelectLanguage = { picked = it },
            modifier = Modifier.fillMaxSize().background(CardBackground).padding(horizontal = 16.dp)
        )
    }
}
