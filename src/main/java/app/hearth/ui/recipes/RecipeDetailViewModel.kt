/*
 * Holds the live recipe, shopping lists, pantry and health entry for one recipe in the session's
 * household, together with the actions offered on its detail screen. Every stream is shared
 * through stateIn with WhileSubscribed, so upstream work runs only while the UI collects and
 * starts from null or an empty list. The actions are suspend functions that write through the
 * container's repositories and then report the result with say.
 */
package app.hearth.ui.recipes

import androidx.lifecycle.viewModelScope

import app.hearth.AppContainer
import app.hearth.data.Cooking
import app.hearth.data.model.Recipe
import app.hearth.data.model.ShoppingList
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

class RecipeDetailViewModel(
    val c: AppContainer,
    val s: Session,
    val recipeId: String,
) : HearthViewModel() {

    /** Live recipe; null until loaded. */
    val recipe: StateFlow<Recipe?> = c.recipes.recipe(s.householdId, recipeId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * addToList reads the current value of these lists to name its target.
     */
    val lists: StateFlow<List<ShoppingList>> = c.shopping.lists(s.householdId, s.uid)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * This is null until the household pantry first emits.
     */
    val pantry = c.pantry.pantry(s.householdId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /** This recipe's entry in the plan's per-recipe health map, or null. */
    val health = combine(c.plan.recipeHealth(), flowOf(recipeId)) { healthById, id -> healthById[id] }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /** Adds the selected [indices] of [recipe] to [listId] (or a new list), scaled by [factor]. */
    suspend fun addToList(
        recipe: Recipe,
        listId: String?,
        newListName: String?,
        indices: Set<Int>,
        factor: Double,
    ) {
        // Ingredients are kept by position, and indices outside the list match nothing; for
        // example, indices {0, 2} with factor 2 keep the first and third ingredients, each
        // quantity scaled through Cooking.scaleQuantity.
        val picked = recipe.ingredients
            .filterIndexed { index, _ -> index in indices }
            .map { ingredient ->
                ingredient.copy(quantity = Cooking.scaleQuantity(ingredient.quantity, factor))
            }
        // A list is created only when no listId is given, and it is named "Shopping" if no name
        // was supplied.
        val targetId = listId ?: c.shopping.createList(
            s.householdId,
            s.uid,
            newListName ?: "Shopping",
            true,
        )
        // A just-created list may not yet appear in the cached lists, so the name falls back to
        // newListName and then to "the list".
        val targetName = lists.value.firstOrNull { it.id == targetId }?.name
            ?: newListName
            ?: "the list"
        c.shopping.addIngredients(targetId, picked, recipe.title)
        // The reported count is the number of ingredients actually picked, not the size of
        // indices.
        say("Added ${picked.size} ingredients to $targetName")
    }

    /** Records that the recipe was cooked and reports the points it earned. */
    suspend fun markCooked() {
        // A null result means this cook was already counted today, so no points are reported.
        val gained = c.game.cooked(recipeId)
        say(
            if (gained == null) "Already counted today. Enjoy it!"
            else "Cooked! +$gained points, and Haku is eyeing the leftovers.",
        )
    }

    /** Sets the recipe's health level by hand. */
    fun rate(level: String) = launchSafely { c.plan.setHealth(recipeId, level) }

    suspend fun deleteRecipe() {
        // The recipe is deleted by id from the "recipes" collection through pb, and no message is
        // shown.
        c.recipes.pb.delete("recipes", recipeId)
    }
}
