/*
 * Shows a bottom sheet for a note: a switch enables it, a text field holds up to 256 characters
 * beside a live counter, and a confirm icon hands the flag and trimmed text back to the caller.
 * AddNoteSheet composes the sheet only while openSheet is true. NoteContent keeps the draft in
 * local state seeded from the given pair, so nothing is reported until confirm is tapped.
 */
package app.camera.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import theme.AccentColor
import theme.textStyle
import app.media.util.EventLogger
import app.toggle.Switch
import app.navigation.directions.R

/**
 * The same cap drives both the truncation in onValueChange and the counter label.
 */
private const val MAX_NOTE_LENGTH = 256

@Composable
@ExperimentalMaterial3Api
fun AddNoteSheet(
  openSheet: Boolean,
  sheetState: SheetState,
  onDismissRequest: () -> Unit,
  onSaveNote: (Boolean, String) -> Unit,
  note: Pair<Boolean, String>,
) {
  // While closed nothing is composed, so NoteContent's remembered draft is discarded and reseeded
  // from note the next time the sheet opens.
  if (!openSheet) return
  // Called from the composition body, so it fires on every recomposition of this function while
  // the sheet is open, not once per opening.
  EventLogger.logEvent("add_note")
  ModalBottomSheet(
    onDismissRequest = { onDismissRequest() },
    sheetState = sheetState
  ) {
    // Dismissing goes only to onDismissRequest, so edits reach the caller solely through the
    // confirm icon.
    NoteContent(note, onSaveNote)
  }
}

@Composable
fun NoteContent(
  note: Pair<Boolean, String>,
  onSaveNote: (Boolean, String) -> Unit,
) {
  // remember has no key, so a new note pair arriving while the sheet stays composed does not reset
  // the draft.
  var enableNote by remember { mutableStateOf(note.first) }
  var text by remember { mutableStateOf(note.second) }
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(Color.White)
      .padding(vertical = 24.dp, horizontal = 16.dp)
      .imePadding(),
    verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
    horizontalAlignment = Alignment.Start
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = 8.dp),
      horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Switch(
        modifier = Modifier
          .width(36.dp)
          .height(20.dp),
        checked = enableNote,
        onCheckedChange = {
          if (it) {
            // The event name follows the requested state passed in, not the old value of
            // enableNote.
            EventLogger.logEvent("add_note_toggle_on_click")
          } else {
            EventLogger.logEvent("add_note_toggle_off_click")
          }
          enableNote = !enableNote
        }
      )
      Text(
        text = stringResource(R.string.note_title),
        modifier = Modifier.weight(1f),
        style = textStyle(16, 600, Color.Black)
      )
      // Shows, for example, 12/256; it can never exceed the cap because input is truncated first.
      Text(
        text = "${text.length}/$MAX_NOTE_LENGTH",
        style = textStyle(12, 400, Color.Black)
      )
      Icon(
        painter = painterResource(R.drawable.ic_confirm),
        contentDescription = "Permission",
        modifier = Modifier
          .size(24.dp)
          .clickable {
            EventLogger.logEvent("add_note_confirm_click")
            // Text is sent even when the note is disabled, and trimming happens only here, so the
            // counter still counts surrounding spaces.
            onSaveNote(enableNote, text.trim())
          },
        tint = AccentColor
      )
    }
    // Turning the switch off disables editing but keeps the typed text.
    TextField(
      value = text,
      onValueChange = {
        text = it.take(MAX_NOTE_LENGTH)
      },
      modifier = Modifier.fillMaxWidth(),
      enabled = enableNote,
      keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
      minLines = 3
    )
  }
}
