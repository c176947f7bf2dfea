/*
 * Passes a sheet's result to onResult and then closes the sheet by setting its state to false.
 */
package app.camera

import androidx.compose.runtime.MutableState

class SheetResultHandler(private val onResult: (Boolean, String) -> Unit, private val sheetState: MutableState<Boolean>) : Function2<Boolean, String, Unit> {
    override fun invoke(flag: Boolean, content: String) {
        handleResult(flag, content)
    }

    @JvmName("handleResult")
    public fun handleResult(flag: Boolean, content: String) {
        // onResult runs first, so it sees the sheet still open. If onResult throws, the sheet is
        // not closed.
        onResult(flag, content)
        sheetState.value = false
    }
}
