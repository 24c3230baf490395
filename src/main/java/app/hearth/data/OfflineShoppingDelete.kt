/*
 * Extensions here delete an item on the server, turn pasted text into list adds through the
 * offline queue; loading use-up recipe ideas is in OfflineShoppingRecipes.kt.
 */
package app.hearth.data

import app.hearth.data.model.ListItem
import app.hearth.domain.IngredientParser
import app.hearth.ui.lists.ListDetailViewModel

internal suspend fun OfflineShopping.deleteItem(listId: String, item: ListItem) {
    send.delete(item.id)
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
