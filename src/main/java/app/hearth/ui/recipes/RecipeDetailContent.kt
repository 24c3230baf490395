/*
 * Fills the recipe detail lazy list in a fixed order: optional photo, header card, ingredients
 * heading, one row per ingredient, a spacer, then one row per step. Each section is a
 * composable of its own. The same selection list, servings factor and at-home set go to both the
 * ingredient header and the ingredient rows, so they share state.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.hearth.data.Health
import app.hearth.data.model.Recipe

internal class RecipeDetailContent(
    private val recipe: Recipe,
    private val baseServings: Int,
    private val servingsState: MutableState<Int>,
    private val currentServings: Int,
    private val healthState: State<Health?>,
    private val model: RecipeDetailViewModel,
    private val cookingState: MutableState<Boolean>,
    private val selected: SnapshotStateList<Int>,
    private val atHome: Set<String>,
    private val factor: Double,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // When photoUrl is null no photo item is added, and the header card becomes the first
        // item.
        recipe.photoUrl?.let {
            scope.item(content = RecipePhoto(it, recipe))
        }
        scope.item {
            RecipeDetailItemContent(
                recipe,
                baseServings,
                servingsState,
                currentServings,
                healthState,
                model,
                cookingState,
            )
        }
        scope.item { RecipeIngredientsHeader(recipe, selected) }
        // With a null key, items are identified by position. Each ingredient row receives its
        // index, and that index is also the value stored in the selection list.
        scope.items(
            count = recipe.ingredients.size,
            key = null,
            contentType = { null },
            itemContent = {
                IngredientItem(
                    recipe.ingredients,
                    atHome,
                    selected,
                    factor,
                    it,
                )
            },
        )
        scope.item(content = StepsSpacer())
        scope.items(
            count = recipe.steps.size,
            key = null,
            contentType = { null },
            itemContent = StepItem(recipe.steps),
        )
    }
}
