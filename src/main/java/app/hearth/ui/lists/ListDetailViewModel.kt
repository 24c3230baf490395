/*
 * Exposes one shopping list's live state as StateFlows built from the container's shopping,
 * offline and pantry sources and kept in viewModelScope. Items come from combine, which emits only
 * after both the item stream and the pending operations have emitted once, then re-runs the
 * overlay whenever either changes. Each flow uses WhileSubscribed with no timeout, so it stops as
 * soon as the last collector leaves and restarts on resubscribe from its initial null or empty
 * value.
 */
package app.hearth.ui.lists

import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.unanswered
import app.hearth.data.OfflineShopping
import app.hearth.data.model.ListItem
import app.hearth.data.model.PantryItem
import app.hearth.data.model.ShoppingList
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * listId and the session's householdId are read once when the flows are built, so showing another
 * list or household needs a new instance.
 */
class ListDetailViewModel(
    val c: AppContainer,
    private val s: Session,
    val listId: String,
) : HearthViewModel() {

    /** The opened list, observed live. */
    val list: StateFlow<ShoppingList?> = c.shopping
        .list(listId)
        .retryWhen { e, _ -> unanswered(e) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Offline-first items, overlaid with the pending offline operations for this list.
    val items: StateFlow<List<ListItem>> =
        combine(c.offline.items(listId, c.shopping.items(listId)), c.offline.pending) { live, ops ->
            OfflineShopping.overlay(listId, live, ops)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Quick-add suggestions; [quickFor] records what they were last built for. */
    val quick = MutableStateFlow<List<String>>(emptyList())
    private var quickFor = ""

    /** Pantry products that ran out. */
    val ranOut: StateFlow<List<PantryItem>> = c.pantry.pantry(s.householdId)
        .map { pantry -> pantry.filter { it.outOfStock } }
        .retryWhen { e, _ -> unanswered(e) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Loads the suggestions again when the list's lines change; unanswered, they stay as they were. */
    fun loadQuick(items: List<ListItem>) {
        val key = items.joinToString("\n") { "${it.name} ${it.checked}" }
        if (key == quickFor) return
        quickFor = key
        viewModelScope.launch { runCatching { c.shopping.frequent(listId) }.onSuccess { quick.value = it } }
    }

    fun onSuggestion(name: String) = launchSafely { c.offline.add(listId, name, "") }

    fun toggle(item: ListItem) = launchSafely { c.offline.setChecked(listId, item.id, !item.checked) }

    /** A ran-out product ticked off on the list is back in stock. */
    fun onToggle(item: PantryItem) = launchSafely { c.pantry.markRestocked(item.id) }

    fun atShop() = launchSafely { say(c.shopping.atShop(listId) ?: "Told the household you're at the shop") }

    fun save(name: String, shared: Boolean) = launchSafely { c.shopping.updateList(listId, name, shared) }

    /** Runs in the app's scope, so it finishes after the screen it closes is gone. */
    fun deleteList() = c.runDetached { c.shopping.deleteList(listId) }
}
