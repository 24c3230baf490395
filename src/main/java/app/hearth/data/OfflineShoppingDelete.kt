/*
 * Extensions here delete an item on the server, turn pasted text into list adds through the
 * offline queue, and load use-up recipe ideas.
 */
package app.hearth.data

import app.hearth.data.model.ListItem
import app.hearth.domain.IngredientParser
import app.hearth.ui.lists.ListDetailViewModel
import app.hearth.ui.recipes.RecipesViewModel

internal suspend fun OfflineShopping.deleteItem(listId: String, item: ListItem) {
    send.shopping.pb.delete("items", item.id)
}

internal suspend fun addPastedLines(text: String, model: ListDetailViewModel) {
    Cooking.pastedLines(text).forEach { line ->
        val ingredient = IngredientParser.parse(line)
        // Lines whose parsed name is blank are skipped, and every other line is added to the
        // model's current list.
        if (!ingredient.name.isBlank()) {
            model.c.offline.add(model.listId, ingredient.name, ingredient.quantity)
        }
    }
}

internal suspend fun RecipesViewModel.useUpRecipes(favouriteIds: ArrayList<String>) {
    ideas.value = c.recipes.useUp(favouriteIds)
}
