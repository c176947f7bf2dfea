/*
 * Shows a bottom-sheet colour chooser and reports the chosen ARGB int through onComplete when Done
 * is tapped. ColorPickerSheet only decides whether the sheet is composed. drawColorPicker keeps
 * all state in remembered Compose states: pickedColor for the colour, opacityValue for alpha from
 * 0 to 255, brightnessValue from 0 to 1, and positionSelected to choose between the white swatch,
 * the custom wheel and the preset swatches. Swatch clicks, wheel moves and the brightness slider
 * all write pickedColor through the small get/set helpers. Opacity is held apart and is only
 * merged with the colour in confirmColor.
 */
package app.position

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import com.github.skydoves.colorpicker.compose.ColorEnvelope
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import app.ui.components.SheetDivider
import ui.modifiers.clipRounded
import theme.ResourceProvider
import theme.TextStyles
import theme.textStyle

/**
 * Composes nothing while visible is false, so hiding the sheet drops drawColorPicker and its
 * remembered state, and the next showing starts again from initialColor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorPickerSheet(
    visible: Boolean,
    sheetState: SheetState,
    initialColor: Int,
    onDismissRequest: () -> Unit,
    onComplete: (Int) -> Unit
) {
    /**
     * Top-level color picker sheet.
     * Shows preset swatches, a custom HSV wheel, brightness/opacity options.
     */
    if (visible) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            // onDismissRequest also serves as the close icon's handler, and the sheet never
            // changes visible itself, so the caller must flip it after either dismissal or
            // onComplete.
            drawColorPicker(
                initialColor = initialColor,
                onClose = onDismissRequest,
                onComplete = onComplete
            )
        }
    }
}

/**
 * Builds the sheet body and owns every piece of picker state; the private helpers below only read
 * or write the states passed to them.
 */
