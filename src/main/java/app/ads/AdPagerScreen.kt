/*
 * Shows a five-page onboarding pager that alternates intro pages with full-screen native ad pages
 * and reports the current page index to the caller. showOnboardingPager picks each page's content
 * by index. Intro pages come from INTRO_PAGES and are drawn by OnboardPage. Ad pages go through
 * showAdPager, which stacks a looping loading animation under the ad content. The button that
 * moves past an ad page depends on two config flags and on the mediation reported back by
 * NativeAdContent. Both Next and that button advance through scrollToNextPage on a
 * composition-scoped coroutine.
 */
package app.ads

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import ads.NativeAdGroup
import ads.loading.NativeAdContent
import app.ads2.AdManager
import app.config.ConfigRepository
import components.TitledButton
import theme.textStyle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When isNativeFull is true, the loading column is composed before the ad in the same Box, so the
 * ad content is drawn above it.
 */
@Composable
fun showAdPager(
    page: Int,
    pagerState: PagerState,
    adGroup: NativeAdGroup,
    isNativeFull: Boolean,
) {
    val scope = rememberCoroutineScope()
    // This starts false for each remembered page instance and only changes through the
    // onMediationChanged callback below, so the forward button can appear after the ad reports its
    // mediation.
    var isFacebookMediation by remember { mutableStateOf(false) }
    val alwaysShowNext = ConfigRepository.commonConfigFlow().value.forceMetaLayoutObFullscr
    // hideNext overrides everything: with it true no button shows. Otherwise the button shows if
    // either alwaysShowNext or isFacebookMediation is true. For example, with false, false and
    // false it stays hidden until the callback reports true.
    val hideNext = ConfigRepository.commonConfigFlow().value.forceAdmobLayoutObFullscr
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
            .systemBarsPadding()
    ) {
        // Button that moves the pager on to the next page
        if (!hideNext && (isFacebookMediation || alwaysShowNext)) {
            IconButton(
                onClick = { scrollToNextPage(scope, pagerState) },
                modifier = Modifier.align(Alignment.End)
            ) {
                // The Close icon advances the pager rather than dismissing anything, and it has no
                // content description.
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
        // Box stacks its children in order, so later children draw on top of earlier ones.
        Box {
            if (isNativeFull) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With Int.MAX_VALUE iterations, the animation in effect loops for as long as
                    // the page stays composed.
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ad_loading))
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .aspectRatio(1f),
                        restartOnPlay = true,
                        iterations = Int.MAX_VALUE,
                        contentScale = ContentScale.FillWidth
                    )
                    Text(
                        text = stringResource(R.string.ad_loading_message),
                        textAlign = TextAlign.Center,
                        style = textStyle(24, 600, Color.Black)
                    )
                }
            }
            // This is placed last in the Box so it renders above the loading column. The mediation
            // callback feeds isFacebookMediation.
            NativeAdContent(
                adGroup,
                R.layout.layout_native_container_modern,
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF5F5F5)),
                onMediationChanged = { isFacebookMediation = it }
            )
        }
    }
}

/**
 * Scrolling runs on the caller's composition scope, so it is cancelled if that composable leaves
 * composition. The target is computed from currentPage at launch time.
 */
private fun scrollToNextPage(coroutineScope: CoroutineScope, pagerState: PagerState) {
    coroutineScope.launch {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}

/**
 * The onboarding pages: three intro pages with Next, and between them the two full-screen native
 * ad pages. The settled page goes to setPageIndex; Next on the last page calls onReady.
 */
@Composable
fun showOnboardingPager(setPageIndex: (Int) -> Unit, onReady: () -> Unit) {
    // The page count of 5 must match the when below: pages 0, 2 and 4 are intro pages and pages 1
    // and 3 are ads. INTRO_PAGES[page / 2] maps 0 to 0, 2 to 1 and 4 to 2, so changing the count
    // means changing the branches and the list together.
    val pagerState = rememberPagerState { 5 }
    val scope = rememberCoroutineScope()
    // Keyed on currentPage, the effect restarts on every page change and also runs once on first
    // composition, reporting 0.
    LaunchedEffect(pagerState.currentPage) { setPageIndex(pagerState.currentPage) }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        when (page) {
            // Page 1 uses the second fullscreen group and page 3 the first, as written here.
            1 -> showAdPager(page, pagerState, AdManager.nativeOnboardFullscr2, true)
            3 -> showAdPager(page, pagerState, AdManager.nativeOnboardFullscr, true)
            else -> OnboardPage(INTRO_PAGES[page / 2]) {
                // Only page 4 (pageCount - 1) finishes onboarding. Every other intro page scrolls
                // one page forward, onto an ad page.
                if (page == pagerState.pageCount - 1) onReady() else scrollToNextPage(scope, pagerState)
            }
        }
    }
}

/**
 * Each entry is image drawable, title string and body string, read by OnboardPage as first, second
 * and third.
 */
private val INTRO_PAGES = listOf(
    Triple(R.drawable.img_onboard_1, R.string.onboard_page_1_title, R.string.onboard_page_1_text),
    Triple(R.drawable.img_onboard_2, R.string.onboard_page_2_title, R.string.onboard_page_2_text),
    Triple(R.drawable.img_onboard_3, R.string.onboard_page_3_title, R.string.onboard_page_3_text),
)

/** One intro page: picture, title, text, Next and the onboarding's native ad. */
@Composable
private fun OnboardPage(page: Triple<Int, Int, Int>, onNext: () -> Unit) = Column(
    modifier = Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Image(painterResource(page.first), contentDescription = null, modifier = Modifier.fillMaxWidth(0.8f))
    Text(stringResource(page.second), textAlign = TextAlign.Center, style = textStyle(24, 700, Color.Black))
    Text(stringResource(page.third), textAlign = TextAlign.Center, style = textStyle(16, 400, Color.Black))
    TitledButton(modifier = Modifier.fillMaxWidth(), title = stringResource(R.string.next), onClick = onNext)
    // Every intro page shows the same nativeOnboard1 group beneath its Next button.
    NativeAdContent(AdManager.nativeOnboard1, R.layout.native_ad_default, Modifier.fillMaxWidth())
}
