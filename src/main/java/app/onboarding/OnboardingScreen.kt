/*
 * Lays out the onboarding's language step in a Scaffold: a titled top bar whose Next button calls
 * onNextClicked, a language list in the body, and a native ad in the bottom bar. The screen keeps
 * no state: the highlight comes in as selectedLanguage and taps go out through onLanguageSelected,
 * so the caller must feed each pick back for the highlight to move. nativeRecommended picks which
 * of two AdManager native slots fills the ad.
 */
package app.onboarding

import ads.loading.NativeAdContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.model.AppLanguage
import app.ui.components.TitledSection
import app.ui.language.LanguageList
import com.elrino.gpscamera.R
import screen.Scaffold
import theme.CardBackground
import theme.textStyle
import theme.ResourceProvider

/** The onboarding's language screen: the languages (device language first), Next, and a native ad. */
@Composable
fun OnboardingScreen(
    selectedLanguage: AppLanguage?,
    onLanguageSelected: (AppLanguage) -> Unit,
    onNextClicked: () -> Unit,
    nativeRecommended: Boolean,
) = Scaffold(
    modifier = Modifier.fillMaxSize(),
    topBar = {
        TitledSection(
            title = stringResource(R.string.language_title),
            second = {
                TextButton(onClick = onNextClicked) {
                    // The button does nothing but call onNextClicked; storing the pick is up to
                    // the caller.
                    Text(stringResource(R.string.next), style = textStyle(17, 600, ResourceProvider.activeColor()))
                }
            }
        )
    },
    bottomBar = {
        NativeAdContent(
            if (nativeRecommended) AdManager.nativeLanguageDup else AdManager.nativeLanguage,
            R.layout.native_ad_default,
            Modifier.fillMaxWidth()
        )
    }
) {
    // remember has no key, so the ordering is computed once while this screen stays composed.
    LanguageList(
        languages = remember { AppLanguage.orderedByDeviceLocale() },
        selectedLanguage = selectedLanguage,
        onSelectLanguage = onLanguageSelected,
        modifier = Modifier.fillMaxSize().background(CardBackground).padding(horizontal = 16.dp)
    )
}
