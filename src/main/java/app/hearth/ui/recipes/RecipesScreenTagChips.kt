/*
 * Draws a magnet chip for each of a recipe's first three tags; tapping a chip calls toggleFilter for
 * that tag on the view model.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

import app.hearth.data.model.Recipe
import app.hearth.ui.common.PlayfulKt

class RecipesScreenTagChips(val recipe: Recipe, val vm: RecipesViewModel) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as GapComposer
        val changed = (changedArg as Number).toInt()
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // take(3) shows at most three chips, and an empty tag list draws none. Each chip's
            // callback is remembered in its own slot and rebuilt when vm or that tag changes.
            for (t: String in recipe.tags.take(3)) {
                val model = vm
                val invalid = composer.changedInstance(model) or composer.changed(t)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    onClick = RecipesScreenTagToggle(model, t, 1.toByte())
                    composer.updateRememberedValue(onClick)
                }
                PlayfulKt.MagnetChip(t, false, onClick as Function0<Unit>, composer, 0, 2)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
