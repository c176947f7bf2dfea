/*
 * Edits the style of one stamp template: it keeps a TemplateStyle in remembered state, draws a
 * live preview from it, and lists rows for logo, font, font colour, background, size and position.
 * Each row but the logo sets a single SheetType state that decides which bottom sheet is open; a
 * sheet's pick goes through an apply helper that writes a changed copy of the style and sets the
 * state back to None. The logo is copied in from logoUri by an effect, Done hands the style out
 * through onDone, and Reset replaces it. The small private helpers only get and set the two
 * MutableState values.
 */
package app.stamp.editor

import android.location.Address
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import app.ads2.BannerAdGroupView
import app.checkin.renderCheckInTemplate
import app.media.util.EventLogger
import app.model.TemplateStyle
import com.elrino.gpscamera.R
import app.position.FontPickerSheet
import app.position.PositionPickerSheet
import app.position.ColorPickerSheet
import app.position.StampSizeSheet
import coil3.compose.AsyncImage
import screen.Scaffold
import stamp.FontType
import stamp.StampPosition
import stamp.StampSize
import stamp.StampTemplate
import app.ui.components.ActionButton
import ui.modifiers.clipRounded
import ui.modifiers.background
import theme.AccentColor
import theme.DividerColor
import theme.OutlineColor
import theme.textStyle
import app.weather.WeatherState
import java.util.Locale

/**
 * None matches none of the isFontStyle, isFontColor, isBackground, isStampSize or isStampPosition
 * checks, so every sheet is hidden.
 */
private fun clearSheetState(sheet: androidx.compose.runtime.MutableState<SheetType>) {
    // Every dismiss and every apply ends here, through the same write path.
    setSheetValue(sheet, SheetType.None)
}

/**
 * A plain state write; composables that read the value through readSheetValue recompose when it
 * changes.
 */
private fun setSheetValue(sheet: androidx.compose.runtime.MutableState<SheetType>, value: SheetType) {
    sheet.value = value
}

private fun readTemplateStyle(state: androidx.compose.runtime.MutableState<TemplateStyle>): TemplateStyle {
    // Reading the value during composition registers the read, so the preview and rows that call
    // this recompose whenever the style is replaced.
    return state.value
}

private fun writeTemplateStyle(state: androidx.compose.runtime.MutableState<TemplateStyle>, style: TemplateStyle) {
    // The style is always replaced by a new object, and that assignment is what the state
    // observes.
    state.value = style
}

private fun readSheetValue(state: androidx.compose.runtime.MutableState<SheetType>): SheetType {
    return state.value
}

/**
 * Each apply helper copies the current style with one field changed and then closes the sheet, so
 * the other settings are kept.
 */
private fun applyFontType(
    templateStyle: androidx.compose.runtime.MutableState<TemplateStyle>,
    sheet: androidx.compose.runtime.MutableState<SheetType>,
    fontType: FontType
) {
    // The write comes before the close, so the row already shows the new font once the sheet is
    // gone.
    writeTemplateStyle(templateStyle, readTemplateStyle(templateStyle).copy(fontType = fontType))
    clearSheetState(sheet)
}

/**
 * Used as every sheet's dismiss callback: it only closes, so the style keeps whatever it had
 * before the sheet opened.
 */
private fun resetSheet(sheet: androidx.compose.runtime.MutableState<SheetType>) {
    clearSheetState(sheet)
}

private fun applyStampSize(
    templateStyle: androidx.compose.runtime.MutableState<TemplateStyle>,
    sheet: androidx.compose.runtime.MutableState<SheetType>,
    stampSize: StampSize
) {
    // The size sheet's pick is stored in the style's fontSize field, the same field the size row
    // and the size sheet read back.
    writeTemplateStyle(templateStyle, readTemplateStyle(templateStyle).copy(fontSize = stampSize))
    clearSheetState(sheet)
}

private fun applyStampPosition(
    templateStyle: androidx.compose.runtime.MutableState<TemplateStyle>,
    sheet: androidx.compose.runtime.MutableState<SheetType>,
    stampPosition: StampPosition
) {
    writeTemplateStyle(templateStyle, readTemplateStyle(templateStyle).copy(stampPosition = stampPosition))
    clearSheetState(sheet)
}

