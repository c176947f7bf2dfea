/*
 * Lets the user choose the address handed back to a caller, either from a list of saved manual
 * addresses or from the location reported by LocationTracker. EditGpsContent holds the tab, the
 * adding mode and the dropdown state. It draws a top bar with back, a tab picker and confirm, and
 * fades the body between the two tabs. AddressEntryContent shows the manual list or, while adding,
 * a map editor. Tapping a card writes that item into the view model, and the confirm button later
 * reads viewModel.location from it. Both the system back and the top-bar back leave adding mode
 * first and call onBack only when not adding.
 */
package address.view

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.gps.GpsTab
import app.location.LocationTracker
import app.location.mapping.toAddress
import app.location.mapping.fromAddress
import app.model.MapType
import app.media.util.EventLogger
import app.model.ManualAddress
import app.ui.address.AddressCard
import screen.Scaffold
import app.ui.location.CustomizeLocation
import ui.modifiers.clipRounded
import theme.PrimaryColor
import theme.textStyle
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight

/**
 * Confirm reports its result through one of two callbacks. onComplete gets the chosen manual
 * address, or null on the automatic tab. onManualAddressAdded takes no argument and fires when
 * confirm is pressed while adding a manual address.
 */
@Composable
fun EditGpsContent(
    viewModel: AddressViewModel,
    manualAddressList: List<ManualAddress>,
    mapType: MapType = MapType.Normal,
    onComplete: (ManualAddress?) -> Unit,
    onManualAddressAdded: () -> Unit,
    onBack: () -> Unit = {},
) {
    // Needed to turn the pixel width reported by onSizeChanged into dp for the dropdown width.
    val density = LocalDensity.current
    // A null value here makes the automatic tab show the unavailable message instead of the map.
    val address = LocationTracker.address.collectAsState().value

    // rememberSaveable keeps the tab across configuration changes, while the plain remember flags
    // below reset to false and 0.dp when state is recreated.
    var currentTab by rememberSaveable { mutableStateOf(GpsTab.Manual) }
    // True while the map editor replaces the list on the manual tab; it changes what both back and
    // confirm do.
    var isManualAdding by remember { mutableStateOf(false) }
    var expandedTitle by remember { mutableStateOf(false) }
    // Stays 0.dp until the title row is first measured, so an early menu would be 20dp wide; a
    // title row measured at 120dp gives a 140dp menu.
    var titleWidth by remember { mutableStateOf(0.dp) }

    // Uses the same rule as the top-bar back button, but without logging the back event.
    BackHandler {
        if (currentTab == GpsTab.Manual && isManualAdding) {
            isManualAdding = false
        } else {
            onBack()
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // White row padded below the status bar, holding back, title picker and confirm
                // with 16dp gaps; the title column takes all space the two 48dp buttons leave.
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .statusBarsPadding()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(
                        onClick = {
                            if (currentTab == GpsTab.Manual && isManualAdding) {
                                isManualAdding = false
                            } else {
                                EventLogger.logEvent("edit_gps_scr_back_click")
                                onBack()
                            }
                        },
                        modifier = Modifier.size(48.dp),
                    ) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }

                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Tapping the title or its arrow opens the menu, and each measure of this
                        // row updates titleWidth so the menu matches it.
                        Row(
                            modifier = Modifier
                                .onSizeChanged { titleWidth = with(density) { it.width.toDp() } }
                                .clickable { expandedTitle = true },
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(currentTab.titleRes),
                                style = textStyle(18, 600, Color.Black),
                            )
                            Icon(
                                painter = painterResource(R.drawable.ic_arrow_down),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = Color.Black,
                            )
                        }

                        // Overrides the theme only for the menu below, giving it a white container
                        // and 10dp extraSmall corners.
                        MaterialTheme(
                            colorScheme = MaterialTheme.colorScheme.copy(surfaceContainer = Color.White),
                            shapes = Shapes(extraSmall = RoundedCornerShape(10.dp)),
                        ) {
                            DropdownMenu(
                                expanded = expandedTitle,
                                onDismissRequest = { expandedTitle = false },
                                modifier = Modifier.width(titleWidth + 20.dp),
                            ) {
                                // One item per GpsTab entry. Re-picking the current tab still logs
                                // an event and closes the menu.
                                GpsTab.entries.forEach { option ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                text = stringResource(option.titleRes),
                                                style = textStyle(18, 600, Color.Black),
                                            )
                                        },
                                        onClick = {
                                            if (currentTab != option) {
                                                currentTab = option
                                            }
                                            if (currentTab == GpsTab.Manual) {
                                                // Runs after the assignment, so the event names the
                                                // tab just picked, not the previous one.
                                                EventLogger.logEvent("edit_gps_scr_manual_click")
                                            } else {
                                                EventLogger.logEvent("edit_gps_scr_auto_click")
                                            }
                                            expandedTitle = false
                                        },
                                        modifier = Modifier.fillMaxWidth(),
                                    )
                                }
                            }
                        }
                    }

                    // Confirm: on the manual tab the trimmed location goes on; on the automatic
                    // tab the location is cleared first.
                    IconButton(
                        onClick = {
                            if (currentTab == GpsTab.Manual) {
                                // trim the user-entered fields before handing the address on
                                viewModel.location = viewModel.location?.let {
                                    // copy keeps every other field; a null location stays null
                                    // because let is skipped.
                                    it.copy(
                                        addressLine = it.addressLine.trim(),
                                        addressAdmin = it.addressAdmin.trim(),
                                    )
                                }
                                // While adding, confirm ends adding mode and goes back to the list
                                // instead of completing, and no confirm event is logged.
                                if (isManualAdding) {
                                    onManualAddressAdded()
                                    isManualAdding = false
                                } else {
                                    EventLogger.logEvent("edit_gps_scr_confirm_click")
                                    // Can pass null when no card was tapped and viewModel.location
                                    // was never set.
                                    onComplete(viewModel.location)
                                }
                            } else {
                                // Clearing here means a manual address chosen earlier does not
                                // stay in the view model after an automatic confirm.
                                viewModel.location = null
                                EventLogger.logEvent("edit_gps_scr_confirm_click")
                                onComplete(null)
                            }
                        },
                        modifier = Modifier.size(48.dp),
                    ) {
                        Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.confirm))
                    }
                }

                // Sized to the status bar inset and pinned to the top of the bar box; it has no
                // background of its own.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsTopHeight(WindowInsets.statusBars)
                        .align(Alignment.TopCenter)
                )
            }
        },
        bottomBar = {},
    ) {
        // The tab parameter must be used instead of currentTab, so that during the fade the
        // outgoing content still draws its own tab.
        AnimatedContent(
            targetState = currentTab,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "",
        ) { tab ->
            when (tab) {
                GpsTab.Manual -> {
                    // The adding flag drives this content, and its add button turns adding mode on
                    // here.
                    AddressEntryContent(
                        viewModel = viewModel,
                        isMapVisible = isManualAdding,
                        manualAddressList = manualAddressList,
                        mapType = mapType,
                        onAddLocationClick = { isManualAdding = true },
                    )
                }

                GpsTab.Automatic -> {
                    // Without a tracked address there is nothing to show on the map, so a centred
                    // message stands in.
                    if (address == null) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(R.string.auto_location_unavailable),
                                modifier = Modifier.padding(horizontal = 32.dp),
                                textAlign = TextAlign.Center,
                                style = textStyle(16, 500, Color.Black),
                            )
                        }
                    } else {
                        // Gets the tracked address converted with fromAddress, and the overlay
                        // drawn after it is stacked on top.
                        CustomizeLocation(
                            Modifier
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 16.dp),
                            viewModel,
                            address.fromAddress(),
                            mapType,
                        )
                        // translucent overlay drawn over the map
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White.copy(alpha = 0.5f))
                                .clickable(enabled = false) {}
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows either the map editor or the saved list with a floating add button. The list highlights
 * the entry equal to viewModel.selectedAddress.
 */
