/*
 * Thin suspend extensions pass view model requests on to the data layer. The main path is
 * removeListItems. For each item it either drops that item's still-queued offline add or hands a
 * Delete op to the offline queue. It then sets an undo that re-adds the items and posts a message.
 */
package app.hearth.data

import app.hearth.data.model.ListItem
import app.hearth.ui.auth.AuthViewModel
import app.hearth.ui.lists.ListDetailViewModel

internal suspend fun OfflineShopping.addToList(
    listId: String,
    name: String,
    quantity: String,
) {
    send.add(listId, name, quantity)
}

internal suspend fun AuthViewModel.addSignedIn(server: String, identity: String, password: String) {
    auth.signIn(server, identity, password)
}

internal suspend fun ListDetailViewModel.updateListItem(item: ListItem, name: String, quantity: String) {
    c.shopping.updateItem(item.id, name, quantity)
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
    // Undo creates the items again as they were, quantity and tick included.
    model.undo = { model.launchSafely { items.forEach { model.c.shopping.restore(model.listId, it) } } }
    model._message.value = message
}