private fun applyFontColor(
    templateStyle: androidx.compose.runtime.MutableState<TemplateStyle>,
    sheet: androidx.compose.runtime.MutableState<SheetType>,
    fontColor: Int
) {
    // fontColor is a packed ARGB Int, which ColorSettingItem turns into a Compose Color for its
    // swatch.
    writeTemplateStyle(templateStyle, readTemplateStyle(templateStyle).copy(fontColor = fontColor))
    clearSheetState(sheet)
}

private fun applyBackground(
    templateStyle: androidx.compose.runtime.MutableState<TemplateStyle>,
    sheet: androidx.compose.runtime.MutableState<SheetType>,
    background: Int
) {
    writeTemplateStyle(templateStyle, readTemplateStyle(templateStyle).copy(background = background))
    clearSheetState(sheet)
}

/**
 * basicMarquee is experimental in Compose Foundation and needs this opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SettingItem(titleRes: Int, value: String, onItemClick: () -> Unit) {
    // clipRounded comes before clickable, so the touch ripple stays inside the rounded corners;
    // the padding comes after it, so the whole bordered box, padding included, takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .clipRounded(8.dp)
            .border(1.dp, DividerColor, RoundedCornerShape(8.dp))
            .clickable {
                onItemClick()
            }
            .padding(start = 20.dp, end = 12.dp)
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts carry weight 1f, so they split the width left after the chevron and spacing
        // into equal halves.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1f),
            style = textStyle(16, 400, Color.Black)
        )
        // With maxLines of 1 and a marquee of Int.MAX_VALUE iterations, a value too long for its
        // half scrolls sideways instead of wrapping.
        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .basicMarquee(iterations = Int.MAX_VALUE),
            textAlign = TextAlign.End,
            maxLines = 1,
            style = textStyle(18, 500, AccentColor)
        )
        // The chevron has no click of its own; taps are handled by the row.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "Chevron Right",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFFB0B0B0)
        )
    }
}

/**
 * Same bordered, clickable frame as SettingItem, with a colour swatch in place of the text value.
 */
@Composable
private fun ColorSettingItem(titleRes: Int, color: Int, onItemClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .clipRounded(8.dp)
            .border(1.dp, DividerColor, RoundedCornerShape(8.dp))
            .clickable {
                onItemClick()
            }
            .padding(start = 20.dp, end = 12.dp)
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title alone has weight 1f, so it takes all width the swatch and chevron leave.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1f),
            style = textStyle(16, 400, Color.Black)
        )
        // Color swatch
        Box(
            modifier = Modifier
                .size(28.dp)
                .clipRounded(4.dp)
                .background(Color(color))
                .border(1.dp, OutlineColor, RoundedCornerShape(4.dp))
        )
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "Chevron Right",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFFB0B0B0)
        )
    }
}

/**
 * Same frame again, with a 28 dp thumbnail of the logo at uri; the default Uri.EMPTY shows the app
 * icon.
 */
@Composable
private fun LogoSettingItem(titleRes: Int, uri: Uri = Uri.EMPTY, onItemClick: () -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.dp)
            .clipRounded(8.dp)
            .border(1.dp, DividerColor, RoundedCornerShape(8.dp))
            .clickable {
                onItemClick()
            }
            .padding(start = 20.dp, end = 12.dp)
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1f),
            style = textStyle(16, 400, Color.Black)
        )
        // The picked logo is shown only when the uri is not Uri.EMPTY and has a path. If loading
        // fails or the model is null, the error and fallback painters show the app icon, the same
        // image as the branch below.
        if (uri != Uri.EMPTY && uri.path != null) {
            // ContentScale.Crop fills the 28 dp square, cutting off what overflows instead of
            // leaving bars.
            AsyncImage(
                model = uri,
                contentDescription = "Logo",
                modifier = Modifier
                    .size(28.dp)
                    .clipRounded(4.dp)
                    .border(1.dp, OutlineColor, RoundedCornerShape(4.dp)),
                error = painterResource(R.drawable.ic_app_icon),
                fallback = painterResource(R.drawable.ic_app_icon),
                contentScale = ContentScale.Crop
            )
        } else {
            // No logo selected: show the app icon instead
            Image(
                painter = painterResource(R.drawable.ic_app_icon),
                contentDescription = "App Icon",
                modifier = Modifier
                    .size(28.dp)
                    .clipRounded(4.dp)
                    .border(1.dp, OutlineColor, RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop
            )
        }
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "Chevron Right",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFFB0B0B0)
        )
    }
}

