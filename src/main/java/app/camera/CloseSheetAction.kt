/*
 * Closes a sheet by setting its shared Boolean state to false; repeated calls leave it false.
 */
package app.camera

import androidx.compose.runtime.MutableState

class CloseSheetAction(private val sheetState: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        run()
    }

    @JvmName("run")
    public fun run() {
        sheetState.value = false
    }
}
