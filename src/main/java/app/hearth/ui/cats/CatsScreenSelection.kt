/*
 * Click handler whose mode depends on the constructor used: it either forwards a toggle to a
 * callback or rewrites a comma-joined name list held in state.
 */
package app.hearth.ui.cats

import androidx.compose.runtime.MutableState
import app.hearth.data.ShopItem

/** Either reports an item with the toggled [selected] flag to a callback, or adds/removes [name] in a comma-separated list held in a state. */
@Suppress("UNCHECKED_CAST")
internal class CatsScreenSelection private constructor(val kind: Byte, val source: Any, val name: String, val extra: Any, val selected: Boolean) : Function0<Unit> {
    constructor(onToggle: (String, ShopItem, Boolean) -> Unit, name: String, item: ShopItem, selected: Boolean) : this(0, onToggle, name, item, selected)
    constructor(selected: Boolean, names: ArrayList<String>, name: String, state: MutableState<String>) : this(1, names, name, state, selected)

    override fun invoke() { when (kind) {
        // Passes the flipped flag, so the callback gets the state the item should take.
        0.toByte() -> { (source as (String, ShopItem, Boolean) -> Unit)(name, extra as ShopItem, !selected) }
        else -> {
            // Works from the list captured at construction: when selected, every case-insensitive
            // match is removed, so [Haku, Milo] minus milo gives Haku; otherwise name is appended
            // with no duplicate check.
            val catsList = source as List<String>; val state = extra as MutableState<String>; val newCats = if (selected) catsList.filter { !it.equals(name, ignoreCase = true) } else catsList + name
            state.value = newCats.joinToString(", ")
        }
    } }
}
