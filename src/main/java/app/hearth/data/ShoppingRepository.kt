/*
 * Provides shopping lists and their items to the app by reading and writing the "lists" and
 * "items" collections through a PocketBase client, plus three custom hearth endpoints. Reads
 * return Flows built with pb.observe, keyed by collection name, and map raw JSON records into
 * ShoppingList or ListItem models. Writes are one-shot suspend calls that trim user-entered text
 * before sending. The returned models feed back into writes: restore takes a ListItem read by
 * items and creates it again.
 */
package app.hearth.data

import app.hearth.data.model.Ingredient
import app.hearth.data.model.ListItem
import app.hearth.data.model.ShoppingList
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.bool
import app.hearth.data.remote.str
import app.hearth.data.remote.time
import app.hearth.data.remote.toJson
import app.hearth.data.remote.toShoppingList

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ShoppingRepository(private val pb: PocketBase) {

    suspend fun addIngredients(listId: String, ingredients: List<Ingredient>, recipeTitle: String?) {
        // Ingredients go to the server in a single request, and the recipe title is left out of
        // the body entirely when it is null.
        pb.hearth("lists/$listId/add", buildJsonObject {
            put("ingredients", ingredients.toJson())
            recipeTitle?.let { put("recipeTitle", it) }
        })
    }

    /** Null when the server reports the list as sent; otherwise the reason it was not. */
    suspend fun atShop(listId: String): String? {
        val body = pb.hearth("at-shop", buildJsonObject { put("list", listId) }) as? JsonObject
        // Only a JSON boolean true counts as sent, because a string "true" would print with
        // quotes; a missing or non-object body falls through to a reason.
        if (body?.get("sent")?.toString() == "true") return null
        // A blank or absent reason becomes the fixed "Not sent", so the caller never gets an empty
        // message.
        return body?.str("why")?.takeIf { it.isNotBlank() } ?: "Not sent"
    }

    /** The household's lists, most recently updated first. */
    fun lists(householdId: String, userId: String?): Flow<List<ShoppingList>> = pb.observe("lists") {
        pb.list(
            "lists",
            filter = "household = ${PocketBase.quote(householdId)}",
            sort = "-updated",
        ).map { it.toShoppingList() }
    }

    /** A single list, or null when it does not exist. */
    fun list(listId: String): Flow<ShoppingList?> = pb.observe("lists") {
        pb.getOne("lists", listId)?.toShoppingList()
    }

    /** The items of a list, oldest first. */
    fun items(listId: String): Flow<List<ListItem>> = pb.observe("items") {
        pb.list(
            "items",
            filter = "list = ${PocketBase.quote(listId)}",
            sort = "created",
        ).map { it.toListItem() }
    }

    /** The items still to buy on every list of the household. */
    suspend fun fetchActiveItems(householdId: String): List<ListItem> =
        pb.list("lists", filter = "household = ${PocketBase.quote(householdId)}").flatMap { list ->
            pb.list("items", filter = "list = ${PocketBase.quote(list.str("id"))}", sort = "created")
                .map { it.toListItem() }.filterNot { it.checked }
        }

    private fun JsonObject.toListItem() = let {
            ListItem(
                it.str("id"),
                it.str("name"),
                it.str("quantity"),
                it.bool("checked"),
                it.str("added_by"),
                it.str("recipe_title").takeIf { title -> title.isNotBlank() },
                it.time("created"),
                it.str("aisle"),
            )
        }

    /** Frequently added item names for the list. */
    suspend fun frequent(listId: String): List<String> {
        val data = pb.send("GET", "api/hearth/frequent", query = mapOf("list" to listId))
        // A response that is not an array yields an empty list, and entries that are not objects
        // or have blank names are dropped.
        return (data as? JsonArray)?.mapNotNull {
            (it as? JsonObject)?.str("name")?.takeIf(String::isNotBlank)
        } ?: emptyList()
    }

    suspend fun setChecked(itemId: String, checked: Boolean) {
        pb.update("items", itemId, buildJsonObject { put("checked", checked) })
    }

    suspend fun createList(householdId: String, ownerId: String, name: String, shared: Boolean): String {
        val list = pb.create("lists", buildJsonObject {
            put("household", householdId)
            put("owner", ownerId)
            put("name", name.trim())
            put("shared", shared)
        })
        // The new record's id is returned so the caller can address the list it just created.
        return list.str("id")
    }

    suspend fun updateList(listId: String, name: String, shared: Boolean? = null) {
        pb.update("lists", listId, buildJsonObject {
            put("name", name.trim())
            // Shared is sent only when it is given, so a name-only edit leaves it out of the body.
            shared?.let { put("shared", it) }
        })
    }

    /** Deletes the list; the server deletes its items with it. */
    suspend fun deleteList(listId: String) = pb.delete("lists", listId)

    suspend fun updateItem(itemId: String, name: String, quantity: String) {
        pb.update("items", itemId, buildJsonObject {
            put("name", name.trim())
            put("quantity", quantity.trim())
        })
    }

    /** Recreates the item with its original content under a fresh id. */
    suspend fun restore(listId: String, item: ListItem) {
        // Id and created are not sent, so the copy gets new ones, and aisle is not copied either.
        pb.create("items", buildJsonObject {
            put("list", listId)
            put("name", item.name)
            put("quantity", item.quantity)
            put("checked", item.checked)
            put("added_by", item.addedBy)
            item.recipeTitle?.let { put("recipe_title", it) }
        })
    }
}
