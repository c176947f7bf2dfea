/*
 * Builds a Compose screen for choosing a stamp template: a large preview of the chosen template
 * rendered with the given address, weather and altitude, a row of category tabs, and a two-column
 * grid of the templates in the active tab. TemplateScreen keeps two pieces of saveable state, the
 * selected template and the current tab, and reads both while drawing the preview, tabs and grid.
 * Each TemplateItem reports a click through its lambda, which replaces the selected template and
 * so redraws the preview and the grid highlights together. Save and apply hand the current
 * selection to caller callbacks, and both the toolbar arrow and the system back gesture call
 * onBack.
 */
package app.stamp.editor

import android.location.Address
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.checkin.renderCheckInTemplate
import app.media.util.EventLogger
import app.model.TemplateStyle
import app.navigation.directions.R
import stamp.StampTemplate
import stamp.TemplateCategory
import screen.Scaffold
import app.ui.components.TitledSection
import app.weather.WeatherState
import java.util.Locale
import ui.modifiers.clipRounded
import theme.ButtonBackgroundColor
import theme.DividerColor
import theme.PrimaryColor
import theme.SelectedTabTextStyle
import theme.TabTextColor
import theme.TabTextStyle
import theme.textStyle

/**
 * Draws one grid cell as stacked layers in a ConstraintLayout: the template background, a blue
 * tint when selected, a radio icon in the top-end corner, and the template frame along the bottom
 * edge. Later children draw over earlier ones, so the order of the four blocks sets what sits on
 * top.
 */
