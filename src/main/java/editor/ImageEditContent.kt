/*
 * Draws the editor. A box sized to the bitmap's proportions holds the picture and, when an address
 * is known, the stamp for the selected template; save captures only that box. The selection starts
 * from the template stored in settings and then lives in saveable state, and its style comes from
 * items or a default TemplateStyle. Rotate, flip and crop only call back to the caller. The edit
 * tip shows until status records it, and template taps made before then report it through
 * onEditItemSelected.
 */
package editor

import android.graphics.Bitmap
import android.location.Address
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkin.renderCheckInTemplate
import app.model.TemplateStyle
import app.routing.Tip
import app.routing.hasEditLifestyleTip
import app.stamp.editor.TemplateItem
import app.ui.components.TitledSection
import app.weather.WeatherState
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import com.elrino.gpscamera.capturable.capturable
import com.elrino.gpscamera.capturable.rememberCaptureController
import kotlinx.coroutines.launch
import mapping.TemplateMapper
import screen.Scaffold
import stamp.StampPosition
import theme.PrimaryColor
import theme.textStyle
import ui.modifiers.clipRounded

/**
 * The image editor: the picked image with the chosen template's stamp over it, a row of the
 * templates to choose from (the stored template first chosen), and rotate, flip, crop and save. Save
 * hands the image as drawn, stamp included, to bitmapSave.
 */
@Composable
fun ImageEditContent(
    bitmap: Bitmap?,
    weather: WeatherState?,
    address: Address?,
    time: Long?,
    items: List<TemplateStyle>,
    altitude: Double,
    note: String,
    bitmapSave: (Bitmap?) -> Unit,
    onBack: () -> Unit,
    onCrop: () -> Unit,
    onRotate: () -> Unit,
    onFlip: () -> Unit,
    status: String,
    onEditItemSelected: (Tip) -> Unit,
) {
    // Bound to the capturable box below, and capture() renders what that box shows at that moment.
    val captureController = rememberCaptureController()
    // Capture must be awaited, so the save click launches it in this scope; the scope is cancelled
    // when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the user's pick across recreation, so the stored setting only seeds
    // the first value.
    var selected by rememberSaveable { mutableStateOf(TemplateMapper.map(App.instance.settingsRepository.template)) }
    // A template with no row in items, for example while items is still empty, is drawn with
    // TemplateStyle's default values.
    val style = items.firstOrNull { it.template == selected } ?: TemplateStyle(template = selected)

    // The system back action and the arrow both call the same onBack.
    BackHandler { onBack() }

    Scaffold(
        topBar = {
            TitledSection(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.edit_image_title),
                first = {
                    IconButton(onClick = onBack, modifier = Modifier.size(48.dp)) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                second = {
                    Text(
                        text = stringResource(R.string.save),
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .clipRounded(8.dp)
                            .clickable { scope.launch { bitmapSave(captureController.capture().await()) } }
                            .padding(4.dp),
                        style = textStyle(20, 500, PrimaryColor),
                    )
                },
            )
        },
    ) {
        // The image box takes weight 1f, so it gets whatever height is left after the tip, the
        // template row and the actions.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // With a null bitmap nothing is drawn here, and no capturable box exists.
                bitmap?.let { image ->
                    // Only this box is captured: the image and the stamp, at the image's proportions.
                    Box(Modifier.aspectRatio(image.width / image.height.toFloat()).capturable(captureController)) {
                        // FillBounds stretches the image to the box, but the box already has the
                        // bitmap's ratio (4000 by 3000 gives 1.333), so nothing is distorted.
                        Image(image.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                        // Without an address no stamp is drawn, and a save then holds the picture
                        // alone.
                        if (address != null) {
                            // Top aligns the stamp to TopCenter, and any other position aligns it
                            // to BottomCenter.
                            renderCheckInTemplate(
                                Modifier
                                    .align(if (style.stampPosition == StampPosition.Top) Alignment.TopCenter else Alignment.BottomCenter)
                                    .padding(8.dp),
                                selected,
                                style,
                                address,
                                weather,
                                time,
                                altitude,
                                note,
                            )
                        }
                    }
                }
            }
            // The tip shows until a template is first chosen here.
            val tipShown = status.hasEditLifestyleTip()
            // tipShown is true once status records the tip, which hides this text.
            if (!tipShown) {
                Text(
                    text = stringResource(R.string.edit_image_tip),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = textStyle(14, 400, PrimaryColor),
                )
            }
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Only the first item gets a 16dp start inset, which lines the row up with the
                // screen padding.
                items(items) { item ->
                    Box(Modifier.padding(start = if (item == items.first()) 16.dp else 0.dp).size(120.dp, 83.dp)) {
                        TemplateItem(item.template, item.template == selected) {
                            // Setting selected recomposes both the stamp and the tile highlight.
                            selected = item.template
                            // This is reported only while the tip is unrecorded, so every tap
                            // before status changes reports it again.
                            if (!tipShown) onEditItemSelected(Tip.EditLifestyle)
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Each label is paired with its callback, and the list order sets the
                // left-to-right order.
                listOf(R.string.edit_image_rotate to onRotate, R.string.edit_image_flip to onFlip, R.string.edit_image_crop to onCrop)
                    .forEach { (label, onClick) ->
                        Text(
                            text = stringResource(label),
                            modifier = Modifier.clipRounded(8.dp).clickable { onClick() }.padding(horizontal = 16.dp, vertical = 8.dp),
                            style = textStyle(16, 500, Color.Black),
                        )
                    }
            }
        }
    }
}
