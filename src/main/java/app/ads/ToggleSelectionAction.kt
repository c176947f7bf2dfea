/*
 * Wraps one item index as a click handler: each call adds or removes that index in the shared
 * selection list, then passes the index to onToggle.
 */
package app.ads

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ToggleSelectionAction(
    private val itemsSelected: SnapshotStateList<Int>,
    private val index: Int,
    private val onToggle: (Int) -> Unit
) :
    () -> Unit {

    fun toggle() {
        if (itemsSelected.contains(index)) {
            itemsSelected.remove(index)
        } else {
            itemsSelected.add(index)
        }
        onToggle(index)
    }

    override fun invoke() = toggle()
}
