/*
 * Feeds the lists screen with the household's lists, passed through the offline layer, and the
 * pantry products marked as ran out. Both flows keep their upstream running for five seconds after
 * the last collector leaves, so a quick resubscribe reuses the same subscription.
 */
package app.hearth.ui.lists

import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.unanswered
import app.hearth.data.model.PantryItem
import app.hearth.data.model.ShoppingList
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn

class ListsViewModel(
    val c: AppContainer,
    val s: Session,
) : HearthViewModel() {

    /**
     * Null means nothing has been emitted yet, which differs from an empty list of lists.
     */
    val lists: StateFlow<List<ShoppingList>?> =
        c.offline.observeLists(c.shopping.lists(s.householdId, s.uid))
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Pantry products that ran out. */
    val ranOut: StateFlow<List<PantryItem>> = c.pantry.pantry(s.householdId)
        .map { pantry -> pantry.filter { it.outOfStock } }
        .retryWhen { e, _ -> unanswered(e) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
