/*
 * Pantry data goes through PocketBase: a live per-household view, three name-based actions posted
 * to hearth endpoints, and a direct record update to restock.
 */
package app.hearth.data

import app.hearth.data.model.PantryItem
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.bool
import app.hearth.data.remote.str
import app.hearth.data.remote.time
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PantryRepository(val pb: PocketBase) {

    /**
     * Each observed page is filtered here to the records whose household equals id.
     */
    fun pantry(id: String) = pb.observe("pantry") {
        pb.list("pantry").filter { it.str("household") == id }.map {
            PantryItem(it.str("id"), it.str("name"), it.bool("out_of_stock"), it.str("flagged_by").ifBlank { null }, it.time("flagged_at").takeIf { t -> t > 0 })
        }
    }

    suspend fun addStaple(name: String) { pb.hearth("pantry/staple", buildJsonObject { put("name", name.trim()) }) }

    suspend fun flagRanOut(name: String) { pb.hearth("pantry/flag", buildJsonObject { put("name", name.trim()) }) }

    suspend fun markBoughtByName(name: String) { pb.hearth("pantry/bought", buildJsonObject { put("name", name.trim()) }) }

    suspend fun delete(id: String) = pb.delete("pantry", id)

    suspend fun markRestocked(id: String) {
        pb.update("pantry", id, buildJsonObject {
            // Restocking clears the flag and sets both flag fields to empty strings.
            put("out_of_stock", false); put("flagged_by", ""); put("flagged_at", "")
        })
    }
}
