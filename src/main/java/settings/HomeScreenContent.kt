/*
 * Builds the home grid: six tiles in two columns, with a native ad in the bottom bar, and each
 * tile passes its click to one callback. The template tip is read from tipsShown on every
 * composition, so the badge disappears once the caller stores the tip and recomposes. HomeTile
 * draws one square tile and lays the optional badge over its top-right corner.
 */
package settings

import ads.loading.NativeAdContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.routing.hasTemplateHomeTip
import app.ui.components.TitledSection
import com.elrino.gpscamera.R
import screen.Scaffold
import theme.CardBackground
import theme.PrimaryColor
import theme.textStyle
import ui.modifiers.clipRounded

/**
 * The home screen: a tile for each screen, in the order of the callbacks. [tipsShown] is the stored
 * text of the one-time tips already shown; until it holds TemplateHome the templates tile carries a
 * "New" badge, and opening that tile calls [onTemplateTipShown] first.
 */
@Composable
fun HomeScreenContent(
    onSettingsClick: () -> Unit,
    onCameraClick: () -> Unit,
    onEditImageClick: () -> Unit,
    onEditGpsClick: () -> Unit,
    onTemplateClick: () -> Unit,
    onCollectionClick: () -> Unit,
    tipsShown: String,
    onTemplateTipShown: () -> Unit,
) {
    // This is true while the stored text lacks the TemplateHome tip, and both the badge and the
    // tip report depend on it.
    val templateTip = !tipsShown.hasTemplateHomeTip()
    // Scaffold pads the content by the bars' size, so the grid never sits under the ad.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TitledSection(title = stringResource(R.string.app_name)) },
        bottomBar = { NativeAdContent(AdManager.nativeHome, R.layout.native_ad_default, Modifier.fillMaxWidth()) },
    ) {
        // Two fixed columns give three rows for the six tiles. The background comes before the
        // padding, so the 16dp margin is tinted too.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize().background(CardBackground).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Tiles fill the grid row by row: camera and edit image first, then GPS and templates,
            // then collection and settings.
            item { HomeTile(R.drawable.ic_camera, R.string.home_camera, onClick = onCameraClick) }
            item { HomeTile(R.drawable.ic_palette, R.string.home_edit_image, onClick = onEditImageClick) }
            item { HomeTile(R.drawable.ic_location, R.string.home_edit_gps, onClick = onEditGpsClick) }
            item {
                // The badge and the tap read the same templateTip value from this composition.
                HomeTile(R.drawable.ic_template, R.string.template_title, badge = templateTip) {
                    // The tip is reported before navigation starts.
                    if (templateTip) onTemplateTipShown()
                    onTemplateClick()
                }
            }
            item { HomeTile(R.drawable.ic_photo, R.string.collection_title, onClick = onCollectionClick) }
            item { HomeTile(R.drawable.settings_icon, R.string.settings_title, onClick = onSettingsClick) }
        }
    }
}

/** One home tile: icon and title on a white rounded square, with an optional "New" badge. */
@Composable
private fun HomeTile(iconRes: Int, titleRes: Int, badge: Boolean = false, onClick: () -> Unit) {
    // aspectRatio(1f) makes each tile as tall as its column is wide. Clipping comes before the
    // background and clickable, so the white fill and the ripple keep the rounded corners.
    Box(Modifier.aspectRatio(1f).clipRounded(20.dp).background(Color.White).clickable(onClick = onClick)) {
        Column(
            Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(48.dp))
            Text(stringResource(titleRes), style = textStyle(16, 600, Color.Black))
        }
        // The badge is declared after the Column, so it draws on top of it.
        if (badge) {
            Text(
                stringResource(R.string.home_new_badge),
                Modifier.align(Alignment.TopEnd).padding(8.dp).clipRounded(8.dp).background(PrimaryColor)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                style = textStyle(12, 600, Color.White),
            )
        }
    }
}
