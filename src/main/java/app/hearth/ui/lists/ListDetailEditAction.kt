/*
 * An action that opens a line for editing by storing it in editingItem; the kind code does not
 * affect what it does.
 */
package app.hearth.ui.lists

import androidx.compose.runtime.MutableState
import app.hearth.data.model.ListItem

class ListDetailEditAction(
    private val item: ListItem,
    private val editingItem: MutableState<ListItem?>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        editingItem.value = item
    }
}
