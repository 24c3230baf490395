/*
 * Draws the trailing checkbox of an ingredient row, checked while its index is in the selection
 * list. Calling contains during composition makes the box recompose when the list changes. The
 * change handler is remembered per index.
 */
package app.hearth.ui.recipes

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

@Composable
internal fun IngredientCheckbox(
    selected: SnapshotStateList<Int>,
    i: Int,
) {
        val item = i
        val checked = selected.contains(item)
        val state = selected
        val onCheckedChange =
            remember(i) {
                IngredientCheckedChange(state, i)
            }
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
