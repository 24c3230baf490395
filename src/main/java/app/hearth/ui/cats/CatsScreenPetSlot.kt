/*
 * Emits one lazy-list pet card chosen by [kind], 0 for haku and other values for milo. It looks up
 * the cat's worn items in the game's wardrobe and passes a remembered click handler.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import app.hearth.data.Game
import app.hearth.data.PetMood

/** Lazy list item showing one cat's pet card with its worn items and a remembered click action, chosen by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class CatsScreenPetSlot(val mood: PetMood, val game: Game, val vm: CatsViewModel, val kind: Byte) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        when (kind) {
            // The click handler is rebuilt and stored only when the view-model instance changed or
            // nothing is remembered yet. Otherwise the stored one is reused, so PetCard gets the
            // same onClick across recompositions. A null wardrobe passes null as worn.
            0.toByte() -> if (p2.shouldExecute(p3 and 1, p3 and 0x11 != 0x10)) { val worn = game.wardrobe?.get("haku"); val changed = p2.changedInstance(vm); val action = p2.rememberedValue().let { if (changed || it === Composer.Empty) CatsScreenPetAction(vm, 0).also { created -> p2.updateRememberedValue(created) } else it } as () -> Unit; PetCard("haku", mood, "Bongo Haku", worn, action) } else p2.skipToGroupEnd()
            else -> if (p2.shouldExecute(p3 and 1, p3 and 0x11 != 0x10)) { val worn = game.wardrobe?.get("milo"); val changed = p2.changedInstance(vm); val action = p2.rememberedValue().let { if (changed || it === Composer.Empty) CatsScreenPetAction(vm, 1).also { created -> p2.updateRememberedValue(created) } else it } as () -> Unit; PetCard("milo", mood, "Cuddle Milo", worn, action) } else p2.skipToGroupEnd()
        }
    }
}