@Composable
private fun drawColorPicker(
    initialColor: Int,
    onClose: () -> Unit,
    onComplete: (Int) -> Unit
) {
    // The list order fixes each preset's position value as index + 2. toInt is needed because the
    // hex literal is too large for Int and would otherwise be a Long.
    val presetColors = arrayListOf(
        AndroidColor.YELLOW,
        AndroidColor.RED,
        AndroidColor.MAGENTA,
        0xFFFFA500.toInt()
    )

    // Masking keeps only the RGB bits and leaves alpha zero, while the next line carries alpha
    // separately; for 0x80FF0000 that gives 0x00FF0000 and an opacity of 128.
    val initialBackground = initialColor and 0xFFFFFF
    val initialOpacity = AndroidColor.alpha(initialColor)

    val colorPickerController = rememberColorPickerController()
    // These remember calls have no keys, so the initial values are used only on first composition;
    // a new initialColor passed while the sheet stays open does not reset them.
    val pickedColor = remember { mutableStateOf<Int?>(initialBackground) }
    val opacityValue = remember { mutableFloatStateOf(initialOpacity.toFloat()) }

    // derivedStateOf recomputes the label only when opacityValue changes, rather than on every
    // recomposition.
    val opacityText = remember { derivedStateOf { formatOpacityPercent(opacityValue) } }
    val brightnessValue = remember { mutableFloatStateOf(BrightnessUtils.getBrightness(initialBackground)) }
    val brightnessText = remember { derivedStateOf { formatBrightnessPercent(brightnessValue) } }
    // 0 = white swatch, 1 = custom picker, 2 and up = preset swatch index + 2
    val positionSelected = remember {
        // The start position comes from the incoming RGB passed through withAlpha with 255. White
        // gives 0 and a preset match gives its index + 2; for example, if that result equals RED,
        // indexOf returns 1 and the position is 3. Anything else opens on 1, the custom wheel.
        mutableIntStateOf(
            if (AndroidColor.WHITE == withAlpha(initialBackground, 255)) 0
            else if (presetColors.contains(withAlpha(initialBackground, 255)))
                presetColors.indexOf(withAlpha(initialBackground, 255)) + 2
            else 1
        )
    }
    // True only at position 1, which gates the wheel, the hex display and the brightness row
    // below.
    val showCustomPicker = remember { derivedStateOf { isCustomPickerSelected(positionSelected) } }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_close,
                ),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp).clickable { closeSheet(onClose) },
                tint = ResourceProvider.iconTint()
            )
            Text(
                text = stringResource(R.string.choose_color),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = textStyle(
                    fontSize = 18,
                    fontWeight = 500,
                    color = Color.Black
                )
            )
            Text(
                text = stringResource(R.string.done),
                modifier = Modifier.clickable {
                    // WHITE is the fallback when pickedColor is null. This click only reports the
                    // colour and leaves closing the sheet to the caller.
                    confirmColor(onComplete, AndroidColor.WHITE, pickedColor, opacityValue)
                },
                textAlign = TextAlign.Center,
                style = textStyle(
                    fontSize = 16,
                    fontWeight = 600,
                    color = ResourceProvider.accentColor
                )
            )
        }
        SheetDivider()

        // Preset color row
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // The first swatch always gets WHITE here, not the incoming colour, so its click sets
            // pickedColor to white.
            buildColorRow(
                presetColors = presetColors,
                initialBackground = AndroidColor.WHITE,
                positionSelected = positionSelected,
                pickedColor = pickedColor,
                lazyRow = this
            )
        }

        // Custom HSV wheel (visible when palette icon is tapped)
        if (isCustomVisible(showCustomPicker)) {
            // The wheel starts from the incoming colour with its alpha bits cleared by the mask
            // above; later moves come back through onWheelChange.
            val color = Color(initialBackground)

            // remember keeps one lambda across recompositions; it reads brightnessValue and
            // pickedColor when called, so it still sees their latest values.
            val onWheelChange = remember {
                { colorEnvelope: ColorEnvelope ->
                    updateColorFromEnvelope(brightnessValue, pickedColor, colorEnvelope)
                }
            }
            HsvColorPicker(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp).height(130.dp),
                controller = colorPickerController,
                onColorChanged = onWheelChange,
                initialColor = color
            )
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .border(1.dp, ResourceProvider.outline, RoundedCornerShape(6.dp)),
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The preview is drawn with full alpha, so the opacity slider never changes it; a
                // null colour shows as black.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .size(24.dp)
                        .clipRounded(4.dp)
                        .background(Color(withAlpha(getColor(pickedColor) ?: AndroidColor.BLACK, 255)))
                )
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(32.dp)
                        .background(ResourceProvider.outline)
                )
                // enabled = false makes this a read-only display. formatHex drops alpha and pads
                // to six digits, so 0xFF00FF00 shows as 00FF00 and null shows as 000000.
                BasicTextField(
                    value = formatHex(pickedColor),
                    onValueChange = { onHexChanged(colorPickerController, it) },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    enabled = false,
                    textStyle = TextStyles.fieldText.copy(color = ResourceProvider.textPrimary)
                )
            }

            // Brightness slider
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp).padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.brightness),
                    modifier = Modifier.weight(0.3f),
                    textAlign = TextAlign.Start,
                    style = textStyle(
                        fontSize = 16,
                        fontWeight = 400,
                        color = Color.Black
                    )
                )
                // The 0..1 range matches BrightnessUtils values and the ×100 label format.
                ColorSlider(
                    modifier = Modifier.weight(0.5f),
                    value = getBrightness(brightnessValue),
                    onValueChange = { onBrightnessChanged(colorPickerController, pickedColor, brightnessValue, it) },
                    valueRange = 0f..1f
                )
                Text(
                    text = getBrightnessText(brightnessText),
                    modifier = Modifier.weight(0.2f),
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = textStyle(
                        fontSize = 16,
                        fontWeight = 500,
                        color = ResourceProvider.accentColor
                    )
                )
            }
        }

        // Opacity slider
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp).padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.opacity),
                modifier = Modifier.weight(0.3f),
                textAlign = TextAlign.Start,
                style = textStyle(
                    fontSize = 16,
                    fontWeight = 400,
                    color = Color.Black
                )
            )
            // The 0..255 range matches one alpha byte. confirmColor truncates it, so 200.7 becomes
            // alpha 200.
            ColorSlider(
                modifier = Modifier.weight(0.5f),
                value = getOpacity(opacityValue),
                onValueChange = { onOpacityChanged(opacityValue, it) },
                valueRange = 0f..255f
            )
            Text(
                text = getOpacityText(opacityText),
                modifier = Modifier.weight(0.2f),
                textAlign = TextAlign.End,
                style = textStyle(
                    fontSize = 16,
                    fontWeight = 500,
                    color = ResourceProvider.accentColor
                )
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        SheetFooter()
    }
}

