/*
 * Flips one fixed ingredient index in or out of the selection list on each call: present means
 * remove, absent means add.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ToggleIngredientAction(
    private val selected: SnapshotStateList<Int>,
    private val i: Int,
) : () -> Unit {
    override fun invoke() {
        if (selected.contains(i)) {
            selected.remove(i)
        } else {
            selected.add(i)
        }
    }
}