/**
 * Shows the editor for template. The saved style in pages for this template seeds the editor;
 * address, weather and altitude only feed the preview. Nothing is saved here: results leave only
 * through onDone, and onBack, onLogoClick and onReset are plain notifications.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTemplateEditor(
    address: Address? = null,
    weather: WeatherState?,
    altitude: Double,
    template: StampTemplate,
    pages: List<TemplateStyle> = emptyList(),
    onBack: () -> Unit = {},
    onDone: (TemplateStyle) -> Unit = {},
    logoUri: Uri = Uri.EMPTY,
    onLogoClick: () -> Unit = {},
    onReset: () -> Unit = {},
) {

        // Remembered without keys, so the style is chosen once: the saved page whose template
        // matches, or a fresh TemplateStyle(template). Later changes to template or pages do not
        // reset it while this editor stays in composition.
        val templateStyle = remember {
            // The first pages entry whose template equals this one wins; with none, a default
            // style for the template is built.
            mutableStateOf(
                pages.find { it.template == template }
                    ?: TemplateStyle(template)
            )
        }
        // Starts at None, so the editor opens with every sheet hidden.
        val showBottomSheet = remember { mutableStateOf(SheetType.None) }

        // System back takes the same route as the title bar's back action.
        BackHandler {
            // Back passes no style, so edits since the last Done are not handed out on this route.
            onBack()
        }

        // Keep the style's logo in sync with the selected logo
        LaunchedEffect(logoUri) {
            // Runs on first composition as well as on every change of logoUri, so any logo stored
            // in the matched page is replaced at once by the current logoUri.
            writeTemplateStyle(templateStyle, readTemplateStyle(templateStyle).copy(logoUri = logoUri.toString()))
        }

        // The top bar has two separate targets: its title action calls onBack and the Done text
        // calls onDone.
        Scaffold(
            topBar = {
                ActionButton(
                    actionTitle = stringResource(R.string.edit_stamp),
                    action = onBack,
                    icon = {
                        Text(
                            text = stringResource(R.string.done),
                            modifier = Modifier
                                .padding(end = 12.dp)
                                .clipRounded(8.dp)
                                .clickable {
                                    // Done hands the style as it is at tap time to onDone; sheet
                                    // selections are already written into it, since each apply
                                    // call writes before closing.
                                    onDone(readTemplateStyle(templateStyle))
                                }
                                .padding(4.dp),
                            style = textStyle(20, 500, AccentColor)
                        )
                    }
                )
            },
            bottomBar = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Reset never calls onDone; the reset style reaches the caller only if Done is
                    // tapped afterwards.
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                            .clipRounded(8.dp)
                            .border(1.dp, Color(0xFF41A9FF), RoundedCornerShape(8.dp))
                            .background(0xFFF2F9FF)
                            .clickable {
                                // Reset replaces the whole style, dropping font, colour,
                                // background, size and position choices. The logo effect above is
                                // keyed on logoUri and does not run again unless that value
                                // changes, so the style keeps the value given here.
                                writeTemplateStyle(templateStyle, TemplateStyle(template, ""))
                                // onReset runs after the local style is replaced. If the caller
                                // answers by changing logoUri, the logo effect runs again and
                                // writes the new value into the fresh style.
                                onReset()
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.reset),
                            style = textStyle(18, 500, Color(0xFF3B9AE8))
                        )
                    }
                    // The banner sits under the reset button in the bottom bar, so it stays
                    // visible while the settings scroll.
                    BannerAdGroupView(AdManager.collapsibleBanner)
                }
            }
        ) {
            // verticalScroll lets the preview and rows scroll when they outgrow the space, with 12
            // dp between each.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Stamp preview over the template's background
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clipRounded(14.dp)
                        .paint(painterResource(template.backgroundRes), contentScale = ContentScale.FillBounds)
                        .padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The preview reads the style on every recomposition, so each apply or reset
                    // shows at once.
                    renderCheckInTemplate(
                        template = template,
                        templateStyle = readTemplateStyle(templateStyle),
                        // Placeholder address so the preview renders without a location
                        checkInAddress = address ?: Address(Locale.getDefault()).apply {
                            // When address is null, a fresh Address in the default locale is built
                            // on every recomposition, with a blank country, a blank first line and
                            // coordinates of 0.0, 0.0.
                            countryName = ""
                            setAddressLine(0, "")
                            latitude = 0.0
                            longitude = 0.0
                        },
                        weatherState = weather,
                        altitude = altitude,
                        note = ""
                    )
                }

                // This row calls onLogoClick, not onReset; only the reset button calls
                // onReset.
                LogoSettingItem(R.string.logo, logoUri) {
                    // The click is logged first, then the caller is told; the logo itself changes
                    // only when the caller passes a new logoUri.
                    EventLogger.logEvent("custom_scr_logo_click")
                    onLogoClick()
                }

                // The row shows the current font's name; tapping only opens the font sheet and
                // changes nothing yet.
                SettingItem(R.string.font_style, readTemplateStyle(templateStyle).fontType.fontName) {
                    EventLogger.logEvent("custom_scr_font_style_click")
                    setSheetValue(showBottomSheet, SheetType.FontStyle)
                }

                ColorSettingItem(R.string.font_color, readTemplateStyle(templateStyle).fontColor) {
                    EventLogger.logEvent("custom_scr_font_color_click")
                    setSheetValue(showBottomSheet, SheetType.FontColor)
                }

                // Templates whose config sets noBackground hide this row. BackgroundSheet is still
                // composed but cannot be opened, since only this row sets SheetType.Background.
                if (!template.config.noBackground) {
                    ColorSettingItem(R.string.background, readTemplateStyle(templateStyle).background) {
                        EventLogger.logEvent("custom_scr_background_click")
                        setSheetValue(showBottomSheet, SheetType.Background)
                    }
                }

                // The value is the label string of the style's size, so it follows whatever the
                // size sheet last applied.
                SettingItem(
                    R.string.stamp_size,
                    stringResource(readTemplateStyle(templateStyle).fontSize.labelRes)
                ) {
                    EventLogger.logEvent("custom_scr_stamp_size_click")
                    setSheetValue(showBottomSheet, SheetType.StampSize)
                }

                // Likewise, the label follows the style's stampPosition.
                SettingItem(
                    R.string.stamp_position,
                    stringResource(readTemplateStyle(templateStyle).stampPosition.labelRes)
                ) {
                    EventLogger.logEvent("custom_scr_stamp_position_click")
                    setSheetValue(showBottomSheet, SheetType.StampPosition)
                }
            }
        }

        // One SheetType value drives every sheet below, so at most one sheet is open at a time.
        // Dismissing sets it back to None, and a selection writes the field and then closes the
        // sheet.
        FontPickerSheet(
            readSheetValue(showBottomSheet).isFontStyle,
            rememberModalBottomSheetState(skipPartiallyExpanded = true),
            readTemplateStyle(templateStyle).fontType,
            { resetSheet(showBottomSheet) },
            { applyFontType(templateStyle, showBottomSheet, it) }
        )

        // Font colour and background share ColorPickerSheet, but each call gets its own sheet
        // state, starting colour and apply helper, so a pick lands only in the field whose row
        // opened it.
        ColorPickerSheet(
            readSheetValue(showBottomSheet).isFontColor,
            rememberModalBottomSheetState(skipPartiallyExpanded = true),
            readTemplateStyle(templateStyle).fontColor,
            { resetSheet(showBottomSheet) },
            { applyFontColor(templateStyle, showBottomSheet, it) }
        )

        // Visible only for SheetType.Background; its pick goes to the background field.
        ColorPickerSheet(
            readSheetValue(showBottomSheet).isBackground,
            rememberModalBottomSheetState(skipPartiallyExpanded = true),
            readTemplateStyle(templateStyle).background,
            { resetSheet(showBottomSheet) },
            { applyBackground(templateStyle, showBottomSheet, it) }
        )

        // The size sheet keeps its own pick until Complete, so the style changes only when
        // applyStampSize runs.
        StampSizeSheet(
            readSheetValue(showBottomSheet).isStampSize,
            rememberModalBottomSheetState(skipPartiallyExpanded = true),
            readTemplateStyle(templateStyle).fontSize,
            { resetSheet(showBottomSheet) },
            { applyStampSize(templateStyle, showBottomSheet, it) }
        )

        // Same pattern for position: the pick is written to stampPosition through
        // applyStampPosition.
        PositionPickerSheet(
            readSheetValue(showBottomSheet).isStampPosition,
            rememberModalBottomSheetState(skipPartiallyExpanded = true),
            readTemplateStyle(templateStyle).stampPosition,
            { resetSheet(showBottomSheet) },
            { applyStampPosition(templateStyle, showBottomSheet, it) }
        )
}
