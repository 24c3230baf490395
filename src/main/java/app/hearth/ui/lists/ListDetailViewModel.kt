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
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * listId and the session's householdId are read once when the flows are built, so showing another
 * list or household needs a new instance.
 */
class ListDetailViewModel(
    private val c: AppContainer,
    private val s: Session,
    val listId: String,
) : HearthViewModel() {

    /** The opened list, observed live. */
    val list: StateFlow<ShoppingList?> = c.shopping
        .list(listId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Offline-first items, overlaid with the pending offline operations for this list.
    val items: StateFlow<List<ShopItem>> =
        combine(c.offline.items(listId, c.shopping.items(listId)), c.offline.pending) { live, ops ->
            c.offline.overlay(listId, live, ops)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** Quick-add suggestions; [quickFor] records what they were last built for. */
    val quick = MutableStateFlow<List<Product>>(emptyList())
    private var quickFor = ""

    /** Pantry products that ran out. */
    val ranOut: StateFlow<List<Product>> = c.pantry.pantry(s.householdId)
        .map { pantry -> pantry.filter { it.ranOut } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

}
