/*
 * Thin suspend extensions pass view model requests on to the data layer. The main path is
 * removeListItems. For each item it either drops that item's still-queued offline add or hands a
 * Delete op to the offline queue. It then sets an undo that re-adds the items and posts a message.
 */
package app.hearth.data

import androidx.lifecycle.viewModelScope
import app.hearth.data.model.ListItem
import app.hearth.data.model.Recipe
import app.hearth.ui.auth.AuthViewModel
import app.hearth.ui.lists.ListDetailViewModel
import app.hearth.ui.plan.PlanViewModel
import app.hearth.ui.plan.dayName
import kotlinx.coroutines.launch

internal suspend fun OfflineShopping.addToList(
    listId: String,
    name: String,
    quantity: String,
) {
    send.add(listId, name, quantity)
}

internal suspend fun AuthViewModel.addSignedIn(listId: String, name: String, quantity: String) {
    auth.signIn(listId, name, quantity)
}

internal suspend fun ListDetailViewModel.updateListItem(item: ListItem, listId: String, name: String) {
    c.shopping.updateItem(item.id, listId, name)
}

internal suspend fun removeListItems(items: List<ListItem>, model: ListDetailViewModel) {
    // Empty input returns before undo or the message is touched, so both keep their previous
    // values.
    if (items.isEmpty()) return
    for (item in items) {
        val offline = model.c.offline
        val listId = model.listId
        // An item whose add is still queued never reached the server: drop the queued add instead.
        if (offline.ops.value.any { it is OfflineShopping.Op.Add && it.tempId == item.id }) {
            offline.update { ops -> ops.filterNot { it is OfflineShopping.Op.Add && it.tempId == item.id } }
        } else {
            // The Delete op goes to offline.run together with a block that performs the server
            // delete through deleteItem.
            offline.run(OfflineShopping.Op.Delete(listId, item.id)) {
                offline.deleteItem(listId, item)
            }
        }
    }
    // For example, one item gives "Removed Milk", and three give "Cleared 3 items".
    val message = if (items.size == 1) "Removed ${items[0].name}" else "Cleared ${items.size} items"
    // Undo joins only the names, one per line, and feeds them to addPastedLines, so any quantity
    // is whatever the parser reads back out of each name.
    model.undo = { model.viewModelScope.launch { addPastedLines(items.joinToString("\n") { it.name }, model) } }
    model._message.value = message
}

internal suspend fun PlanViewModel.suggestRecipe(listId: String?, recipe: Recipe?, title: String) {
    c.plan.suggest(s.householdId, s.uid, listId, recipe?.title ?: title, recipe?.id)
}

internal suspend fun PlanViewModel.swapRecipe(day: Alternative, date: String?, title: String) {
    // A title is passed only when date is null.
    val result = c.plan.swap(day.recipe, date, if (date == null) title else null)
    // The earned text is appended after a period only when it is non-empty.
    say("${day.title} is on for ${dayName(title)}" + if (result.earned.isNotEmpty()) ". ${result.earned}" else "")
}
