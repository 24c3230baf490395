/*
 * Wraps `CookMode` in the `(Composer, Int)` function shape, fixing its recipe, factor and close
 * callback at construction. The constructor's `changed` argument is not stored.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.hearth.data.model.Recipe

/**
 * Recomposes [CookMode] with the arguments it was first called with.
 */
class CookModeHost(private val recipe: Recipe, private val factor: Double, private val onClose: () -> Unit, changed: Int) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        CookMode(recipe, factor, onClose)
    }
}
