/*
 * Exposes a household's meal-plan actions over a PocketBase client and holds no state beyond it.
 * Plan reads go through pb.send, and plan actions post to custom endpoints through pb.hearth.
 * Plain record writes use create, update, list and delete. Responses are decoded with pb.json, and
 * an absent response falls back to a default instead of failing.
 */
package app.hearth.data

import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.str
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PlanRepository(val pb: PocketBase) {

    /** Loads the meal plan starting at [from]; null when the server returns nothing. */
    fun plan(from: LocalDate): Flow<Plan?> = pb.observe("meals", "meal_votes", "recipes") {
        val resp = pb.send("GET", "api/hearth/plan", query = mapOf("from" to from.toString()))
        resp?.let { pb.json.decodeFromJsonElement<Plan>(it) }
    }

    /** Marks a meal as picked (true) or not picked (false). */
    suspend fun pick(mealId: String, picked: Boolean): PickResult {
        val resp = pb.hearth(
            "plan/pick",
            buildJsonObject {
                put("meal", mealId)
                put("picked", picked)
            },
        )
        // A null response gives a default PickResult, so callers always get a value.
        return resp?.let { pb.json.decodeFromJsonElement<PickResult>(it) } ?: PickResult()
    }

    /** The health of each recipe planned this week, by recipe id, live. */
    fun recipeHealth(): Flow<Map<String, Health>> =
        plan(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))).map { plan ->
            plan?.days.orEmpty().flatMap { it.meals }.mapNotNull { meal -> meal.health?.let { h -> meal.recipe?.to(h) } }.toMap()
        }

    /** Sets a recipe's health level; an empty level leaves the rating to Hearth again. */
    suspend fun setHealth(recipeId: String, health: String) {
        pb.update("recipes", recipeId, buildJsonObject { put("health", health) })
    }

    /** Shop a week into a list; returns how many meals contributed. */
    suspend fun shop(from: String, list: String): Int {
        val resp = pb.hearth(
            "plan/shop",
            buildJsonObject {
                put("from", from)
                put("list", list)
            },
        )
        // Non-object replies, a missing "meals" key or non-numeric content all give 0; for example
        // "3" becomes 3 and "three" becomes 0.
        return (resp as? JsonObject)?.get("meals")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
    }

    /** Adds a meal suggestion for a day and returns the new record's id. */
    suspend fun suggest(
        household: String,
        addedBy: String,
        day: String,
        title: String,
        recipeId: String?,
    ): String {
        val rec = pb.create(
            "meals",
            buildJsonObject {
                put("household", household)
                put("added_by", addedBy)
                put("day", day)
                // Trimming stores " Soup " as "Soup".
                put("title", title.trim())
                // A null recipe is sent as an empty string, so the "recipe" key is always present.
                put("recipe", recipeId ?: "")
            },
        )
        return rec.str("id")
    }

    /** Swaps a recipe on the plan (POST plan/swap), optionally for another one on a given day. */
    suspend fun swap(recipe: String, instead: String?, day: String?): PickResult {
        val resp = pb.hearth(
            "plan/swap",
            buildJsonObject {
                put("recipe", recipe)
                // Null arguments become empty strings, so the request always carries all three
                // keys.
                put("instead", instead ?: "")
                put("day", day ?: "")
            },
        )
        return resp?.let { pb.json.decodeFromJsonElement<PickResult>(it) } ?: PickResult()
    }

    /** Toggles the user's vote on a meal — a second tap takes it back. */
    suspend fun toggleVote(household: String, userId: String, meal: PlanMeal) {
        // The create-or-delete choice rests on meal.votes as the caller loaded it, not on a fresh
        // server read.
        if (userId !in meal.votes) {
            pb.create(
                "meal_votes",
                buildJsonObject {
                    put("household", household)
                    put("meal", meal.id)
                    put("user", userId)
                },
            )
        } else {
            // Both ids go through PocketBase.quote before being placed in the filter expression.
            val filter = "meal = ${PocketBase.quote(meal.id)} && user = ${PocketBase.quote(userId)}"
            // Every matching vote record is deleted, so duplicate votes by the same user are
            // cleared as well.
            for (v in pb.list("meal_votes", filter, null)) pb.delete("meal_votes", v.str("id"))
        }
    }
}