@Composable
fun TemplateItem(
    template: StampTemplate,
    selected: Boolean,
    onItemClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val itemHeight = 48.dp
    ConstraintLayout {
        // overlayRef is only constrained when the item is selected; otherwise it stays unused.
        val (radioRef, overlayRef, backgroundRef, frameRef) = createRefs()
        // The background sets the cell's size: it fills the width, and the aspect ratio fixes the
        // height, so a 144 dp wide cell is about 100 dp tall (144 / 1.4416667). It is the only
        // clickable layer, but the layers drawn above it have no click handlers of their own.
        Image(
            painter = painterResource(template.backgroundRes),
            contentDescription = "Background template",
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(1.4416667f)
                .clipRounded(8.dp)
                .clickable { onItemClick() }
                .constrainAs(backgroundRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentScale = ContentScale.FillBounds
        )
        // The tint repeats the background's size, ratio and corner clipping and is anchored to all
        // four of its edges, so it covers the image exactly. It is drawn only for the selected
        // item.
        if (selected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1.4416667f)
                    .clipRounded(8.dp)
                    .background(Color(0xFF2D91FF).copy(alpha = 0.65f))
                    .constrainAs(overlayRef) {
                        top.linkTo(backgroundRef.top)
                        bottom.linkTo(backgroundRef.bottom)
                        start.linkTo(backgroundRef.start)
                        end.linkTo(backgroundRef.end)
                    }
            )
        }
        // Placed after the tint, so the radio icon stays visible above it. It swaps between
        // checked and unchecked drawables and is inset 10 dp from the background's top and end
        // edges.
        Image(
            painter = painterResource(if (selected) R.drawable.ic_radio_checked else R.drawable.ic_radio_unchecked),
            contentDescription = "Radio select",
            modifier = Modifier
                .size(24.dp)
                .constrainAs(radioRef) {
                    top.linkTo(backgroundRef.top, margin = 10.dp)
                    end.linkTo(backgroundRef.end, margin = 10.dp)
                }
        )
        // Drawn last, so the frame lies over the bottom of the background. It is anchored to the
        // background's bottom, start and end, with 4 dp padding inside that span.
        Image(
            painter = painterResource(template.frameRes),
            contentDescription = "Frame template",
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .constrainAs(frameRef) {
                    start.linkTo(backgroundRef.start)
                    end.linkTo(backgroundRef.end)
                    bottom.linkTo(backgroundRef.bottom)
                },
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Shows the preview, tabs and grid for choosing a template, and reports the selection through
 * onSaveTemplate, onApplyTemplate and onBack.
 */
@Composable
fun TemplateScreen(
    address: Address?,
    weather: WeatherState?,
    altitude: Double,
    templateSelected: StampTemplate? = StampTemplate.Template1,
    templates: List<TemplateStyle> = emptyList(),
    onSaveTemplate: (StampTemplate) -> Unit,
    onApplyTemplate: (StampTemplate) -> Unit = { },
    onBack: () -> Unit = { },
) {
    // rememberSaveable keeps the choice across recreation. templateSelected is read only on the
    // first composition, so a later change to the argument does not reset the selection. A null
    // argument falls back to Template1.
    var selectedTemplate by rememberSaveable { mutableStateOf(templateSelected ?: StampTemplate.Template1) }
    // The grid opens on the tab that holds the initial template, or on Original when none is
    // given.
    var currentTab by rememberSaveable { mutableStateOf(templateSelected?.category ?: TemplateCategory.Original) }

    // Intercepts the system back gesture. Unlike the toolbar arrow, it logs no event before
    // calling onBack.
    BackHandler { onBack() }

    Scaffold(
        topBar = {
            TitledSection(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.template_title),
                first = {
                    IconButton(
                        onClick = {
                            EventLogger.logEvent("template_scr_back_click")
                            onBack()
                        },
                        modifier = Modifier.size(48.dp)
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                second = {
                    Text(
                        text = stringResource(R.string.save),
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .clipRounded(8.dp)
                            .clickable {
                                // selectedTemplate is read when the click happens, so Save always
                                // sends the latest choice, not the one from when the lambda was
                                // built.
                                EventLogger.logEvent("template_scr_confirm_click")
                                onSaveTemplate(selectedTemplate)
                            }
                            .padding(4.dp),
                        style = textStyle(20, 500, PrimaryColor)
                    )
                }
            )
        },
        bottomBar = { }
    ) {
        // Stacks three parts top to bottom: the preview card, the tab row and the scrolling grid.
        Column {
            // Preview of the selected template
            Column(
                modifier = Modifier
                    .heightIn(min = 280.dp)
                    .padding(horizontal = 16.dp)
                    .clipRounded(14.dp)
                    .paint(painterResource(selectedTemplate.backgroundRes), contentScale = ContentScale.FillBounds)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom)
            ) {
                // Empty address used for the preview when none is given
                val previewAddress = address ?: Address(Locale.getDefault()).apply {
                    // When no address is passed, a placeholder Address is built on each
                    // recomposition, so renderCheckInTemplate always gets a non-null address.
                    setCountryName("")
                    setAddressLine(0, "")
                    setLatitude(0.0)
                    setLongitude(0.0)
                }
                // Uses the first style whose template matches the selection. If the list is empty,
                // which is the default, or nothing matches, a default TemplateStyle is used.
                val style = templates.firstOrNull { it.template == selectedTemplate } ?: TemplateStyle()
                // Renders the selected template as it would appear in use, with no note text.
                renderCheckInTemplate(
                    template = selectedTemplate,
                    templateStyle = style,
                    checkInAddress = previewAddress,
                    weatherState = weather,
                    altitude = altitude,
                    note = ""
                )
                // Apply calls a separate callback from Save and logs no event. Both send the same
                // selectedTemplate.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clipRounded(8.dp)
                        .clickable { onApplyTemplate(selectedTemplate) }
                        .background(ButtonBackgroundColor)
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An unspecified tint keeps the drawable's own colors instead of tinting it
                    // with the content color.
                    Icon(
                        painter = painterResource(R.drawable.ic_check),
                        contentDescription = "Radio select",
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified
                    )
                    Text(
                        text = stringResource(R.string.apply_template),
                        style = textStyle(18, 500, Color.Unspecified)
                    )
                }
            }

            // Tabs
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Creates one equal-width tab for each TemplateCategory, in declaration order. A
                // click only changes currentTab and leaves the selected template as it is, so the
                // selection can belong to a tab that is not showing.
                TemplateCategory.entries.forEach { tab ->
                    ConstraintLayout(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { currentTab = tab }
                    ) {
                        val (titleRef, dividerRef, indicatorRef) = createRefs()
                        val title = stringResource(tab.titleRes)
                        // Only the active tab gets the selected text style in the primary color.
                        val titleStyle = if (tab == currentTab) {
                            SelectedTabTextStyle.copy(color = PrimaryColor)
                        } else {
                            TabTextStyle.copy(color = TabTextColor)
                        }
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 8.dp)
                                .fillMaxWidth()
                                .constrainAs(titleRef) {
                                    top.linkTo(parent.top)
                                },
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = titleStyle
                        )
                        // Each tab has a 1 dp divider under its title, stretched to the title's
                        // width. Side by side, the dividers form one continuous line across the
                        // row.
                        Box(
                            modifier = Modifier
                                .height(1.dp)
                                .background(DividerColor)
                                .constrainAs(dividerRef) {
                                    top.linkTo(titleRef.bottom)
                                    start.linkTo(titleRef.start)
                                    end.linkTo(titleRef.end)
                                    bottom.linkTo(parent.bottom, margin = 1.dp)
                                    width = Dimension.fillToConstraints
                                }
                        )
                        // The active tab draws a 2 dp primary-colored bar centered on its 1 dp
                        // divider, so it covers the divider where the two overlap.
                        if (tab == currentTab) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(1f)
                                    .height(2.dp)
                                    .clipRounded(10.dp)
                                    .background(PrimaryColor)
                                    .constrainAs(indicatorRef) {
                                        top.linkTo(dividerRef.top)
                                        bottom.linkTo(dividerRef.bottom)
                                        start.linkTo(titleRef.start)
                                        end.linkTo(titleRef.end)
                                        width = Dimension.fillToConstraints
                                    }
                            )
                        }
                    }
                }
            }

            // Grid: 2 columns
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Spans both columns, adding 8 dp of space above the first row inside the
                // scrolling area.
                item(span = { GridItemSpan(2) }) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Recomputes the visible templates from StampTemplate.entries on each
                // recomposition, keeping only those in the current category. Highlighting compares
                // each entry with selectedTemplate, so at most one cell is marked.
                items(StampTemplate.entries.filter { currentTab == it.category }) { template ->
                    TemplateItem(
                        template = template,
                        selected = selectedTemplate == template,
                        onItemClick = {
                            EventLogger.logEvent("template_scr_item_click")
                            selectedTemplate = template
                        }
                    )
                }
                // Spans both columns, adding 8 dp after the last row so the final cells do not end
                // flush with the bottom edge.
                item(span = { GridItemSpan(2) }) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
