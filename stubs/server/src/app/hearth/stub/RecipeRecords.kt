/*
 * Stand-in for the Hearth server's recipes collection rule: title is a required field, so a
 * create without one, or an update that blanks it, is refused with PocketBase's field error.
 */
package app.hearth.stub

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

object RecipeRecords {
    fun check(collection: String, fields: Map<String, JsonElement>, creating: Boolean) {
        if (collection != "recipes" || (!creating && "title" !in fields)) return
        if ((fields["title"] as? JsonPrimitive)?.content.isNullOrBlank()) throw fieldError("title", "validation_required", "Cannot be blank.")
    }
}
