/*
 * Wraps the PocketBase "recipes" collection and two Hearth endpoints for the recipe screens. Reads
 * turn record JSON into Recipe through toRecipe, and malformed array entries are skipped rather
 * than failing. importFrom builds an unsaved Recipe plus photo bytes for review. save sends that
 * review back as one multipart form, creating or updating by whether the id is empty.
 */
package app.hearth.data

import app.hearth.data.model.Ingredient
import app.hearth.data.model.Recipe
import app.hearth.data.remote.ApiException
import app.hearth.data.remote.PocketBase
import app.hearth.data.remote.str
import app.hearth.data.remote.strings
import app.hearth.data.remote.time
import app.hearth.data.remote.toJson
import app.hearth.domain.RecipeSearch.normalizeTag
import app.hearth.recognition.RecipeScanner
import java.net.URI
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class RecipeRepository(val pb: PocketBase) {

    /**
     * Hands pb.observe a loader that lists this household's recipes sorted by title, quoting the
     * id into the filter so it cannot break the filter syntax.
     */
    fun recipes(household: String): Flow<List<Recipe>> =
        pb.observe("recipes") {
            pb.list("recipes", "household = ${PocketBase.quote(household)}", "title")
                .map { it.toRecipe() }
        }

    /** One recipe of the household, live; null when it is gone or belongs elsewhere. */
    fun recipe(household: String, id: String): Flow<Recipe?> =
        pb.observe("recipes") { pb.getOne("recipes", id)?.takeIf { it.str("household") == household }?.toRecipe() }

    /** Recipes that use up the given ingredients, with what each uses and what is still missing. */
    suspend fun useUp(have: List<String>): List<UseUp> = ((pb.send(
        "GET", "api/hearth/use-up",
        query = mapOf("have" to have.joinToString(",")),
    ) as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { el ->
        val o = el as? JsonObject ?: return@mapNotNull null
        // Entries that are not JSON objects are dropped, and a reply that is not an array gives an
        // empty list.
        UseUp(o.str("id"), o.str("title"), o.useUpList("uses"), o.useUpList("missing"))
    }

    /**
     * Non-primitive entries are skipped, and a missing or non-array key gives an empty list.
     */
    private fun JsonObject.useUpList(key: String): List<String> =
        ((get(key) as? JsonArray)?.map { (it as? JsonPrimitive)?.content ?: return@map null }
            ?.filterNotNull()) ?: emptyList()

    /**
     * Asks Hearth to import the recipe at [url] and turns its JSON reply
     * into a [RecipeScanner.Result] to be checked before saving.
     */
    suspend fun importFrom(url: String): RecipeScanner.Result {
        val reply = pb.hearth("import", buildJsonObject { put("url", url.trim()) })
        val body = (reply as? JsonObject) ?: throw ApiException(0, "Hearth didn't send a recipe back.")
        val source = runCatching { URI(url.trim()).host ?: "" }.getOrDefault("").removePrefix("www.")
        // Keeps only the text after a data-URI "base64," marker; with no marker or nothing after
        // it, there is no photo.
        val photo = body.str("photo").substringAfter("base64,", "").takeIf { it.isNotEmpty() }
        // A photo string that is not valid Base64 becomes null rather than failing the import.
        return RecipeScanner.Result(
            recipe = Recipe(
                title = body.str("title"),
                description = body.str("description"),
                servings = body.str("servings"),
                source = source.take(50),
                ingredients = (body["ingredients"] as? JsonArray)?.mapNotNull { el ->
                    (el as? JsonObject)?.let { Ingredient(it.str("quantity"), it.str("name")) }
                } ?: emptyList(),
                steps = (body["steps"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }
                    ?: emptyList(),
                tags = (body["tags"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }
                    ?: emptyList(),
            ),
            notice = "From $source. Check it, then save.",
            photo = photo?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() },
        )
    }

    /** Creates or updates the recipe, with its photo if there is one. */
    suspend fun save(household: String, createdBy: String, recipe: Recipe, photoJpeg: ByteArray?): String {
        // For example, "  #Quick   Meals" becomes "quick meals"; empty results are dropped and
        // duplicates are kept once.
        val cleanTags = recipe.tags
            .map(::normalizeTag)
            .filter { it.isNotEmpty() }
            .distinct()
        // The random boundary separates the form parts in the request body.
        val multipart = MultipartBody.Builder(UUID.randomUUID().toString())
            .setType(MultipartBody.FORM)
            .apply {
                addFormDataPart("title", recipe.title.trim())
                addFormDataPart("description", recipe.description.trim())
                addFormDataPart("servings", recipe.servings.trim())
                addFormDataPart("source", recipe.source.trim())
                // Ingredients with a blank name are not saved, and steps are trimmed with empty
                // ones dropped.
                addFormDataPart("ingredients", recipe.ingredients
                    .filter { it.name.isNotBlank() }.toJson().toString())
                addFormDataPart("steps", JsonArray(recipe.steps.map(String::trim)
                    .filter { it.isNotEmpty() }.map(::JsonPrimitive)).toString())
                addFormDataPart("tags", JsonArray(cleanTags.map(::JsonPrimitive)).toString())
                // The photo part is only sent when bytes are given, so saving without one sends no
                // photo field at all.
                if (photoJpeg != null) {
                    addPart(MultipartBody.Part.createFormData(
                        "photo", "photo.jpg", photoJpeg.toRequestBody("image/jpeg".toMediaType())))
                }
            }
        // An empty id means the recipe has never been saved; household and created_by are added
        // only on create, so an update never sends them.
        val record = if (recipe.id.isEmpty()) {
            pb.create("recipes", multipart.addFormDataPart("household", household)
                .addFormDataPart("created_by", createdBy).build())
        } else {
            pb.update("recipes", recipe.id, multipart.build())
        }
        // The id from the server's record is returned, which for a new recipe is its newly
        // assigned id.
        return record.str("id")
    }

    /**
     * A blank photo field gives a null photoUrl; otherwise pb.fileUrl builds it from this record
     * and the file name.
     */
    fun JsonObject.toRecipe(): Recipe = Recipe(
        id = str("id"),
        title = str("title"),
        description = str("description"),
        servings = str("servings"),
        ingredients = (get("ingredients") as? JsonArray)?.mapNotNull { el ->
            (el as? JsonObject)?.let { Ingredient(it.str("quantity"), it.str("name")) }
        } ?: emptyList(),
        steps = strings("steps"),
        tags = strings("tags"),
        source = str("source"),
        createdBy = str("created_by"),
        createdAt = time("created"),
        updatedAt = time("updated"),
        photoUrl = str("photo").takeIf { it.isNotBlank() }?.let { name -> pb.fileUrl(this, name) },
    )

    /**
     * One use-up suggestion: the recipe's id and title, which of the given ingredients it uses,
     * and what it still needs.
     */
    data class UseUp(
        val id: String, val title: String,
        val uses: List<String>, val missing: List<String>,
    )
}
