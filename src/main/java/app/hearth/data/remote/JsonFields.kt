/*
 * The lenient readers of PocketBaseKt and RecordsKt as the Kotlin extensions their callers use.
 */
package app.hearth.data.remote

import app.hearth.data.model.Ingredient
import kotlinx.serialization.json.JsonObject

fun JsonObject.str(key: String): String = PocketBaseKt.str(this, key)
fun JsonObject.bool(key: String): Boolean = PocketBaseKt.bool(this, key)
@Suppress("UNCHECKED_CAST")
fun JsonObject.strings(key: String): List<String> = PocketBaseKt.strings(this, key) as List<String>
fun JsonObject.time(key: String): Long = RecordsKt.time(this, key)
fun List<Ingredient>.toJson() = RecordsKt.toJson(this)
fun JsonObject.toNote() = RecordsKt.toNote(this)
fun JsonObject.toShoppingList() = RecordsKt.toShoppingList(this)
