/*
 * A per-line action chosen by kind code. Codes 0, 1 and 3 tick or untick the item, and any
 * other code sends a one-item list to removeListItems. Either call runs inside the view model's
 * launchSafely.
 */
package app.hearth.ui.lists

import app.hearth.data.removeListItems
import app.hearth.data.model.ListItem

class ListDetailItemActions(
    private val model: ListDetailViewModel,
    private val item: ListItem,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0, 1, 3 -> model.toggle(item)
            else -> {
                // Wrapping the line in a list gives it the same shape as the list of ticked lines
                // that ListDetailActions passes to removeListItems.
                val toDelete = listOf(item)
                model.launchSafely { removeListItems(toDelete, model) }
            }
        }
    }
}
