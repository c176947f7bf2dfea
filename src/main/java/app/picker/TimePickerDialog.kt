/*
 * Shows a 12-hour Material 3 time picker inside a plain Dialog while showDialog is true. It hands
 * the chosen hour and minute to onConfirm. As with the date picker, the caller owns visibility.
 * Cancel only calls onDismissRequest, and confirm only reports the time, so hiding the dialog
 * after confirming is left to the caller. The card is a clipped, padded white Column holding the
 * clock above a right-aligned button row.
 */
package app.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import theme.ResourceProvider

/**
 * initialHour is given in 24-hour form even though the dial shows AM/PM. The default 12 and 0
 * therefore appear as 12:00 PM.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTimePickerDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    initialHour: Int = 12,
    initialMinute: Int = 0,
    onConfirm: (hour: Int, minute: Int) -> Unit,
) {
    if (showDialog) {
        // This state is remembered only while showDialog stays true, so each opening resets to
        // initialHour and initialMinute. Changing those arguments while the dialog is open does
        // not move the picker.
        val timePickerState = rememberTimePickerState(
            initialHour = initialHour,
            initialMinute = initialMinute,
            is24Hour = false
        )

        Dialog(onDismissRequest = onDismissRequest) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                // Unselected dial, period and time-selector surfaces share one light grey, and
                // selected ones take the theme primary color. Selector text is black throughout,
                // except the selected dial number, which is white.
                TimePicker(
                    state = timePickerState,
                    modifier = Modifier.fillMaxWidth(),
                    colors = TimePickerDefaults.colors(
                        clockDialColor = Color(0xFFDDDDDD),
                        clockDialSelectedContentColor = Color.White,
                        clockDialUnselectedContentColor = Color.Black,
                        selectorColor = ResourceProvider.primaryColor(),
                        containerColor = Color.White,
                        periodSelectorSelectedContainerColor = ResourceProvider.primaryColor(),
                        periodSelectorUnselectedContainerColor = Color(0xFFDDDDDD),
                        periodSelectorSelectedContentColor = Color.Black,
                        periodSelectorUnselectedContentColor = Color.Black,
                        timeSelectorSelectedContainerColor = ResourceProvider.primaryColor(),
                        timeSelectorUnselectedContainerColor = Color(0xFFDDDDDD),
                        timeSelectorSelectedContentColor = Color.Black,
                        timeSelectorUnselectedContentColor = Color.Black
                    )
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.End)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                ) {
                    // Dismiss reuses onDismissRequest directly, so the cancel button and an
                    // outside tap end up in the same callback.
                    TextButton(onClick = onDismissRequest, content = TimePickerButtons.dismiss)
                    // The hour is read in 24-hour form (0 to 23) even though the picker shows
                    // AM/PM. For 3:15 PM, onConfirm receives 15 and 15.
                    TextButton(
                        onClick = { onConfirm(timePickerState.hour, timePickerState.minute) },
                        content = TimePickerButtons.confirm
                    )
                }
            }
        }
    }
}
