/*
 * Shows an onboarding welcome screen where the user picks options from a grid, and offers a Next
 * action in the bottom bar that only works once a pick has been made. isAlternate picks one of two
 * native ad groups and its own config flags. The same flag decides which group's hidden state
 * chooses between a full-width TitledButton and a lighter clickable text box. When the device is
 * online, a native ad is also drawn under the action. Every successful Next logs one event name
 * and then calls onNext.
 */
package app.onboarding

import ads.loading.NativeAdContent
import app.ads2.AdManager
import app.ads.SelectionGrid
import app.config.AppConfig
import app.location.NetworkMonitor
import app.media.util.EventLogger
import app.navigation.directions.R
import theme.ResourceProvider
import components.TitledButton
import screen.Scaffold
import ui.modifiers.clipRounded
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.textStyle

@Composable
fun WelcomeScreen(
    isAlternate: Boolean = false,
    onSelected: (Int) -> Unit = {},
    onNext: () -> Unit = {},
    initialSelected: Boolean = false,
    options: List<Int> = emptyList()
) {

    // Seeded once from initialSelected, because remember has no key, so later changes to that
    // argument are ignored. The first grid toggle sets it to true, and nothing shown sets it back
    // to false.
    var isSelected by remember { mutableStateOf(initialSelected) }
    // Shadows the parameter with a snapshot state list that copies the passed options only on
    // first composition. The grid works on this copy, not on the caller's list.
    val options = remember { mutableStateListOf<Int>().apply { addAll(options) } }

    Scaffold(
        topBar = {},
        bottomBar = {


          var  noWelcomeAd  = (!NetworkMonitor.isConnectedNow()||AdManager.nativeWelcome.hidden.collectAsState().value)
            var  noWelcomeDupAd  = (!NetworkMonitor.isConnectedNow()||AdManager.nativeWelcomeDup.hidden.collectAsState().value)
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // && binds tighter than ||, so this is (welcome ad unavailable and not alternate)
                // or (dup ad unavailable and alternate). For example, with isAlternate true, a
                // connected device and nativeWelcomeDup not hidden, both sides are false, so the
                // box branch is used.
                if (noWelcomeAd && !isAlternate || noWelcomeDupAd && isAlternate){
                    TitledButton(
                        modifier = Modifier.padding(16.dp).fillMaxWidth(),
                        title = stringResource(R.string.button_text),
                        enabled = isSelected,
                        onClick = {
                            if (isSelected) {
                                // The button is already disabled while nothing is selected, and
                                // this check repeats that guard inside the click.
                                EventLogger.logEvent("welcome_dup_scr_next_click")
                                onNext()
                            }
                        }
                    )
                }else{
                    Box(modifier = Modifier
                        .padding(16.dp, 8.dp)
                        .clipRounded(4.dp)
                        .clickable {

                            // Unlike TitledButton, this box has no enabled flag. This check is the
                            // only thing that stops onNext before a selection, and the alpha below
                            // only dims the box.
                            if (isSelected) {
                                EventLogger.logEvent("welcome_dup_scr_next_click")
                                onNext()
                            }

                        }
                        .alpha(if (isSelected) 1f else 0.5f)) {

                        Text(
                            text = stringResource(R.string.button_text),
                            style = textStyle(18, 600, ResourceProvider.buttonText())
                        )
                    }
                }
                Box {
                    // The ad slot stays empty while offline. The button branch above also treats
                    // offline the same as a hidden ad.
                    if(NetworkMonitor.isConnectedNow()) {
                        val config = AppConfig.get()
                        val nativeCommon =
                            if (config.useSmallCommonNative()) R.layout.native_ads_small else R.layout.native_ads
                        val nativeMini =
                            if (config.useSmallMiniNative()) R.layout.native_ads_mini_small else R.layout.native_ads_mini

                        // For example, with isAlternate false, welcomeUsesMiniNative true and
                        // useSmallMiniNative false, this resolves to R.layout.native_ads_mini.
                        val adLayout = if (!isAlternate) {
                            if (config.welcomeUsesMiniNative()) nativeMini else nativeCommon
                        } else {
                            if (config.welcomeDupUsesMiniNative()) nativeMini else nativeCommon
                        }

                        // The flag works the other way round here: true selects the common layout
                        // and false the mini one. This result is passed as the placeholder layout.
                        val adSuffLayout = if (!isAlternate) {
                            if (config.welcomeSuffixUsesCommon()) nativeCommon else nativeMini
                        } else {
                            if (config.welcomeDupSuffixUsesCommon()) nativeCommon else nativeMini
                        }
                        // The same ad object as the hidden check above, so button style and ad
                        // follow one variant.
                        NativeAdContent(
                            nativeAdGroup = if (isAlternate) AdManager.nativeWelcomeDup else AdManager.nativeWelcome,
                            layoutRes = adLayout,
                            modifier = Modifier.fillMaxWidth(),
                            placeholderLayoutId = adSuffLayout,
                        )
                    }
                }
            }
        }
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Divider line above the options
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .height(1.dp)
                    .background(ResourceProvider.dividerColor())
            )
            // Any toggle marks the screen as selected, which enables Next, and forwards the
            // toggled index to onSelected.
            SelectionGrid(
                itemsSelected = options,
                enabled = isSelected,
                onToggle = { index ->
                    isSelected = true
                    onSelected(index)
                }
            )
        }
    }
}
