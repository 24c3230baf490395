/*
 * The sanctuary game's calls: the household's game state and the actions that change it.
 */
package app.hearth.data

import app.hearth.data.remote.PocketBase
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class GameRepository(val pb: PocketBase) {
    /** Pairs the TV that showed [link]; returns the household's name. */
    suspend fun pairTv(link: TvLink): String =
        pb.hearth("game/pair-tv", buildJsonObject { put("at", link.at); put("code", link.code) })!!.jsonObject["name"]!!.jsonPrimitive.content
            .also { pb.changes.emit("game") }

    /** A new dashboard key for the TV, or none after [drop], which disconnects it. */
    suspend fun dashboardToken(drop: Boolean): String =
        pb.hearth("game/dashboard-token", buildJsonObject { put("drop", drop) })!!.jsonObject["token"]!!.jsonPrimitive.content
            .also { pb.changes.emit("game") }

    /** The household's game, reloaded whenever work that earns points changes; null without a household. */
    fun game(): Flow<Game?> = pb.observe("households", "items", "meals", "activity", "purchases", "game") {
        pb.householdId?.let { pb.send("GET", "api/hearth/game") }?.let { pb.json.decodeFromJsonElement(Game.serializer(), it) }
    }

    suspend fun pet(cat: String) {
        pb.hearth("game/pet", buildJsonObject { put("cat", cat) })
        pb.changes.emit("game")
    }

    /** Buys a shop item with paws; the server answers 400 when there are not enough. */
    suspend fun buy(item: String) = change("game/buy", buildJsonObject { put("item", item) })

    /** Puts [item] on [cat]; an empty item takes off what the cat wears of that [kind]. */
    suspend fun wear(cat: String, item: String, kind: String) =
        change("game/wear", buildJsonObject { put("cat", cat); put("item", item); put("kind", kind) })

    suspend fun saveCatName(cat: String, name: String) = change("game/cat-name", buildJsonObject { put("cat", cat); put("name", name) })

    /** The points a cooked recipe earned, or null when it was already counted today. */
    suspend fun cooked(recipe: String): Int? =
        pb.hearth("game/cooked", buildJsonObject { put("recipe", recipe) })?.jsonObject
            ?.takeIf { it["counted"]?.jsonPrimitive?.booleanOrNull == true }?.get("points")?.jsonPrimitive?.intOrNull

    /** Sends a game change and has every observer of the game reload it. */
    private suspend fun change(path: String, body: JsonObject) {
        pb.hearth(path, body)
        pb.changes.emit("game")
    }
}