@Composable
fun AddressEntryContent(
    viewModel: AddressViewModel,
    isMapVisible: Boolean,
    manualAddressList: List<ManualAddress>,
    mapType: MapType = MapType.Normal,
    onAddLocationClick: () -> Unit,
) {
    val address = LocationTracker.address.collectAsState().value
    // Compared with each item by equality to choose the border colour of its card.
    val selected = viewModel.selectedAddress.collectAsState().value

    // In adding mode the map starts from the tracked address, or from null when none is known yet.
    if (isMapVisible) {
        CustomizeLocation(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            viewModel,
            address?.fromAddress(),
            mapType,
        )
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // An empty list shows a centred message, and the add button stays available over it.
            if (manualAddressList.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // The index is ignored; equality against selected is what marks the
                    // highlighted card.
                    itemsIndexed(manualAddressList) { _, item ->
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .fillMaxWidth()
                                .border(
                                    2.dp,
                                    if (selected == item) PrimaryColor else Color.LightGray,
                                    RoundedCornerShape(10.dp),
                                )
                                .padding(8.dp)
                                .clipRounded(10.dp)
                                .clickable {
                                    // Both calls are made. Confirm reads location, which the
                                    // second line sets directly, while the border reads
                                    // selectedAddress.
                                    viewModel.updateLocation(item)
                                    viewModel.location = item
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            AddressCard(
                                address = item.toAddress(),
                                title = item.title,
                                subtitle = item.addressSubAdmin,
                                cornerRadius = 10.dp,
                            )
                        }
                    }
                    // The 80dp tail lets the last card scroll clear of the add button, which takes
                    // 44dp plus 24dp bottom padding, 68dp in all.
                    item {
                        Spacer(modifier = Modifier.height(80.dp))
                    }
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.empty_manual_address_list),
                        style = textStyle(16, 400, Color.Black),
                    )
                }
            }

            // Declared after the list inside a BottomEnd box, so it draws above the cards in the
            // bottom-right corner.
            IconButton(
                onClick = {
                    EventLogger.logEvent("edit_gps_scr_add_gps_click")
                    onAddLocationClick()
                },
                modifier = Modifier
                    .padding(end = 16.dp, bottom = 24.dp)
                    .size(44.dp)
                    .clipRounded(10.dp)
                    .background(PrimaryColor),
            ) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.add_place), tint = Color.White)
            }
        }
    }
}
