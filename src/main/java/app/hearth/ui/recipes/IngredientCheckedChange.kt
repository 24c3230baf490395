/*
 * Applies a checkbox's new value to the selection list: true adds this row's index and false
 * removes it.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class IngredientCheckedChange(
    private val selected: SnapshotStateList<Int>,
    private val i: Int,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            selected.add(i)
        } else {
            selected.remove(i)
        }
    }
}
