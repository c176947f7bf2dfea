/*
 * Shows media types as a swipeable strip of fixed-width pages, where each page index is a
 * MediaType ordinal. Swiping or tapping a label moves the pager. A collector on the current page
 * then reports the choice through onImageClick or onVideoClick, so the pager state is the only
 * record of the selection. The label colour also follows the current page.
 */
package app.camera.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import app.camera.modes.MediaType
import app.navigation.directions.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme.ResourceProvider
import theme.TextStyles
import ui.modifiers.clipToDefaultShape

@Composable
fun MediaPicker(
    modifier: Modifier = Modifier,
    mediaType: MediaType = MediaType.Video,
    onVideoClick: () -> Unit,
    onImageClick: () -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    val textMeasurer = rememberTextMeasurer()
    // every tab gets the width of the widest label plus 24.dp
    val maxTabWidth = remember {
        // Measures the string from each entry's iconRes in TextStyles.label and keeps the widest.
        // Because remember has no keys, this runs once. For example, widths of 40dp and 56dp give
        // 80dp.
        MediaType.entries
            .map { context.getString(it.iconRes) }
            .maxOf {
                with(density) {
                    textMeasurer.measure(
                        text = it,
                        style = TextStyles.label,
                    ).size.width.toDp()
                }
            }
            .plus(24.dp)
    }

    // Starting on the ordinal of mediaType puts the default Video entry on its own page at first
    // show.
    val pagerState =
        rememberPagerState(
            initialPage = mediaType.ordinal,
            pageCount = { MediaType.entries.size },
        )

    // The effect starts once, and snapshotFlow also emits the starting page. So the matching
    // callback fires at first composition as well as after each page change. A page matching
    // neither ordinal triggers no callback.
    LaunchedEffect(Unit) {
        snapshotFlow { pagerState.currentPage }.collectLatest { page ->
            if (page == MediaType.Image.ordinal) onImageClick()
            if (page == MediaType.Video.ordinal) onVideoClick()
        }
    }

    // centres the current tab on the screen
    val horizontalPadding = (configuration.screenWidthDp.dp / 2) - (maxTabWidth / 2)

    // The side padding is half the screen minus half a tab. For example, a 360dp screen and an
    // 80dp tab give 180 − 40 = 140dp, which centres the settled page.
    HorizontalPager(
        state = pagerState,
        pageSize = PageSize.Fixed(maxTabWidth),
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = horizontalPadding),
    ) { page ->
        // only two tabs
        val tabModifier = Modifier.fillMaxWidth().clipToDefaultShape()
        // Only the page equal to currentPage is highlighted. All others are drawn white.
        val color =
            when (pagerState.currentPage) {
                page -> ResourceProvider.highlightColor()
                else -> Color.White
            }

        // Ordinals other than Image and Video get null, and their pages stay empty.
        val label: Int? =
            when (page) {
                MediaType.Image.ordinal -> R.string.image_label
                MediaType.Video.ordinal -> R.string.video_label
                else -> null
            }
        label?.let {
            Box(
                modifier =
                tabModifier.clickable {
                    // Tapping the current tab does nothing. Tapping another tab only scrolls, and
                    // the callback comes from the page collector above.
                    if (pagerState.currentPage != page) {
                        scope.launch {
                            pagerState.animateScrollToPage(page = page)
                        }
                    }
                }
                    .padding(vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(label),
                    color = color,
                    style = TextStyles.label,
                )
            }
        }
    }
}
