/*
 * A per-line action chosen by kind code. Codes 0, 1 and 3 pass the item to PlanRepository.plan,
 * and any other code sends a one-item list to OfflineShopping.add. Either call runs inside the
 * view model's launchSafely.
 */
package app.hearth.ui.lists

import app.hearth.data.OfflineShopping
import app.hearth.data.PlanRepository
import app.hearth.data.model.ListItem

class ListDetailItemActions(
    private val model: ListDetailViewModel,
    private val item: ListItem,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0, 1, 3 -> {
                model.launchSafely { PlanRepository.plan(model, item) }
            }
            else -> {
                // Wrapping the line in a list gives it the same shape as the list of ticked lines
                // that ListDetailActions passes to OfflineShopping.add.
                val toDelete = listOf(item)
                model.launchSafely { OfflineShopping.add(toDelete, model) }
            }
        }
    }
}