// ── Private helpers ──

private fun getColor(pickedColor: MutableState<Int?>): Int? = pickedColor.value

/**
 * Position 1 is the palette tile, the only value that shows the custom section.
 */
private fun isCustomPickerSelected(positionSelected: MutableIntState): Boolean =
    getPositionValue(positionSelected) == 1

private fun isCustomVisible(state: State<Boolean>): Boolean = state.value

private fun setColor(pickedColor: MutableState<Int?>, color: Int?) { pickedColor.value = color }

private fun closeSheet(onClose: () -> Unit) { onClose() }

/**
 * Combines the colour with the slider alpha only at confirm time. With pickedColor 0x00FF0000 and
 * opacity 128.4, withAlpha receives 0x00FF0000 and 128.
 */
private fun confirmColor(
    onComplete: (Int) -> Unit,
    initialBackground: Int,
    pickedColor: MutableState<Int?>,
    opacityValue: MutableFloatState
) {
    val color = getColor(pickedColor)
    onComplete(withAlpha(color ?: initialBackground, getOpacity(opacityValue).toInt()))
}

private fun getOpacity(opacityValue: MutableFloatState): Float = opacityValue.floatValue
private fun setOpacity(opacityValue: MutableFloatState, value: Float) { opacityValue.floatValue = value }
/**
 * Float division keeps the fraction before truncation: 127 gives 49.8, shown as "49%", and 255
 * gives "100%".
 */
private fun formatOpacityPercent(opacityValue: MutableFloatState): String =
    ((getOpacity(opacityValue) / 255 * 100).toInt().toString()) + "%"
private fun getOpacityText(state: State<String>): String = state.value
private fun getPositionValue(positionSelected: MutableIntState): Int = positionSelected.intValue
private fun setPositionValue(positionSelected: MutableIntState, value: Int) { positionSelected.intValue = value }

private fun getBrightness(brightnessValue: MutableFloatState): Float = brightnessValue.floatValue
private fun setBrightness(brightnessValue: MutableFloatState, value: Float) { brightnessValue.floatValue = value }
/**
 * Truncates rather than rounds, so 0.456 shows as "45%".
 */
private fun formatBrightnessPercent(brightnessValue: MutableFloatState): String =
    ((getBrightness(brightnessValue) * 100).toInt().toString()) + "%"
private fun getBrightnessText(state: State<String>): String = state.value

private fun onHexChanged(colorPickerController: ColorPickerController, it: String) {
    colorPickerController.selectedColor.value
}

/**
 * pickedColor is rewritten before brightnessValue, and later wheel moves reuse the stored
 * brightness. A null pickedColor stays null, because the wheel colour is read only when a colour
 * exists.
 */
private fun onBrightnessChanged(
    colorPickerController: ColorPickerController,
    pickedColor: MutableState<Int?>,
    brightnessValue: MutableFloatState,
    value: Float
) {
    // The wheel's colour keeps its hue and saturation, which the shown colour loses at brightness 0.
    val rawColor = getColor(pickedColor)?.let { colorPickerController.selectedColor.value.toArgb() }
    setColor(pickedColor, if (rawColor != null) BrightnessUtils.withBrightness(rawColor, value) else null)
    setBrightness(brightnessValue, value)
}

private fun onOpacityChanged(
    opacityValue: MutableFloatState,
    value: Float
) {
    setOpacity(opacityValue, value)
}

/**
 * Each wheel move reapplies the current slider brightness, so the slider setting holds while the
 * hue changes.
 */
