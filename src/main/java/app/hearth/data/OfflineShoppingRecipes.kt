/*
 * The recipes view model's use-up extension, moved out of OfflineShoppingDelete.kt so the shopping
 * ones join the build on their own.
 */
package app.hearth.data

import app.hearth.ui.recipes.RecipesViewModel

internal suspend fun RecipesViewModel.useUpRecipes(favouriteIds: ArrayList<String>) {
    ideas.value = c.recipes.useUp(favouriteIds)
}
