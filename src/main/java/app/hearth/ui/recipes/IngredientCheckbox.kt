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
        val checked = selected.contains(i)
        val onCheckedChange =
            remember(i) {
                IngredientCheckedChange(selected, i)
            }
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
