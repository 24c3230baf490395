/*
 * Draws the line at one index of a list and wires its toggle, edit and remove callbacks into
 * ItemRow. The kind code separates to-buy rows (0) from cart rows (any other code), and each
 * builds its actions with its own codes.
 */
package app.hearth.ui.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.hearth.data.model.ListItem

class ListDetailItemsRow(
    private val items: List<ListItem>,
    private val model: ListDetailViewModel,
    private val editingItem: MutableState<ListItem?>,
    private val kind: Byte,
) {
    @Composable
    operator fun invoke(index: Int) {
        // index must lie within items; the lazy column only passes indices below items.size.
        val item = items[index]
        when (kind.toInt()) {
            0 -> {
                // The callbacks are remembered per model and item, so a replaced item gets fresh
                // action objects bound to it.
                val onToggle = remember(model, item) { ListDetailItemActions(model, item, 0) }
                val onEdit = remember(item) { ListDetailEditAction(item, editingItem, 0) }
                val onRemove = remember(model, item) { ListDetailItemActions(model, item, 5) }
                ItemRow(item, onToggle, onEdit, onRemove)
            }
            else -> {
                // Cart rows pass codes 1 and 2 where to-buy rows pass 0 and 5; in
                // ListDetailItemActions these land in the same branches as 0 and 5 do.
                val onToggle = remember(model, item) { ListDetailItemActions(model, item, 1) }
                val onEdit = remember(item) { ListDetailEditAction(item, editingItem, 1) }
                val onRemove = remember(model, item) { ListDetailItemActions(model, item, 2) }
                ItemRow(item, onToggle, onEdit, onRemove)
            }
        }
    }
}
