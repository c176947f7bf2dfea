/*
 * Shows a Material 3 date picker dialog while showDialog is true. It reports the chosen day as
 * epoch millis through onConfirm. The caller owns visibility, because neither button clears
 * showDialog. Cancel calls onDismissRequest, which must hide the dialog. Confirm only reports the
 * value, so the caller must also hide the dialog there if it should close. The confirm label comes
 * from DatePickerComposables, and the cancel label can be overridden.
 */
package app.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import java.util.Date
import java.util.TimeZone
import com.elrino.gpscamera.R
import theme.ResourceProvider
import theme.textStyle

/**
 * The default initialSelectedDateMillis is the current time, taken afresh on each call.
 * isSelectable sees the picker's own day millis, not shifted ones.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDatePickerDialog(
    showDialog: Boolean,
    onDismissRequest: () -> Unit,
    initialSelectedDateMillis: Long = Date().time,
    isSelectable: (Long) -> Boolean = { true },
    dismissButtonText: String? = null,
    onDismissButtonClick: () -> Unit = {},
    onConfirm: (Long) -> Unit
) {
    // Nothing is composed while the dialog is hidden, so the remembered picker state is dropped.
    // Each new showing starts again from initialSelectedDateMillis.
    if (showDialog) {
        // The picker counts days in UTC; millis in and out of this dialog are local time, so the
        // day shown and the day returned (its local midnight) are the local day.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = initialSelectedDateMillis + TimeZone.getDefault().getOffset(initialSelectedDateMillis),
            selectableDates = object : SelectableDates {
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    // Receives the picker's UTC-midnight millis for each candidate day. The local
                    // offset shift used for the initial and confirmed values is not undone here,
                    // so callers must compare against UTC days.
                    return isSelectable(utcTimeMillis)
                }
            }
        )

        DatePickerDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                ) {
                    // Both buttons sit in the confirm slot's right-aligned Row. Cancel runs the
                    // caller's extra action first and then requests dismissal.
                    TextButton(onClick = {
                        onDismissButtonClick()
                        onDismissRequest()
                    }) {
                        // When dismissButtonText is null, the label falls back to the cancel
                        // string resource.
                        Text(
                            text = dismissButtonText ?: stringResource(R.string.cancel),
                            textDecoration = TextDecoration.Underline,
                            style = textStyle(
                                fontSize = 16,
                                fontWeight = 700,
                                color = ResourceProvider.primaryColor()
                            )
                        )
                    }
                    // The picker's UTC midnight is shifted back by the zone offset at that
                    // instant. For example, under UTC+2 a selected 2 Jan 00:00 UTC becomes 1 Jan
                    // 22:00 UTC, which is local midnight of 2 Jan. With no selection, the
                    // untouched initialSelectedDateMillis is returned, which may not be a
                    // midnight.
                    TextButton(
                        onClick = {
                            onConfirm(
                                datePickerState.selectedDateMillis?.let { it - TimeZone.getDefault().getOffset(it) }
                                    ?: initialSelectedDateMillis
                            )
                        },
                        content = DatePickerComposables.buttonContent
                    )
                }
            },
            shape = RoundedCornerShape(10.dp),
            colors = DatePickerDefaults.colors(containerColor = Color.White),
            properties = DialogProperties()
        ) {
            // The selected and current day and year use the theme primary color, and selected
            // items get white text. Other picker colors keep their defaults.
            DatePicker(
                state = datePickerState,
                modifier = Modifier.fillMaxWidth(),
                colors = DatePickerDefaults.colors(
                    currentYearContentColor = ResourceProvider.primaryColor(),
                    selectedYearContentColor = Color.White,
                    selectedYearContainerColor = ResourceProvider.primaryColor(),
                    selectedDayContentColor = Color.White,
                    selectedDayContainerColor = ResourceProvider.primaryColor(),
                    todayContentColor = ResourceProvider.primaryColor(),
                    todayDateBorderColor = ResourceProvider.primaryColor()
                )
            )
        }
    }
}
