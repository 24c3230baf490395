/*
 * Backs the pantry screen with the household's pantry items and members, and the jot box, flag,
 * restock and forget actions.
 */
package app.hearth.ui.pantry

import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.model.PantryItem
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class PantryViewModel(s: Session, private val c: AppContainer) : HearthViewModel() {
    val items = c.pantry.pantry(s.householdId).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Members' names by id, for who flagged an item. */
    val household = c.households.household(s.householdId).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /** Marks [name] as run out, adding it to the pantry if it isn't there. */
    fun flag(name: String) = launchSafely { c.pantry.flagRanOut(name) }

    /** Adds [name] as an in-stock staple. */
    fun add(name: String) = launchSafely { c.pantry.addStaple(name) }

    /** "Got it": back in stock. */
    fun unflag(item: PantryItem) = launchSafely { c.pantry.markRestocked(item.id) }

    /** Forgets the item. */
    fun delete(item: PantryItem) = launchSafely { c.pantry.delete(item.id) }
}
