/*
 * A two-string callback, taking a name and then a quantity, that first runs onDismiss and then
 * launches updateListItem with the item and both strings through the view model.
 */
package app.hearth.ui.lists

import app.hearth.data.updateListItem
import app.hearth.data.model.ListItem

class ListItemActions(
    private val onDismiss: () -> Unit,
    private val model: ListDetailViewModel,
    private val item: ListItem,
) : (String, String) -> Unit {
    override fun invoke(name: String, quantity: String) {
        // Dismissal comes before the launch, so the caller's UI closes before the background work
        // starts.
        onDismiss()
        model.launchSafely { model.updateListItem(item, name, quantity) }
    }
}
