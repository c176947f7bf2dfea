/*
 * Shows a screen for choosing a place on a map and editing its title, date, time and address, and
 * passes the result to AddressViewModel.location. A map tap sets clickedLatLng, which starts
 * reverse geocoding into the local address state. The text fields and the date and time pickers
 * also change local state. A second effect watches the address and the chosen date and time, and
 * writes a copy with a combined timestamp to the view model whenever any of them changes. The
 * picker dialogs are shown through boolean flags: the tappable rows set them, and the confirm or
 * dismiss callbacks clear them.
 */
package app.ui.location

import android.icu.util.Calendar
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elrino.gpscamera.app.App
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import app.model.MapType
import app.location.mapping.fromAddress
import app.model.ManualAddress
import app.picker.showDatePickerDialog
import app.picker.showTimePickerDialog
import app.camera.modes.mapType
import resources.R
import theme.textStyle
import ui.modifiers.background
import ui.modifiers.clipRounded
import app.media.util.GeoUtils
import app.media.util.PermissionUtils
import address.view.AddressViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The address parameter only seeds state. It is read into remembered state on first composition,
 * so a different address passed later is ignored while this composable stays in the composition.
 */
@Composable
fun CustomizeLocation(
    modifier: Modifier = Modifier,
    viewModel: AddressViewModel,
    address: ManualAddress? = null,
    mapType: MapType = MapType.Normal
) {
    // The map is replaced by a message only when this is true and location permission is missing.
    // On API 33 and above the map always shows.
    val isBelowTiramisu = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    // The day is two digits, but the month is not padded, so March shows as "3" rather than "03".
    // Day and month names follow the device locale.
    val formatterDate = SimpleDateFormat("EEE, dd-M-yyyy", Locale.getDefault())
    // This is a 12-hour clock with a marker, so 14:05 shows as "02:05 PM" in an English locale.
    val formatterTime = SimpleDateFormat("hh:mm a", Locale.getDefault())
    // The initializer runs only once, centering at zoom 13 on the given coordinates. With no
    // address the map starts at 0.0, 0.0.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(
            LatLng(address?.latitude ?: 0.0, address?.longitude ?: 0.0), 13f
        )
    }
    // The marker position and the key of the reverse-geocoding effect start at the passed address,
    // or at 0.0, 0.0 when none is given.
    var clickedLatLng by remember {
        mutableStateOf(
            LatLng(
                address?.latitude ?: 0.0, address?.longitude ?: 0.0
            )
        )
    }
    // This local state shadows the parameter. Every later read and write of address in this
    // function goes to this state.
    var address by remember { mutableStateOf(address) }
    var date by remember { mutableStateOf(formatterDate.format(Calendar.getInstance().time)) }
    var time by remember { mutableStateOf(formatterTime.format(Calendar.getInstance().time)) }
    var showDatePickerDialog by remember { mutableStateOf(false) }
    var showTimePickerDialog by remember { mutableStateOf(false) }
    // This holds the current instant, including the time of day, not midnight. A confirmed date
    // replaces it with the picker's millis.
    var initialDateInMillis by remember { mutableLongStateOf(Calendar.getInstance().time.time) }
    // Each of these two values calls Calendar.getInstance separately. Together they seed the time
    // picker and the timestamp combination with the current hour and minute.
    var initialTimeHour by remember { mutableIntStateOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) }
    var initialTimeMinute by remember { mutableIntStateOf(Calendar.getInstance().get(Calendar.MINUTE)) }
    // Stores the raw millis so the date picker reopens on the last choice and the view model
    // effect reruns. It then refreshes the label and closes the dialog.
    val onDateSelected: (Long) -> Unit = { millis ->
        initialDateInMillis = millis
        date = formatterDate.format(Date(millis))
        showDatePickerDialog = false
    }
    // The Calendar starts at the current moment and only gets the chosen hour and minute. Its date
    // part affects nothing, because it is used only to format the time label.
    val onTimeSelected: (Int, Int) -> Unit = { selectedHour, selectedMinute ->
        initialTimeHour = selectedHour
        initialTimeMinute = selectedMinute
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour)
        calendar.set(Calendar.MINUTE, selectedMinute)
        time = formatterTime.format(calendar.time)
        showTimePickerDialog = false
    }
    // Reruns on each tap because clickedLatLng changes. It also runs once on first composition, so
    // the passed address gets replaced by whatever the lookup returns for its coordinates.
    LaunchedEffect(clickedLatLng) {
        GeoUtils.reverseGeocode(LatLng(clickedLatLng.latitude, clickedLatLng.longitude)) { result ->
            // Falls back to the bare coordinates when no address is found
            address = result?.fromAddress() ?: ManualAddress(
                latitude = clickedLatLng.latitude,
                longitude = clickedLatLng.longitude,
                timeStamp = Calendar.getInstance().time.time
            )
        }
    }
    // Keyed on the address and all three date and time values. Changing any one of them, including
    // typing in a text field, republishes the location.
    LaunchedEffect(address, initialDateInMillis, initialTimeHour, initialTimeMinute) {
        // While address is null nothing is written, so the view model keeps whatever location it
        // held before.
        address?.let {
            // timeStamp is replaced by what combineDateWithTime returns for the chosen date
            // millis, hour and minute. All other fields come unchanged from the current address.
            viewModel.location = (
                it.copy(
                    timeStamp = GeoUtils.combineDateWithTime(
                        dateInMillis = initialDateInMillis, hour = initialTimeHour, minute = initialTimeMinute
                    )
                )
            )
        }
    }
    Column(
        modifier = modifier.fillMaxSize()
    ) {
        // The check reads App.instance at composition time, so a permission granted later shows up
        // only after a recomposition.
        if (!PermissionUtils.hasLocationPermissions(App.instance) && isBelowTiramisu) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f).clipRounded(20.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.map_unavailable),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = textStyle(16, 500, Color.Black)
                )
            }
        } else {
            // The blue-dot layer is enabled only when location permission is held. The map style
            // comes from the mapType parameter through its mapType mapping.
            GoogleMap(modifier = Modifier.fillMaxWidth().weight(1f).clipRounded(20.dp),
                cameraPositionState = cameraPositionState,
                properties = MapProperties(isMyLocationEnabled = PermissionUtils.hasLocationPermissions(App.instance), mapType = mapType.mapType),
                onMapClick = { latLng ->
                    clickedLatLng = latLng
                }) {
                // The marker always sits at clickedLatLng, which may differ from the geocoded
                // address coordinates. Its title is empty until an address exists.
                Marker(
                    state = com.google.maps.android.compose.MarkerState(position = clickedLatLng),
                    title = address?.title ?: ""
                )
            }
        }
        // The map takes all leftover height through weight(1f), so this form scrolls inside the
        // space below it.
        Column(
            modifier = Modifier.padding(top = 4.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.location_title),
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(17, 600, Color.Black)
                )
                Box(
                    modifier = Modifier.fillMaxWidth().clipRounded(10.dp).background(0xFFF2F2F7).padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Edits are limited to 256 characters: pasting 300 characters keeps only the
                    // first 256. When address is null, copy is never called and the field stays
                    // empty, so typing has no effect.
                    BasicTextField(modifier = Modifier.fillMaxWidth(),
                        value = address?.title ?: "",
                        onValueChange = {
                            address = address?.copy(
                                title = if (it.length > 256) it.substring(0, 256) else it
                            )
                        },
                        textStyle = textStyle(17, 400, Color.Black),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words))
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.date),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle(17, 600, Color.Black)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().clipRounded(10.dp).background(0xFFF2F2F7).clickable {
                            showDatePickerDialog = true
                        }.padding(horizontal = 8.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_calendar),
                            contentDescription = "Calendar",
                            modifier = Modifier.size(24.dp),
                            tint = Color.Black
                        )
                        Text(text = date, modifier = Modifier.fillMaxWidth(), style = textStyle(14, 400, Color.Black))
                    }
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.time),
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle(17, 600, Color.Black)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().clipRounded(10.dp).background(0xFFF2F2F7).clickable {
                            showTimePickerDialog = true
                        }.padding(horizontal = 8.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_clock),
                            contentDescription = "Clock",
                            modifier = Modifier.size(24.dp),
                            tint = Color.Black
                        )
                        Text(text = time, modifier = Modifier.fillMaxWidth(), style = textStyle(14, 400, Color.Black))
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.coordinates),
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(17, 600, Color.Black)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Column(
                        modifier = Modifier.weight(1f).clipRounded(10.dp).background(0xFFF2F2F7).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The resource is lowercased and then its first character is uppercased,
                        // so "LATITUDE" or "latitude" both display as "Latitude".
                        Text(
                            text = stringResource(id = R.string.latitude).lowercase(Locale.ROOT)
                                .replaceFirstChar { it.uppercase(Locale.ROOT) },
                            modifier = Modifier.fillMaxWidth(),
                            style = textStyle(15, 400, Color(0xFF8E8E93))
                        )
                        // If address is null, the text is empty instead of
                        // "null". Values are rounded to 6 decimal places.
                        Text(
                            text = address?.let { GeoUtils.round(it.latitude, 6) }?.toString().orEmpty(),
                            modifier = Modifier.fillMaxWidth(),
                            style = textStyle(17, 400, Color.Black)
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f).clipRounded(10.dp).background(0xFFF2F2F7).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(id = R.string.longitude).lowercase(Locale.ROOT)
                                .replaceFirstChar { it.uppercase(Locale.ROOT) },
                            modifier = Modifier.fillMaxWidth(),
                            style = textStyle(15, 400, Color(0xFF8E8E93))
                        )
                        Text(
                            text = address?.let { GeoUtils.round(it.longitude, 6) }?.toString().orEmpty(),
                            modifier = Modifier.fillMaxWidth(),
                            style = textStyle(17, 400, Color.Black)
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.address),
                    modifier = Modifier.fillMaxWidth(),
                    style = textStyle(17, 600, Color.Black)
                )
                Box(
                    modifier = Modifier.fillMaxWidth().clipRounded(10.dp).background(0xFFF2F2F7).padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // This edits addressSubAdmin with the same 256-character cap and the same
                    // no-op when address is null. Each change reruns the view model effect.
                    BasicTextField(modifier = Modifier.fillMaxWidth(),
                        value = address?.addressSubAdmin ?: "",
                        onValueChange = {
                            address = address?.copy(
                                addressSubAdmin = if (it.length > 256) it.substring(0, 256) else it
                            )
                        },
                        textStyle = textStyle(17, 400, Color.Black),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words))
                }
            }
        }
    }
    // Composed on every recomposition. Visibility follows showDatePickerDialog alone, and the
    // dialog opens on the last confirmed date.
    showDatePickerDialog(
        showDialog = showDatePickerDialog, onDismissRequest = {
            showDatePickerDialog = false
        }, initialSelectedDateMillis = initialDateInMillis, onConfirm = onDateSelected
    )
    // Works like the date dialog. It opens on the last confirmed hour and minute, and
    // onTimeSelected clears the flag after updating the label.
    showTimePickerDialog(
        showDialog = showTimePickerDialog,
        onDismissRequest = { showTimePickerDialog = false },
        initialHour = initialTimeHour,
        initialMinute = initialTimeMinute,
        onConfirm = onTimeSelected
    )
}
