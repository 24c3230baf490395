/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): the household,
 * shopping, pantry and recipe routes under api/hearth: household, join, leave, invite-code,
 * lists/{id}/add, at-shop, frequent, pantry/staple|flag|bought, use-up and scan (off here).
 * The plan and game routes are in PlanRoutes and GameRoutes, import in RecipeImport.
 */
package app.hearth.stub

import kotlinx.serialization.json.JsonObject

class HearthRoutes(private val server: HearthStubServer) {
    private val store = server.store

    fun route(request: Request, rest: String): Reply {
        val user = request.user
        val post = request.method == "POST"
        val get = request.method == "GET"
        val addTo = Regex("lists/([^/]+)/add").matchEntire(rest)
        return when {
            post && rest == "household" -> reply(createHousehold(user, request.text("name")))
            post && rest == "join" -> reply(join(user, request.text("code")))
            post && rest == "leave" -> reply(server.patch("users", user.s("id"), mapOf("household" to "")))
            post && rest == "invite-code" -> reply(newInviteCode(user))
            post && addTo != null -> {
                val list = visibleList(user, addTo.groupValues[1])
                val added = addItems(user, list, request.body.list("ingredients").filterIsInstance<JsonObject>(), request.text("recipeTitle"))
                reply(obj("added" to added))
            }
            post && rest == "at-shop" -> reply(atShop(user, visibleList(user, request.text("list"))))
            get && rest == "frequent" -> reply(json(frequent(visibleList(user, request.query["list"].orEmpty()))))
            post && rest.startsWith("pantry/") -> reply(pantry(user, rest.removePrefix("pantry/"), request.text("name")))
            get && rest == "use-up" -> reply(json(useUp(user, request.query["have"].orEmpty())))
            post && rest == "scan" -> throw ApiError(400, "Scanning on the server is off.")
            else -> throw notFound()
        }
    }

    private fun createHousehold(user: JsonObject, name: String): JsonObject {
        if (name.isEmpty()) throw fieldError("name", "validation_required", "Cannot be blank.")
        val id = store.newId("households")
        // The user joins first, so the new household's create event reaches them.
        server.patch("users", user.s("id"), mapOf("household" to id))
        return server.insert("households", mapOf("name" to name, "invite_code" to freshCode()), id)
    }

    private fun join(user: JsonObject, code: String): JsonObject {
        val household = store.all("households").firstOrNull { it.s("invite_code").equals(code.trim(), ignoreCase = true) && code.isNotBlank() }
            ?: throw ApiError(400, "That invite code doesn't match any household.")
        server.patch("users", user.s("id"), mapOf("household" to household.s("id")))
        return household
    }

    private fun newInviteCode(user: JsonObject): JsonObject {
        val household = server.householdOf(user)
        return server.patch("households", household, mapOf("invite_code" to freshCode()))
    }

    private fun freshCode(): String {
        while (true) randomId(8).let { code -> if (store.all("households").none { it.s("invite_code") == code }) return code }
    }

    private fun visibleList(user: JsonObject, id: String): JsonObject =
        store.get("lists", id)?.takeIf { server.canSee(user, "lists", it) } ?: throw ApiError(404, "That list wasn't found.")

    /** Adds {quantity,name} ingredients to a list as unchecked items; returns how many were added. */
    fun addItems(user: JsonObject, list: JsonObject, ingredients: List<JsonObject>, recipeTitle: String): Int {
        var added = 0
        for (ingredient in ingredients) {
            val name = ingredient.s("name").trim()
            if (name.isEmpty()) continue
            server.insert("items", mapOf(
                "list" to list.s("id"), "name" to name, "quantity" to ingredient.s("quantity").trim(),
                "checked" to false, "added_by" to user.s("id"), "recipe_title" to recipeTitle,
            ))
            countItem(list.s("id"), name)
            added++
        }
        return added
    }

