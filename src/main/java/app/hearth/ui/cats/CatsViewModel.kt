/*
 * Exposes the game report as a StateFlow and provides the actions that write through the
 * container's game source: petting, buying, wearing (announced with say) and renaming a cat.
 */
package app.hearth.ui.cats

import androidx.lifecycle.viewModelScope

import app.hearth.AppContainer
import app.hearth.data.ShopItem
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * State and actions for the cats screen. Data access is delegated to [AppContainer].
 */
class CatsViewModel(
    val c: AppContainer,
    session: Session,
) : HearthViewModel() {

    /**
     * The cat game report, collected only while the screen is subscribed.
     * Null until the first value arrives.
     */
    val game = c.game.game()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Bongoes Haku or cuddles Milo; the server records it in the feed. */
    suspend fun petCat(cat: String) = c.game.pet(cat)

    /** Buys the item with paws; the server refuses it when there are not enough. */
    fun buy(item: ShopItem) = launchSafely { c.game.buy(item.id) }

    fun saveCatName(cat: String, name: String) = launchSafely { c.game.saveCatName(cat, name) }

    /** Puts the shop item on the given cat (or takes it off), announcing it when put on. */
    fun wear(cat: String, item: ShopItem, on: Boolean) {
        // Runs in viewModelScope, so clearing the view model cancels it, and a failure becomes a
        // message. The announcement waits until the wear call returns.
        launchSafely {
            // Taking an item off sends an empty id with the item's kind.
            c.game.wear(cat, if (on) item.id else "", item.kind)
            // Any cat value other than "haku" is named Milo.
            val who = if (cat == "haku") "Haku" else "Milo"
            if (on) {
                // Only putting an item on is announced. An outfit named "Red Scarf" on "haku"
                // gives "Haku is wearing the red scarf", and any other kind gives the generic
                // message.
                val message = if (item.kind == "outfit") {
                    "$who is wearing the ${item.name.lowercase()}"
                } else {
                    "$who has a new favourite"
                }
                say(message)
            }
        }
    }
}
