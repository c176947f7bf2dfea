/*
 * Shows a crop screen for a bitmap and returns the cropped result through onSaveClick. On first
 * composition it starts an easycrop crop session, then draws that session's preview between a
 * title bar and a save button. The crop call suspends until the session ends, and the save button
 * ends it by accepting, so the result comes back through the launched coroutine rather than from
 * the button itself. Both the system back press and the back icon call onBackClick.
 */
package app.imagecrop

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ads2.AdManager
import app.ads2.CreateInterstitial
import theme.screenBackground
import theme.titleTextStyle
import com.mr0xf00.easycrop.CropError
import com.mr0xf00.easycrop.CropResult
import com.mr0xf00.easycrop.crop
import com.mr0xf00.easycrop.rememberImageCropper
import com.mr0xf00.easycrop.ui.CropperPreview
import components.TitledButton
import kotlinx.coroutines.launch

/**
 * Public entry point that only forwards its arguments to CropContent.
 */
@Composable
fun ImageCropScreen(
    image: Bitmap,
    onBackClick: () -> Unit,
    onSaveClick: (Bitmap) -> Unit,
) {
    CropContent(
        image = image,
        onBackClick = onBackClick,
        onSaveClick = onSaveClick
    )
}

@Composable
private fun CropContent(
    image: Bitmap,
    onBackClick: () -> Unit,
    onSaveClick: (Bitmap) -> Unit,
) {
    // cropState is nullable, so the preview and the save button both do nothing while no crop
    // session is active.
    val imageCropper = rememberImageCropper()
    val scope = rememberCoroutineScope()
    // Starts cropping the image; only a successful crop is passed on
    LaunchedEffect(image) {
        // The crop runs in the remembered composition scope rather than the effect's own scope, so
        // it lives until this screen leaves composition.
        scope.launch {
            when (val result = imageCropper.crop(bmp = image.asImageBitmap())) {
                // Cancellation and crop errors are dropped silently: onSaveClick is not called and
                // the screen stays open.
                CropResult.Cancelled, is CropError -> Unit
                is CropResult.Success -> onSaveClick(result.bitmap.asAndroidBitmap())
            }
        }
    }
    // Sends the system back press to onBackClick instead of the default back behaviour.
    BackHandler { onBackClick() }

    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().background(screenBackground),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(48.dp),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text(
                text = stringResource(R.string.crop_image),
                modifier = Modifier.align(Alignment.Center),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = titleTextStyle.copy(color = Color.White),
            )
        }

        // weight(1f) gives the preview all the height left between the title bar and the button,
        // and clipToBounds keeps a zoomed image from drawing over them.
        Box(
            Modifier.fillMaxWidth().weight(1f).clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            imageCropper.cropState?.let { cropState ->
                CropperPreview(
                    state = cropState,
                    modifier = Modifier.fillMaxSize().clipToBounds()
                )
            }
        }

        // Accepting the state resumes the pending crop call above, which then delivers the bitmap.
        TitledButton(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            title = stringResource(R.string.save),
            onClick = {
                imageCropper.cropState?.done(accept = true)
            }
        )
        CreateInterstitial(AdManager.interHome)
    }
}