    /** Counts every item ever added to a list by name, for frequent. */
    fun countItem(listId: String, name: String) {
        val key = name.trim().lowercase()
        if (key.isEmpty()) return
        val counts = store.doc("counts")[listId] as? JsonObject ?: JsonObject(emptyMap())
        val old = (counts[key] as? JsonObject)?.i("count") ?: 0
        store.putDoc("counts", listId, JsonObject(counts + (key to obj("name" to name.trim(), "count" to old + 1))))
    }

    private fun frequent(list: JsonObject): List<JsonObject> {
        val open = store.all("items").filter { it.s("list") == list.s("id") && !it.b("checked") }.map { it.s("name").trim().lowercase() }.toSet()
        val counts = store.doc("counts")[list.s("id")] as? JsonObject ?: JsonObject(emptyMap())
        return counts.filterKeys { it !in open }.values.filterIsInstance<JsonObject>()
            .sortedWith(compareByDescending<JsonObject> { it.i("count") }.thenBy { it.s("name").lowercase() })
            .take(8)
            .map { obj("name" to it.s("name"), "count" to it.i("count")) }
    }

    private fun atShop(user: JsonObject, list: JsonObject): JsonObject {
        if (!list.b("shared")) return obj("why" to "\"${list.s("name")}\" is private, so there is nobody to tell.")
        server.insert("activity", mapOf(
            "household" to list.s("household"), "user" to user.s("id"), "who" to displayName(user),
            "kind" to "at_shop", "label" to list.s("name"), "list" to list.s("id"), "points" to 0, "paws" to 0,
        ))
        return obj("sent" to true)
    }

    private fun pantry(user: JsonObject, action: String, name: String): JsonObject {
        val household = server.householdOf(user)
        if (action !in setOf("staple", "flag", "bought")) throw notFound()
        if (name.isEmpty()) throw fieldError("name", "validation_required", "Cannot be blank.")
        val existing = store.all("pantry").firstOrNull { it.s("household") == household && it.s("name").equals(name, ignoreCase = true) }
        val fields = when (action) {
            "staple" -> mapOf("staple" to true, "out_of_stock" to false, "flagged_by" to "", "flagged_at" to "")
            "flag" -> mapOf("out_of_stock" to true, "flagged_by" to user.s("id"), "flagged_at" to now())
            else -> mapOf("out_of_stock" to false, "flagged_by" to "", "flagged_at" to "")
        }
        val record = when {
            existing != null -> server.patch("pantry", existing.s("id"), fields)
            // Buying something the pantry doesn't keep changes nothing.
            action == "bought" -> return obj()
            else -> server.insert("pantry", mapOf("household" to household, "name" to name, "staple" to (action == "staple")) + fields)
        }
        if (action == "flag") server.game.award(user, "flagged", record.s("name"), 1, 0, once = "flag|${record.s("id")}|${today()}")
        return record
    }

    /** Household recipes sharing an ingredient with [have], those using most first. */
    private fun useUp(user: JsonObject, have: String): List<JsonObject> {
        val household = server.householdOf(user)
        val wanted = have.split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() }
        if (wanted.isEmpty()) return emptyList()
        return store.all("recipes").filter { it.s("household") == household }.mapNotNull { recipe ->
            val names = ingredientNames(recipe)
            val uses = names.filter { name -> wanted.any { name.lowercase().contains(it) || it.contains(name.lowercase()) } }
            if (uses.isEmpty()) null else obj("id" to recipe.s("id"), "title" to recipe.s("title"), "uses" to uses, "missing" to names - uses.toSet())
        }.sortedWith(compareByDescending<JsonObject> { it.list("uses").size }.thenBy { it.list("missing").size }.thenBy { it.s("title").lowercase() })
    }
}

fun ingredientNames(recipe: JsonObject): List<String> =
    recipe.list("ingredients").mapNotNull { (it as? JsonObject)?.s("name")?.trim()?.takeIf(String::isNotEmpty) }

fun displayName(user: JsonObject): String = user.s("name").ifBlank { user.s("email").substringBefore('@') }

fun today(): java.time.LocalDate = java.time.LocalDate.now()