private fun updateColorFromEnvelope(
    brightnessValue: MutableFloatState,
    pickedColor: MutableState<Int?>,
    colorEnvelope: ColorEnvelope
) {
    setColor(pickedColor, BrightnessUtils.withBrightness(colorEnvelope.color.toArgb(), getBrightness(brightnessValue)))
}

/**
 * Only the white swatch calls this, so position 0 always pairs with the colour it passes.
 */
private fun selectAndSetColor(positionSelected: MutableIntState, pickedColor: MutableState<Int?>, color: Int) {
    setPositionValue(positionSelected, 0)
    setColor(pickedColor, color)
}

/**
 * Changes only the position; pickedColor keeps its previous value until the wheel or brightness
 * slider writes a new one.
 */
private fun openCustomPicker(positionSelected: MutableIntState) {
    setPositionValue(positionSelected, 1)
}

/**
 * The position comes from indexOf, so with duplicate presets every copy would map to the first
 * one's position. For RED, index 1 gives position 3.
 */
private fun onSwatchSelected(
    presetColors: ArrayList<Int>,
    positionSelected: MutableIntState,
    pickedColor: MutableState<Int?>,
    color: Int
) {
    setPositionValue(positionSelected, presetColors.indexOf(color) + 2)
    setColor(pickedColor, color)
}

/**
 * Emits the row items in this order: spacer, white swatch, palette tile, presets, spacer. The
 * zero-width spacers take no room themselves, but the row's spacedBy(20.dp) adds a 20 dp gap
 * beside each one, which pads both ends.
 */
private fun buildColorRow(
    presetColors: ArrayList<Int>,
    initialBackground: Int,
    positionSelected: MutableIntState,
    pickedColor: MutableState<Int?>,
    lazyRow: LazyListScope
) {
    lazyRow.item { Spacer(modifier = Modifier.width(0.dp)) }
    lazyRow.item {
        drawSwatch(
            selected = getPositionValue(positionSelected) == 0,
            color = initialBackground,
            onItemClick = { color -> selectAndSetColor(positionSelected, pickedColor, color) }
        )
    }
    // The palette tile is built inline rather than with drawSwatch because it shows an image
    // instead of a colour and sets no colour on click.
    lazyRow.item {
        val isSelected = getPositionValue(positionSelected) == 1
        Box(
            modifier = Modifier
                .size(44.dp)
                .clipRounded(8.dp)
                .border(
                    2.dp,
                    if (isSelected) ResourceProvider.accentColor else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .clickable { openCustomPicker(positionSelected) }
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_palette),
                contentDescription = "Color",
                modifier = Modifier.size(38.dp)
            )
        }
    }
    // Selection here uses the same index + 2 rule as onSwatchSelected and the initial position, so
    // the highlight matches the stored position.
    lazyRow.items(presetColors) { color ->
        drawSwatch(
            selected = presetColors.indexOf(color) + 2 == getPositionValue(positionSelected),
            color = color,
            onItemClick = { onSwatchSelected(presetColors, positionSelected, pickedColor, it) }
        )
    }
    lazyRow.item { Spacer(modifier = Modifier.width(0.dp)) }
}

@Composable
private fun drawSwatch(
    selected: Boolean,
    color: Int,
    onItemClick: (Int) -> Unit
) {
    // The 2 dp outer border shows selection. The 44 dp tile around the 38 dp colour box leaves 3
    // dp on each side for it.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clipRounded(8.dp)
            .border(
                2.dp,
                if (selected) ResourceProvider.accentColor else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .clickable { onItemClick(color) }
    ) {
        // The thin swatchBorder outline keeps a swatch visible when its colour matches the white
        // sheet background.
        Box(
            modifier = Modifier
                .size(38.dp)
                .clipRounded(6.dp)
                .background(Color(color))
                .border(1.dp, ResourceProvider.swatchBorder, RoundedCornerShape(6.dp))
        )
    }
}

// ── Helpers ──

private fun formatHex(pickedColor: MutableState<Int?>): String =
    "%06X".format((getColor(pickedColor) ?: 0xFF000000.toInt()) and 0xFFFFFF)
