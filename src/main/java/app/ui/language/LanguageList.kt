/*
 * Renders a scrollable Compose list of language rows, each showing the language's flag image, its
 * code and a checked or unchecked icon. LanguageList marks a row selected by comparing it with
 * selectedLanguage by equality, so a null selection leaves every row unchecked, and it turns a tap
 * on a row into onSelectLanguage with that language. Neither composable keeps state of its own:
 * the caller must pass the new selectedLanguage back in for the checkmark to move.
 */
package app.ui.language

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.model.AppLanguage
import androidx.compose.ui.res.stringResource
import theme.ResourceProvider
import ui.modifiers.clipRounded
import theme.textStyle

@Composable
fun LanguageList(
    languages: List<AppLanguage>,
    selectedLanguage: AppLanguage?,
    onSelectLanguage: (AppLanguage) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // This zero-height item still gets the 16 dp spacedBy gap after it, so it adds 16 dp of
        // space above the first row; the bottom spacer does the same below the last row.
        item {
            //spacer item top
            Spacer(modifier = Modifier.height(0.dp))
        }
        // The equality check decides the checkmark; if AppLanguage is not a data class or does not
        // override equals, this is reference identity, so the selected value must be one of the
        // listed instances.
        items(languages) { language ->
            LanguageItem(
                language = language,
                isSelected = language == selectedLanguage,
                onClick = { onSelectLanguage(language) }
            )
        }
        item {
            //spacer item bottom
            Spacer(modifier = Modifier.height(0.dp))
        }
    }
}

@Composable
fun LanguageItem(
    language: AppLanguage,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Order matters: clipRounded is applied before background and clickable so the white fill and
    // the click area follow its shape, and padding comes last so the 16 dp inset lies inside the
    // tappable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clipRounded(20.dp)
            .background(
                color = Color.White,
            )
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Flag image
        Image(
            painter = painterResource(language.labelRes),
            contentDescription = stringResource(R.string.language_flag),
            modifier = Modifier.size(32.dp),
            contentScale = ContentScale.FillWidth
        )
         // The weight of 1 makes the code text take all width left after the fixed 32 dp flag, the
         // 20 dp icon and the two 16 dp gaps, which pushes the icon to the end of the row.
         Text(
            text = language.code,
             style = textStyle(17, 400, Color.Black),
             modifier = Modifier.weight(1f)
        )
        // Checkmark for selected language
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Both the drawable and its tint switch on isSelected, and the null contentDescription
            // means screen readers skip the icon.
            Icon(
                painterResource(if (isSelected) R.drawable.ic_language_checked else R.drawable.ic_language_unchecked),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (isSelected) ResourceProvider.selectedColor() else  ResourceProvider.unselectedColor()
            )
        }
    }
}
