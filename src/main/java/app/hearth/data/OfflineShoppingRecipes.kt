/*
 * The recipes view model's use-up extension.
 */
package app.hearth.data

import app.hearth.ui.recipes.RecipesViewModel

internal suspend fun RecipesViewModel.useUpRecipes(have: ArrayList<String>) {
    ideas.value = c.recipes.useUp(have)
}
